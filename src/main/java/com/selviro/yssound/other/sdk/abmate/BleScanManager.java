/*
 * Starts and stops a Bluetooth LE scan through the Nordic compat scanner, in low-latency mode with
 * each result reported at once and filtering done in software. stopScan must be given the same
 * callback instance that was passed to startScan.
 */
package com.selviro.yssound.other.sdk.abmate;

import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public class BleScanManager {
    public static void startScan(UUID serviceUuid, ScanCallback callback) {
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(0L)
                .setUseHardwareFilteringIfSupported(false)
                .build();
        List<ScanFilter> filters = new ArrayList<>();

        // A null UUID adds no filter, so every advertising device is reported, not only those of
        // one service.
        if (serviceUuid != null) {
            ScanFilter filter = new ScanFilter.Builder()
                    .setServiceUuid(new ParcelUuid(serviceUuid))
                    .build();
            filters.add(filter);
        }

        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        scanner.startScan(filters, settings, callback);
    }

    public static void stopScan(ScanCallback callback) {
        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        scanner.stopScan(callback);
    }
}
