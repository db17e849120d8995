/* Stand-in for the Jieli RCSP SDK (com.jieli.bluetooth): only the members this app calls. */
package com.jieli.bluetooth.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.tool.DeviceAddrManager;

public class BluetoothUtil {
    /** The host's device for the address, or null for an invalid address or no adapter. */
    public static BluetoothDevice getRemoteDevice(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return null;
        }
        return adapter.getRemoteDevice(address);
    }

    public static boolean isUseBle(BluetoothOption option, BluetoothDevice device) {
        return device != null && DeviceAddrManager.getInstance().getConnectWay(device.getAddress()) == 0;
    }
}
