/* Stand-in for the Jieli DV control SDK (the glasses): only the members this app calls. */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class AppAccessCmd extends NotifyInfo {
    public AppAccessCmd() {
        super("APP_ACCESS");
    }
}
