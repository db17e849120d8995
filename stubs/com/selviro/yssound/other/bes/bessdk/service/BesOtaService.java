/* Stand-in for the BES OTA SDK (other.bes...): only the members this app calls. */
package com.selviro.yssound.other.bes.bessdk.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selviro.yssound.other.bes.bessdk.StandInEarbuds;
import com.selviro.yssound.other.bes.bessdk.service.base.BesServiceConfig;
import com.selviro.yssound.other.bes.bessdk.service.base.BesServiceListener;
import com.selviro.yssound.other.bes.sdk.device.HmDevice;
import com.selviro.yssound.other.bes.sdk.ota.OTADfuInfo;
import com.selviro.yssound.other.bes.sdk.ota.OTATask;
import com.selviro.yssound.other.bes.sdk.ota.RemoteOTAConfig;
import com.selviro.yssound.other.bes.sdk.utils.OTAStatus;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Connects to the configured device; when it is {@link StandInEarbuds#current} the version is
 * reported (0x903), and startDataTransfer flashes the file of the OTA config in ten progress
 * steps, then reports success (0x919) with the earbuds on updateVersion. Answers come on the main
 * thread.
 */
public class BesOtaService implements OTATask {
    public static final int MSG_VERSION = 0x903;
    public static final int MSG_OTA_SUCCESS = 0x919;
    public static final int ERROR_CONNECT = 1;
    public static final int ERROR_FILE = 2;
    private static final int STEPS = 10;
    private static final long STEP_DELAY = 100;

    private final BesServiceListener listener;
    private final HmDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final boolean connected;
    private RemoteOTAConfig otaConfig;
    private boolean transferring;

    public BesOtaService(BesServiceConfig config, BesServiceListener listener, Context context) {
        this.listener = listener;
        device = config.getDevice();
        connected = device != null && StandInEarbuds.current.address.equals(device.getDeviceMAC());
        handler.post(() -> {
            listener.onTotaConnectState(connected, device);
            if (connected) {
                listener.onStateChangedMessage(MSG_VERSION, StandInEarbuds.current.version, device);
            } else {
                listener.onErrorMessage(ERROR_CONNECT, device);
            }
        });
    }

    @Override
    public void setOtaConfig(RemoteOTAConfig config) {
        otaConfig = config;
    }

    @Override
    public void startDataTransfer(OTADfuInfo dfuInfo, StatusListener statusListener) {
        if (transferring) {
            return;
        }
        if (!connected) {
            handler.post(() -> listener.onErrorMessage(ERROR_CONNECT, device));
            return;
        }
        // Nothing goes to the earbuds over Bluetooth. The whole file is read here, and its bytes
        // only land in StandInEarbuds.firmware after the timed steps finish. A real OTA transfer
        // sends the image to the device instead.
        byte[] data;
        try {
            data = Files.readAllBytes(new File(otaConfig.getLocalPath()).toPath());
        } catch (IOException | RuntimeException e) {
            handler.post(() -> listener.onErrorMessage(ERROR_FILE, device));
            return;
        }
        transferring = true;
        handler.post(() -> statusListener.onOTAStatusChanged(OTAStatus.STATUS_STARTED, device));
        for (int step = 1; step <= STEPS; step++) {
            final int progress = step * 100 / STEPS;
            handler.postDelayed(() -> statusListener.onOTAProgressChanged(progress, device), step * STEP_DELAY);
        }
        handler.postDelayed(() -> {
            StandInEarbuds earbuds = StandInEarbuds.current;
            earbuds.firmware = data;
            earbuds.version = earbuds.updateVersion;
            transferring = false;
            listener.onSuccessMessage(MSG_OTA_SUCCESS, device);
        }, (STEPS + 1) * STEP_DELAY);
    }

    @Override
    public void stopDataTransfer() {
        handler.removeCallbacksAndMessages(null);
        transferring = false;
    }
}
