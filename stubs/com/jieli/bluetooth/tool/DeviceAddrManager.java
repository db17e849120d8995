/* Stand-in for the Jieli RCSP SDK (com.jieli.bluetooth): only the members this app calls. */
package com.jieli.bluetooth.tool;

import android.bluetooth.BluetoothDevice;

import java.util.HashMap;
import java.util.Map;

/** Remembers per device how it is connected (0 BLE, 1 SPP) and the address to reconnect with. */
public class DeviceAddrManager {
    private static final DeviceAddrManager instance = new DeviceAddrManager();
    private final Map<String, Integer> connectWays = new HashMap<>();
    private final Map<String, String> reconnectAddrs = new HashMap<>();

    public static DeviceAddrManager getInstance() {
        return instance;
    }

    public void saveDeviceConnectWay(BluetoothDevice device, int way) {
        if (device != null) {
            connectWays.put(device.getAddress(), way);
        }
    }

    public void updateHistoryBtDeviceInfo(BluetoothDevice device, int way, String addr) {
        connectWays.put(device.getAddress(), way);
        reconnectAddrs.put(device.getAddress(), addr);
    }

    public String getDeviceAddr(String address) {
        return reconnectAddrs.get(address);
    }

    /** The saved connect way, SPP when none was saved. */
    public int getConnectWay(String address) {
        Integer way = connectWays.get(address);
        return way == null ? 1 : way;
    }
}
