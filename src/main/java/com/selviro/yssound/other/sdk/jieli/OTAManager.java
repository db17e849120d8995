package com.selviro.yssound.other.sdk.jieli;

import android.content.Context;

import com.jieli.jl_bt_ota.impl.BluetoothOTAManager;

/**
 * Jieli firmware update of the connected earbuds: set the firmware file with
 * getBluetoothOption().setFirmwareFilePath(), then startOTA(callback). The OTA SDK does the
 * transfer over the RCSP link the app already holds.
 */
public class OTAManager extends BluetoothOTAManager {

    public OTAManager(Context context) {
        super(context);
    }
}
