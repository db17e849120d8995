/* Stand-in for the Jieli RCSP SDK (com.jieli.bluetooth): only the members this app calls. */
package com.jieli.bluetooth.bean.command.tws;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.NotifyAdvInfoParam;

/** Battery notification the earbuds push (command id 194). */
public class NotifyAdvInfoCmd extends CommandBase {
    private final NotifyAdvInfoParam param;

    public NotifyAdvInfoCmd(NotifyAdvInfoParam param) {
        super(194);
        this.param = param;
    }

    public NotifyAdvInfoParam getParam() {
        return param;
    }
}
