/* Stand-in for the Jieli RCSP SDK (com.jieli.bluetooth): only the members this app calls. */
package com.jieli.bluetooth.bean.command.custom;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.CustomParam;

public class CustomCmd extends CommandBase {
    private final CustomParam param;

    public CustomCmd(CustomParam param) {
        super(255);
        this.param = param;
    }

    public CustomParam getParam() {
        return param;
    }
}
