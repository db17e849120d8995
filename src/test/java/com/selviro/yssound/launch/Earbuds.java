package com.selviro.yssound.launch;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import com.bluetrum.devicemanager.StandInEarbuds;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.other.bean.DeviceInfo;
import com.selviro.yssound.other.db.DBUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * For tests and the start command (-Dearbuds=in-range|saved|jieli): puts the stand-in Bluetrum earbuds
 * ({@link StandInEarbuds#current}) or the stand-in Jieli earbuds in range of the Robolectric host through its Bluetooth shadows.
 */
public final class Earbuds {

    /**
     * Grants the app's Bluetooth and location permissions, turns Bluetooth on, pairs the earbuds
     * with the host (bonded, no classic link up) and lets every BLE scan find their beacon.
     */
    public static void inRange() throws Exception {
        BluetoothAdapter adapter = host();
        StandInEarbuds earbuds = StandInEarbuds.current;
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singleton(adapter.getRemoteDevice(earbuds.btAddress))));
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(beacon(earbuds));
    }

    /**
     * Earbuds in range keep advertising: every running BLE scan sees what is in range again (AppLauncher.run calls this
     * each second of looper time), as the host's scanner otherwise hands each result over once, when a scan starts.
     */
    static void advertise() {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner == null) return;
        Set<ScanResult> inRange = ReflectionHelpers.getField(shadowOf(scanner), "scanResults");
        for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(shadowOf(scanner).getActiveScans())) {
            for (ScanResult result : inRange) {
                if (scan.scanCallback() != null && (scan.scanFilters().isEmpty() || scan.scanFilters().stream().anyMatch(f -> f.matches(result)))) {
                    scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }
        }
    }

    private static BluetoothAdapter host() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /**
     * The stand-in Jieli earbuds ({@link com.jieli.bluetooth.StandInEarbuds#current}, icType 1) paired with the host
     * and saved in the device list with their product info, as an earlier connect leaves them (the app reaches Jieli earbuds by their classic address).
     */
    public static DeviceInfo jieliSaved() {
        BluetoothAdapter adapter = host();
        com.jieli.bluetooth.StandInEarbuds earbuds = com.jieli.bluetooth.StandInEarbuds.current;
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singleton(adapter.getRemoteDevice(earbuds.edrAddr))));
        DeviceInfo info = new DeviceInfo();
        info.setClassicsAddress(earbuds.edrAddr);
        info.setBleAddress(earbuds.bleAddr);
        info.setName(earbuds.name);
        info.setLicense("");
        info.setIcType(1);
        info.setBID(1);
        info.setPID(1);
        DBUtils.saveDevice(info);
        MyUtils.loadDeviceProductInfo(info, loaded -> { });
        return info;
    }

    /** As a connect in an earlier run leaves them: saved in the app's database, with their product info from the (stand-in) server. */
    public static DeviceInfo saved() {
        StandInEarbuds earbuds = StandInEarbuds.current;
        DeviceInfo info = new DeviceInfo();
        info.setClassicsAddress(earbuds.btAddress);
        info.setBleAddress(earbuds.bleAddress);
        info.setName(earbuds.name);
        info.setLicense(earbuds.license);
        info.setBID(earbuds.bid);
        info.setPID(earbuds.pid);
        DBUtils.saveDevice(info);
        MyUtils.loadDeviceProductInfo(info, loaded -> { });
        return info;
    }

    /** The earbuds' advertising: flags, name, and the beacon (layout: DeviceBeacon) under company 0xB822. */
    static ScanResult beacon(StandInEarbuds earbuds) throws Exception {
        ByteArrayOutputStream beacon = new ByteArrayOutputStream();
        beacon.write(new byte[]{0, (byte) earbuds.bid, (byte) earbuds.pid, (byte) (earbuds.pid >> 8), 0, 0});
        for (String octet : earbuds.btAddress.split(":")) {
            beacon.write(Integer.parseInt(octet, 16));
        }
        beacon.write(earbuds.license.getBytes(StandardCharsets.US_ASCII));
        byte[] name = earbuds.name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream ad = new ByteArrayOutputStream();
        ad.write(new byte[]{2, 0x01, 0x06, (byte) (name.length + 1), 0x09});
        ad.write(name);
        ad.write(new byte[]{(byte) (beacon.size() + 3), (byte) 0xFF, 0x22, (byte) 0xB8});
        ad.write(beacon.toByteArray());
        ScanRecord record = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) ad.toByteArray());
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(earbuds.bleAddress);
        return new ScanResult(device, record, -50, System.nanoTime());
    }
}
