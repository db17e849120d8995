/* Stand-in for the Bluetrum SDK (com.bluetrum): only the members this app calls. */
package com.bluetrum.fota.cmd.response;

/** Registered so the answer to OtaManager.CMD_OTA_INFO (Boolean: update allowed) can be read. */
public class OtaInfoResponseCallable {
}
