/* Stand-in for the Bluetrum SDK (com.bluetrum): only the members this app calls. */
package com.bluetrum.devicemanager.cmd.payloadhandler;

/** Max packet size the earbuds accept. */
public class MtuPayloadHandler implements PayloadHandler<Integer> {
}
