/* Stand-in for the Jieli RCSP SDK (com.jieli.bluetooth): only the members this app calls. */
package com.jieli.bluetooth.impl;

import com.jieli.bluetooth.bean.BluetoothOption;

public class BluetoothManager {
    private final BluetoothOption bluetoothOption = new BluetoothOption();

    public BluetoothOption getBluetoothOption() {
        return bluetoothOption;
    }
}
