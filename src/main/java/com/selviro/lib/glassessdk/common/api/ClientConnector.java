/*
 * Singleton that connects to the device's Wi-Fi access point and tracks whether the device is
 * connected. connectAp registers a Wi-Fi callback and starts WifiConnector with the SSID from the
 * current DeviceConfig. On success the returned IP is stored in that config and the heartbeat
 * starts. On failure close() tears down the heartbeat, caches, Wi-Fi and client. Each state change
 * updates an AtomicBoolean and is posted through HandlerUtil to the registered
 * OnClientConnectCallback. setCurDeviceConfig is expected before connectAp, otherwise the SSID is
 * null and the device IP is not recorded.
 */
package com.selviro.lib.glassessdk.common.api;

import android.content.Context;

import com.selviro.lib.glassessdk.common.AppContextProvider;
import com.selviro.lib.glassessdk.common.callback.OnClientConnectCallback;
import com.selviro.lib.glassessdk.common.util.Dbug;
import com.selviro.lib.glassessdk.common.wifi.WifiConnectCallback;
import com.selviro.lib.glassessdk.common.wifi.WifiConnector;
import com.selviro.lib.glassessdk.jl.device.ClientManager;
import com.selviro.lib.glassessdk.jl.util.HandlerUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 连接管理类
 */
public class ClientConnector {
    /**
     * State codes passed to onConnectResult. Only DEVICE_STATE_CONNECTED makes isConnected true;
     * every other value closes the connection.
     */
    public static final int DEVICE_STATE_CONNECTED = 1;
    public static final int DEVICE_STATE_DISCONNECTED = 2;
    public static final int DEVICE_STATE_CONNECTION_TIMEOUT = 3;
    public static final int DEVICE_STATE_WIFI_DISCONNECTED = 4;

    private static final String tag = ClientConnector.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile ClientConnector sClientConnector;
    private Context appContext;
    private final AtomicBoolean isConnected = new AtomicBoolean(false);
    private DeviceConfig curDeviceConfig;

    private OnClientConnectCallback mOnClientConnectCallback;

    private ClientConnector() {
        // Null if AppContextProvider has not been created yet.
        appContext = AppContextProvider.getAppContext();
    }

    public static ClientConnector getInstance() {
        if (sClientConnector == null) {
            synchronized (ClientConnector.class) {
                if (sClientConnector == null) {
                    sClientConnector = new ClientConnector();
                }
            }
        }
        return sClientConnector;
    }

    public ClientConnector setDebug(boolean isDebug) {
        Dbug.setDebug(isDebug);
        return this;
    }

    /**
     * Reads deviceId unconditionally, so a null config throws NullPointerException. The device id
     * is also pushed into LocalMediaHelper.
     */
    public void setCurDeviceConfig(DeviceConfig curDeviceConfig) {
        this.curDeviceConfig = curDeviceConfig;
        // 外部设置某些局部变量
        LocalMediaHelper.getInstance().setDeviceId(curDeviceConfig.getDeviceId());
    }

    public DeviceConfig getCurDeviceConfig() {
        // Never returns null. With no config, a blank DeviceConfig is returned, so its URL getters
        // fall back to DEFAULT_IP and the default ports.
        return curDeviceConfig == null ? new DeviceConfig() : curDeviceConfig;
    }

    public boolean isConnected() {
        return isConnected.get();
    }

    public boolean isWifiConnectedAndAvailable() {
        String ssid = curDeviceConfig == null ? null : curDeviceConfig.getApSSID();
        return WifiConnector.getInstance().isWifiConnectedAndAvailable(ssid);
    }

    public void connectAp(OnClientConnectCallback callback) {
        // Replaces any earlier callback, so only the latest caller is notified.
        mOnClientConnectCallback = callback;
        String ssid = curDeviceConfig == null ? null : curDeviceConfig.getApSSID();
        WifiConnector.getInstance().setApConnectCallback(new WifiConnectCallback() {
            @Override
            public void onConnect(boolean isConnected, String ip) {
                Dbug.e(tag, "WIFI连接结果---"
                        + "isConnected = " + isConnected
                        + " ip = " + ip);
                if (isConnected) {
                    innerConnect(ip);
                } else {
                    notifyConnectStateChanged(DEVICE_STATE_WIFI_DISCONNECTED);
                }
            }
        });

        WifiConnector.getInstance().connect(false, ssid, null);
    }

    private void innerConnect(String ip) {
        if (curDeviceConfig != null) {
            // Later URL builders then target the IP reported by the Wi-Fi layer. With no config
            // the IP is dropped and URLs fall back to DEFAULT_IP.
            curDeviceConfig.setServerIp(ip);
        }

        notifyConnectStateChanged(DEVICE_STATE_CONNECTED);
    }

    /**
     * @param state DEVICE_STATE_??
     */
    private void notifyConnectStateChanged(int state) {
        Dbug.e(tag, "通知连接状态变化--->notifyConnectStateChanged state=" + state);
        // Every state except CONNECTED runs close(), which also stops the heartbeat, clears the
        // media caches and destroys the Wi-Fi connector.
        boolean isConnected = state == DEVICE_STATE_CONNECTED;
        if (isConnected) {
            HeartbeatHelper.getInstance().startCheck();
        } else {
            close();
        }
        this.isConnected.set(isConnected);

        // The callback is captured before posting, so release() nulling the field does not cancel
        // a queued notification. The posted code reads isConnected when it runs, so it reports the
        // flag's value at that moment, not necessarily the one set here.
        final OnClientConnectCallback callback = mOnClientConnectCallback;
        if (callback != null) {
            HandlerUtil.post(() -> {
                if (callback != null) {
                    callback.onConnectResult(this.isConnected.get(), state);
                }
            });
        }
    }

    /**
     * Leaves the callback and the isConnected flag untouched. The callers,
     * notifyConnectStateChanged and release, update the flag themselves.
     */
    public void close() {
        HeartbeatHelper.getInstance().stopCheck();
        LocalMediaHelper.getInstance().clearAll();
        DeviceMediaListHelper.getInstance().cancelAll();
        WifiConnector.getInstance().setApConnectCallback(null);
        WifiConnector.getInstance().destroy();
        ClientManager.getInstance().close();
    }

    /**
     * Unlike close(), also drops the callback and resets the connected flag, so nothing is
     * notified until connectAp is called again.
     */
    public void release() {
        Dbug.e(tag, "======= (( release )) =====");
        close();
        mOnClientConnectCallback = null;
        this.isConnected.set(false);
    }

}
