/* Stand-in for the Bluetrum SDK (com.bluetrum): only the members this app calls. */
package com.bluetrum.fota.cmd.notification;

/** Registered for the earbuds' OTA state notifications (OtaManager.CMD_OTA_STATE, a Byte). */
public class OtaStateNotificationCallable {
}
