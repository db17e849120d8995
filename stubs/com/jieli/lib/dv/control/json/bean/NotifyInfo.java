/* Stand-in for the Jieli DV control SDK (the glasses): only the members this app calls. */
package com.jieli.lib.dv.control.json.bean;

/** A command as notified by the device. */
public class NotifyInfo extends CmdInfo {
    public NotifyInfo(String topic) {
        super(topic);
    }
}
