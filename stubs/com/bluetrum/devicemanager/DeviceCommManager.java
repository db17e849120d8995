/* Stand-in for the Bluetrum SDK (com.bluetrum): only the members this app calls. */
package com.bluetrum.devicemanager;

import android.os.Handler;
import android.os.Looper;

import com.bluetrum.devicemanager.cmd.Request;
import com.bluetrum.devicemanager.cmd.payloadhandler.PayloadHandler;
import com.bluetrum.devicemanager.cmd.request.AncModeRequest;
import com.bluetrum.devicemanager.cmd.request.BluetoothNameRequest;
import com.bluetrum.devicemanager.cmd.request.ClearPairRecordRequest;
import com.bluetrum.devicemanager.cmd.request.DeviceInfoRequest;
import com.bluetrum.devicemanager.cmd.request.DualDeviceRequest;
import com.bluetrum.devicemanager.cmd.request.EqRequest;
import com.bluetrum.devicemanager.cmd.request.FactoryResetRequest;
import com.bluetrum.devicemanager.cmd.request.InEarDetectRequest;
import com.bluetrum.devicemanager.cmd.request.KeyRequest;
import com.bluetrum.devicemanager.cmd.request.WorkModeRequest;
import com.bluetrum.devicemanager.models.AuthInfo;
import com.bluetrum.devicemanager.models.DevicePower;
import com.bluetrum.devicemanager.models.EqSetting;
import com.bluetrum.fota.OtaManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends requests over the comm delegate (the link) to {@link StandInEarbuds#current}, which
 * applies them. Answers come on the main thread: the request callback completes, and every info
 * the request touched is reported to {@link #onDeviceInfo} and to the callback registered for its
 * type (types and value classes: {@link DeviceInfoRequest}). Without a link a request times out.
 */
public class DeviceCommManager {
    private static final long TIMEOUT = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Byte, DeviceInfoCallback<?>> deviceInfoCallbacks = new HashMap<>();
    private final Map<Byte, NotificationCallback<?>> notificationCallbacks = new HashMap<>();
    private final Map<Byte, Class<?>> responseCallables = new HashMap<>();
    private CommDelegate commDelegate;
    private ResponseErrorHandler responseErrorHandler;
    private int maxPacketSize = 20;
    // firmware the earbuds are receiving
    private int otaSize;
    private ByteArrayOutputStream otaBuffer;

    public void setCommDelegate(CommDelegate commDelegate) {
        this.commDelegate = commDelegate;
    }

    public void setResponseErrorHandler(ResponseErrorHandler handler) {
        responseErrorHandler = handler;
    }

    public void setMaxPacketSize(int maxPacketSize) {
        this.maxPacketSize = maxPacketSize;
    }

    /** Packet size less the command byte. */
    public int getMaxPayloadSize() {
        return maxPacketSize - 1;
    }

    /**
     * The handlerClass argument is ignored in this stub, because info() hands over values that are
     * already built; in the SDK, the handler class parses the raw info payload into the value the
     * callback receives.
     */
    public <T> void registerDeviceInfoCallback(byte infoType, Class<? extends PayloadHandler<T>> handlerClass, DeviceInfoCallback<T> callback) {
        deviceInfoCallbacks.put(infoType, callback);
    }

    public void unregisterDeviceInfoCallback(byte infoType) {
        deviceInfoCallbacks.remove(infoType);
    }

    /**
     * Likewise callableClass is ignored here and only the callback is kept; in this stub, the one
     * notification ever sent is OtaManager.CMD_OTA_STATE, posted when an OTA transfer completes.
     */
    public <T> void registerNotificationCallback(byte command, Class<?> callableClass, NotificationCallback<T> callback) {
        notificationCallbacks.put(command, callback);
    }

    public void unregisterNotificationCallback(byte command) {
        notificationCallbacks.remove(command);
    }

    /** Lets the answers to this command be read; unread answers complete with null. */
    public void registerResponseCallable(byte command, Class<?> callableClass) {
        responseCallables.put(command, callableClass);
    }

    public void unregisterResponseCallable(byte command) {
        responseCallables.remove(command);
    }

    /** The stand-in earbuds answer requests directly, so no raw data arrives. */
    public void handleData(byte[] data) {
    }

    /** Drops answers not delivered yet. */
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        otaBuffer = null;
    }

    public void sendRequest(Request request) {
        sendRequest(request, null);
    }

    public void sendRequest(Request request, RequestCallback callback) {
        byte[] payload = request.getPayload();
        byte[] data = new byte[payload.length + 1];
        data[0] = request.getCommand();
        System.arraycopy(payload, 0, data, 1, payload.length);
        if (commDelegate == null || !commDelegate.sendRequestData(data)) {
            if (callback != null) {
                handler.postDelayed(() -> callback.onTimeout(request), TIMEOUT);
            }
            return;
        }
        handler.post(() -> {
            Map<Byte, Object> infos = new HashMap<>();
            Object result = apply(StandInEarbuds.current, request, infos);
            if (result == null && !responseCallables.containsKey(request.getCommand())) {
                if (responseErrorHandler != null) {
                    responseErrorHandler.onError(request);
                }
            }
            if (callback != null) {
                callback.onComplete(request, result);
            }
            for (Map.Entry<Byte, Object> info : infos.entrySet()) {
                report(info.getKey(), info.getValue());
            }
        });
    }

    /** Hook for subclasses: an info of the given type (see DeviceInfoRequest) arrived. */
    protected void onDeviceInfo(byte infoType, Object value) {
    }

    @SuppressWarnings("unchecked")
    private void report(byte infoType, Object value) {
        onDeviceInfo(infoType, value);
        DeviceInfoCallback<Object> callback = (DeviceInfoCallback<Object>) deviceInfoCallbacks.get(infoType);
        if (callback != null) {
            callback.onReceive(value);
        }
    }

    @SuppressWarnings("unchecked")
    private void notify(byte command, Object value) {
        NotificationCallback<Object> callback = (NotificationCallback<Object>) notificationCallbacks.get(command);
        if (callback != null) {
            callback.onNotify(value);
        }
    }

    /**
     * The earbuds' side: applies the request, puts the infos it changed or was asked for into
     * infos and returns the answer (Boolean), or null for a request they do not know.
     */
    private Object apply(StandInEarbuds earbuds, Request request, Map<Byte, Object> infos) {
        byte[] payload = request.getPayload();
        if (request instanceof DeviceInfoRequest) {
            for (byte infoType : payload) {
                infos.put(infoType, info(earbuds, infoType));
            }
        } else if (request instanceof AncModeRequest) {
            earbuds.ancMode = payload[0];
            infos.put(DeviceInfoRequest.INFO_ANC, earbuds.ancMode);
        } else if (request instanceof WorkModeRequest) {
            earbuds.workMode = payload[0];
            infos.put(DeviceInfoRequest.INFO_WORK_MODE, earbuds.workMode);
        } else if (request instanceof InEarDetectRequest) {
            earbuds.inEarDetect = payload[0] == 1;
            infos.put(DeviceInfoRequest.INFO_IN_EAR, earbuds.inEarDetect);
        } else if (request instanceof DualDeviceRequest) {
            earbuds.dualDevice = payload[0] == 1;
            infos.put(DeviceInfoRequest.INFO_DUAL_DEVICE, earbuds.dualDevice);
        } else if (request instanceof EqRequest) {
            earbuds.eqMode = payload[0];
            earbuds.eqGains = Arrays.copyOfRange(payload, 1, payload.length);
            infos.put(DeviceInfoRequest.INFO_EQ, info(earbuds, DeviceInfoRequest.INFO_EQ));
        } else if (request instanceof KeyRequest) {
            earbuds.keys.put((int) payload[0], payload[1] & 0xFF);
            infos.put(DeviceInfoRequest.INFO_KEY, info(earbuds, DeviceInfoRequest.INFO_KEY));
        } else if (request instanceof BluetoothNameRequest) {
            earbuds.name = new String(payload, StandardCharsets.UTF_8);
        } else if (request instanceof FactoryResetRequest) {
            earbuds.resetSettings();
        } else if (request instanceof ClearPairRecordRequest) {
            // the earbuds forget their phones; nothing the stand-in keeps
        } else if (request.getCommand() == OtaManager.CMD_OTA_INFO) {
            otaSize = (payload[0] & 0xFF) | (payload[1] & 0xFF) << 8 | (payload[2] & 0xFF) << 16 | (payload[3] & 0xFF) << 24;
            otaBuffer = new ByteArrayOutputStream();
            return responseCallables.containsKey(OtaManager.CMD_OTA_INFO) ? earbuds.otaAllowed : null;
        } else if (request.getCommand() == OtaManager.CMD_OTA_DATA && otaBuffer != null) {
            otaBuffer.write(payload, 0, payload.length);
            if (otaBuffer.size() >= otaSize) {
                earbuds.firmware = otaBuffer.toByteArray();
                earbuds.firmwareVersion = earbuds.updateVersion;
                otaBuffer = null;
                handler.post(() -> notify(OtaManager.CMD_OTA_STATE, OtaManager.STATE_DONE));
                infos.put(DeviceInfoRequest.INFO_FIRMWARE_VERSION, earbuds.firmwareVersion);
            }
        } else {
            return null;
        }
        return true;
    }

    private static Object info(StandInEarbuds earbuds, byte infoType) {
        switch (infoType) {
            case DeviceInfoRequest.INFO_MTU:
                return earbuds.mtu;
            case DeviceInfoRequest.INFO_AUTH:
                return new AuthInfo(earbuds.cid, earbuds.bid, earbuds.pid, earbuds.license);
            case DeviceInfoRequest.INFO_POWER:
                return new DevicePower(new DevicePower.Power(earbuds.leftPower, earbuds.leftCharging),
                        new DevicePower.Power(earbuds.rightPower, earbuds.rightCharging),
                        new DevicePower.Power(earbuds.casePower, earbuds.caseCharging));
            case DeviceInfoRequest.INFO_FIRMWARE_VERSION:
                return earbuds.firmwareVersion;
            case DeviceInfoRequest.INFO_EQ:
                return new EqSetting(earbuds.eqMode, 0, earbuds.eqGains.clone());
            case DeviceInfoRequest.INFO_KEY:
                return new HashMap<>(earbuds.keys);
            case DeviceInfoRequest.INFO_ANC:
                return earbuds.ancMode;
            case DeviceInfoRequest.INFO_WORK_MODE:
                return earbuds.workMode;
            case DeviceInfoRequest.INFO_IN_EAR:
                return earbuds.inEarDetect;
            case DeviceInfoRequest.INFO_TWS:
                return earbuds.twsConnected;
            case DeviceInfoRequest.INFO_CAPACITIES:
                return earbuds.capacities;
            case DeviceInfoRequest.INFO_DUAL_DEVICE:
                return earbuds.dualDevice;
            default:
                return null;
        }
    }

    public interface RequestCallback {
        void onComplete(Request request, Object result);

        void onTimeout(Request request);
    }

    /** The link requests are written to; returns false when it is down. */
    public interface CommDelegate {
        boolean sendRequestData(byte[] data);
    }

    /** The earbuds did not know a request. */
    public interface ResponseErrorHandler {
        void onError(Request request);
    }

    public interface DeviceInfoCallback<T> {
        void onReceive(T value);
    }

    public interface NotificationCallback<T> {
        void onNotify(T value);
    }
}
