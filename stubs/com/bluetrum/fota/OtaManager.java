/* Stand-in for the Bluetrum SDK (com.bluetrum): only the members this app calls. */
package com.bluetrum.fota;

import com.bluetrum.devicemanager.DeviceCommManager;
import com.bluetrum.devicemanager.cmd.Request;

import java.util.Arrays;

/**
 * Flashes firmware over the request delegate: CMD_OTA_INFO announces the size (4 bytes, little
 * endian) and asks whether the earbuds allow the update; CMD_OTA_DATA packets carry the bytes;
 * the earbuds then notify CMD_OTA_STATE with STATE_DONE. Register this as the notification
 * callback for CMD_OTA_STATE and OtaInfoResponseCallable for CMD_OTA_INFO.
 */
public class OtaManager implements DeviceCommManager.NotificationCallback<Byte> {
    public static final byte CMD_OTA_INFO = (byte) 0xA0;
    public static final byte CMD_OTA_DATA = (byte) 0xA1;
    public static final byte CMD_OTA_STATE = (byte) 0xA3;
    public static final byte STATE_DONE = 0;
    public static final int ERROR_TIMEOUT = 1;
    private static final int MAX_RETRIES = 3;

    private final RequestDelegate requestDelegate;
    private final EventListener eventListener;
    private RetryCallback retryCallback;
    private int packetSize = 19;
    private byte[] otaData;
    private boolean readyToUpdate;
    private boolean updating;
    private int sent;
    private int retries;

    public OtaManager(RequestDelegate requestDelegate, EventListener eventListener) {
        this.requestDelegate = requestDelegate;
        this.eventListener = eventListener;
    }

    public void setPacketSize(int packetSize) {
        this.packetSize = packetSize;
    }

    public void setRetryCallback(RetryCallback retryCallback) {
        this.retryCallback = retryCallback;
    }

    public void setOtaData(byte[] otaData) {
        this.otaData = otaData;
    }

    public void prepareToUpdate() {
        readyToUpdate = false;
        int size = otaData.length;
        byte[] payload = {(byte) size, (byte) (size >> 8), (byte) (size >> 16), (byte) (size >> 24)};
        requestDelegate.sendRequest(new Request(CMD_OTA_INFO, payload), new DeviceCommManager.RequestCallback() {
            @Override
            public void onComplete(Request request, Object result) {
                readyToUpdate = Boolean.TRUE.equals(result);
                eventListener.onOtaAllowUpdate(readyToUpdate);
            }

            @Override
            public void onTimeout(Request request) {
                eventListener.onOtaError(ERROR_TIMEOUT);
            }
        });
    }

    public boolean isReadyToUpdate() {
        return readyToUpdate;
    }

    public boolean isUpdating() {
        return updating;
    }

    public void startOTA() {
        if (!readyToUpdate || updating) {
            return;
        }
        updating = true;
        sent = 0;
        retries = 0;
        eventListener.onOtaStart();
        sendNextPacket();
    }

    private void sendNextPacket() {
        int end = Math.min(sent + packetSize, otaData.length);
        requestDelegate.sendRequest(new Request(CMD_OTA_DATA, Arrays.copyOfRange(otaData, sent, end)), new DeviceCommManager.RequestCallback() {
            @Override
            public void onComplete(Request request, Object result) {
                if (!updating) {
                    return;
                }
                retries = 0;
                sent = end;
                eventListener.onOtaProgress(sent * 100 / otaData.length);
                if (sent < otaData.length) {
                    sendNextPacket();
                }
            }

            @Override
            public void onTimeout(Request request) {
                if (!updating) {
                    return;
                }
                if (retries++ < MAX_RETRIES) {
                    if (retryCallback != null) {
                        retryCallback.beforeRetryCallback();
                    }
                    sendNextPacket();
                } else {
                    updating = false;
                    eventListener.onOtaError(ERROR_TIMEOUT);
                }
            }
        });
    }

    /** OTA state notified by the earbuds. */
    @Override
    public void onNotify(Byte state) {
        if (updating && state == STATE_DONE) {
            updating = false;
            readyToUpdate = false;
            eventListener.onOtaFinish();
        }
    }

    public void cancelOTA() {
        updating = false;
    }

    public void reset() {
        updating = false;
        readyToUpdate = false;
        otaData = null;
        sent = 0;
    }

    public interface RequestDelegate {
        void sendRequest(Request request);

        void sendRequest(Request request, DeviceCommManager.RequestCallback callback);
    }

    public interface EventListener {
        void onOtaAllowUpdate(boolean isAllowUpdate);

        void onOtaStart();

        void onOtaProgress(int progress);

        void onOtaFinish();

        void onOtaPause();

        void onOtaContinue();

        void onOtaError(int errorCode);
    }

    public interface RetryCallback {
        void beforeRetryCallback();
    }
}
