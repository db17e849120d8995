/* Stand-in for the Jieli DV control SDK (the glasses): only the members this app calls. */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class DeviceUuidCmd extends NotifyInfo {
    public DeviceUuidCmd() {
        super("DEVICE_UUID");
    }

    public String getDeviceUuid() {
        return getParams().get("uuid");
    }
}
