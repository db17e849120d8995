package com.selviro.lib.glassessdk.common.wifi;

public interface WifiConnectCallback {
    /**
     * On success serverIp is the Wi-Fi gateway address; on failure it is null.
     */
    void onConnect(boolean isSuccess, String serverIp);
}
