/* Stand-in for the Jieli RCSP SDK (com.jieli.bluetooth): only the members this app calls. */
package com.jieli.bluetooth.interfaces.rcsp.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.BaseError;

public interface OnRcspActionCallback<T> {
    void onSuccess(BluetoothDevice device, T message);

    void onError(BluetoothDevice device, BaseError error);
}
