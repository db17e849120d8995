/* Stand-in for the Jieli RCSP SDK (com.jieli.bluetooth): only the members this app calls. */
package com.jieli.bluetooth.utils;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.custom.CustomCmd;
import com.jieli.bluetooth.bean.parameter.CustomParam;

public class CommandBuilder {
    public static CommandBase buildCustomCmd(byte[] data) {
        return new CustomCmd(new CustomParam(data));
    }
}
