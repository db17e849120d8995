/* Stand-in for the Jieli DV control SDK (the glasses): only the members this app calls. */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class TfCardStatusCmd extends NotifyInfo {
    public TfCardStatusCmd() {
        super("TF_STATUS");
    }

    public boolean isOnline() {
        return "1".equals(getParams().get("online"));
    }
}
