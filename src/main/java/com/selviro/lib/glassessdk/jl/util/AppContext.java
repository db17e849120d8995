/*
 * Process-wide singleton storing the UUID and DeviceDesc of the connected device in volatile
 * fields, so a reader on any thread sees the latest value set; getContext forwards to
 * AppContextProvider.
 */
package com.selviro.lib.glassessdk.jl.util;

import android.content.Context;

import com.selviro.lib.glassessdk.common.AppContextProvider;
import com.selviro.lib.glassessdk.jl.bean.DeviceDesc;

/**
 * Holds what the connected device reported: its UUID and description.
 */
public class AppContext {
    private static final AppContext instance = new AppContext();
    private volatile String uuid;
    private volatile DeviceDesc deviceDesc;

    public static Context getContext() {
        return AppContextProvider.getAppContext();
    }

    public static AppContext getInstance() {
        return instance;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    public void setDeviceDesc(DeviceDesc deviceDesc) {
        this.deviceDesc = deviceDesc;
    }
}
