package com.selviro.yssound.other;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Classic Bluetooth helpers over the default adapter. The connection state and unbonding use the
 * hidden BluetoothDevice methods isConnected() and removeBond() through reflection.
 */
public class BluetoothUtil {

    /** On Android 12+ connecting needs BLUETOOTH_CONNECT; before that it needs nothing at run time. */
    public static boolean checkHasConnectPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isBluetoothEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Null without an adapter or for an invalid address. */
    public static BluetoothDevice getRemoteDevice(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return null;
        }
        return adapter.getRemoteDevice(address);
    }

    public static boolean isBTConnected(String address) {
        BluetoothDevice device = getRemoteDevice(address);
        return device != null && isBTConnected(device);
    }

    public static boolean isBTConnected(BluetoothDevice device) {
        try {
            return (boolean) BluetoothDevice.class.getMethod("isConnected").invoke(device);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isBondedDevice(String address) {
        for (BluetoothDevice device : getBondedDevices()) {
            if (device.getAddress().equals(address)) {
                return true;
            }
        }
        return false;
    }

    /** The bonded devices that currently have a classic connection; never null. */
    public static List<BluetoothDevice> getSystemConnectedBtDeviceList() {
        List<BluetoothDevice> list = new ArrayList<>();
        for (BluetoothDevice device : getBondedDevices()) {
            if (isBTConnected(device)) {
                list.add(device);
            }
        }
        return list;
    }

    public static boolean removeBond(String address) {
        BluetoothDevice device = getRemoteDevice(address);
        if (device == null) {
            return false;
        }
        try {
            return (boolean) BluetoothDevice.class.getMethod("removeBond").invoke(device);
        } catch (Exception e) {
            return false;
        }
    }

    /** Empty when Bluetooth is off, missing or not permitted. */
    private static List<BluetoothDevice> getBondedDevices() {
        List<BluetoothDevice> list = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            if (adapter != null && adapter.getBondedDevices() != null) {
                list.addAll(adapter.getBondedDevices());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return list;
    }
}
