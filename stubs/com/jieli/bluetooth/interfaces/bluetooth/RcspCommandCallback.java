/* Stand-in for the Jieli RCSP SDK (com.jieli.bluetooth): only the members this app calls. */
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;

public interface RcspCommandCallback {
    void onCommandResponse(BluetoothDevice device, CommandBase resCommand);

    void onErrCode(BluetoothDevice device, BaseError error);
}
