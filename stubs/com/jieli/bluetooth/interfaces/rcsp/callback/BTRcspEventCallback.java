/* Stand-in for the Jieli RCSP SDK (com.jieli.bluetooth): only the members this app calls. */
package com.jieli.bluetooth.interfaces.rcsp.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.base.VoiceMode;
import com.jieli.bluetooth.bean.device.DevBroadcastMsg;
import com.jieli.bluetooth.bean.device.eq.EqInfo;
import com.jieli.bluetooth.bean.device.eq.EqPresetInfo;
import com.jieli.bluetooth.bean.device.status.BatteryInfo;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;

import java.util.List;

/** Events of the RCSP controller; override the ones needed. */
public class BTRcspEventCallback {
    /** status: 0 disconnected, 1 connected, 2 failed, 3 connecting. */
    public void onConnection(BluetoothDevice device, int status) {
    }

    public void onDiscovery(BluetoothDevice device, BleScanMessage bleScanMessage) {
    }

    public void onShowDialog(BluetoothDevice device, BleScanMessage bleScanMessage) {
    }

    public void onBondStatus(BluetoothDevice device, int status) {
    }

    public void onSwitchConnectedDevice(BluetoothDevice device) {
    }

    public void onError(BaseError error) {
    }

    public void onDeviceBroadcast(BluetoothDevice device, DevBroadcastMsg msg) {
    }

    public void onDeviceData(BluetoothDevice device, byte[] data) {
    }

    public void onTwsStatusChange(BluetoothDevice device, boolean isTwsConnected) {
    }

    public void onAdapterStatus(boolean bEnabled, boolean bHandsFreeEnabled) {
    }

    public void onDiscoveryStatus(boolean bEnabled, boolean bHandsFreeEnabled) {
    }

    public void onDeviceCommand(BluetoothDevice device, CommandBase cmd) {
    }

    public void onDeviceSettingsInfo(BluetoothDevice device, int mask, ADVInfoResponse advInfo) {
    }

    public void onBatteryChange(BluetoothDevice device, BatteryInfo batteryInfo) {
    }

    public void onVoiceModeList(BluetoothDevice device, List<VoiceMode> modeList) {
    }

    public void onCurrentVoiceMode(BluetoothDevice device, VoiceMode voiceMode) {
    }

    public void onEqChange(BluetoothDevice device, EqInfo eqInfo) {
    }

    public void onEqPresetChange(BluetoothDevice device, EqPresetInfo eqPresetInfo) {
    }
}
