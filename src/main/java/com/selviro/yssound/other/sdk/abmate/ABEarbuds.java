package com.selviro.yssound.other.sdk.abmate;

import android.bluetooth.BluetoothDevice;

import com.bluetrum.devicemanager.models.ABDevice;
import com.bluetrum.devicemanager.models.EarbudsBeacon;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * Bluetrum earbuds found by a BLE scan (beacon) or known only by their classic address.
 */
public class ABEarbuds extends ABDevice {

    /** Pause between SPP packets in ms; raised by one before each OTA retry. */
    private int mSppSendInterval;

    public ABEarbuds(ScanResult result, EarbudsBeacon beacon) {
        super(result.getDevice(),
                result.getScanRecord() == null ? null : result.getScanRecord().getDeviceName(),
                beacon.getBtAddress());
    }

    /**
     * @param device      the BLE device (may be null)
     * @param isConnected whether the classic link is up now; the link is opened by connect() either way
     * @param btAddress   classic address
     */
    public ABEarbuds(BluetoothDevice device, boolean isConnected, String btAddress) {
        super(device, null, btAddress);
    }

    public int getSppSendInterval() {
        return mSppSendInterval;
    }

    public void setSppSendInterval(int sppSendInterval) {
        mSppSendInterval = sppSendInterval;
    }
}
