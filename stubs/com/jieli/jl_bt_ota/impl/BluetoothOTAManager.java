/* Stand-in for the Jieli OTA SDK (com.jieli.jl_bt_ota): only the members this app calls. */
package com.jieli.jl_bt_ota.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jieli.bluetooth.StandInEarbuds;
import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback;
import com.jieli.jl_bt_ota.model.BluetoothOTAConfigure;
import com.jieli.jl_bt_ota.model.base.BaseError;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Flashes the firmware file at getBluetoothOption().getFirmwareFilePath() into the stand-in
 * earbuds ({@link StandInEarbuds#current}) reached through the RCSP controller: reports progress
 * in ten steps on the main thread, then stores the bytes and takes on updateVersionName.
 */
public class BluetoothOTAManager {
    private static final int STEPS = 10;
    private static final long STEP_DELAY = 100;

    private final BluetoothOTAConfigure option = new BluetoothOTAConfigure();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IUpgradeCallback callback;
    private boolean ota;

    public BluetoothOTAManager(Context context) {
    }

    public BluetoothOTAConfigure getBluetoothOption() {
        return option;
    }

    public boolean isOTA() {
        return ota;
    }

    public void startOTA(IUpgradeCallback callback) {
        this.callback = callback;
        if (!RCSPController.getInstance().isDeviceConnected()) {
            callback.onError(new BaseError(1, "device not connected"));
            return;
        }
        byte[] data;
        try {
            data = Files.readAllBytes(new File(option.getFirmwareFilePath()).toPath());
        } catch (IOException | RuntimeException e) {
            callback.onError(new BaseError(2, "firmware file unreadable: " + option.getFirmwareFilePath()));
            return;
        }
        ota = true;
        callback.onStartOTA();
        for (int step = 1; step <= STEPS; step++) {
            final float progress = step * 100f / STEPS;
            handler.postDelayed(() -> callback.onProgress(1, progress), step * STEP_DELAY);
        }
        handler.postDelayed(() -> {
            StandInEarbuds earbuds = StandInEarbuds.current;
            earbuds.firmware = data;
            if (earbuds.updateVersionName != null) {
                earbuds.versionName = earbuds.updateVersionName;
            }
            ota = false;
            callback.onStopOTA();
        }, (STEPS + 1) * STEP_DELAY);
    }

    public void cancelOTA() {
        if (!ota) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        ota = false;
        callback.onCancelOTA();
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        ota = false;
        callback = null;
    }
}
