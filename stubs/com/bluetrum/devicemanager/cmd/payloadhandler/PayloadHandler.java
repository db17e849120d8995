/* Stand-in for the Bluetrum SDK (com.bluetrum): only the members this app calls. */
package com.bluetrum.devicemanager.cmd.payloadhandler;

/**
 * Names the type of value a device-info callback receives. The stand-in earbuds hand values over
 * directly, so there is nothing to parse.
 */
public interface PayloadHandler<T> {
}
