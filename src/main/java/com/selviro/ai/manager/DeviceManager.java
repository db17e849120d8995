package com.selviro.ai.manager;

import android.content.Context;

/**
 * Holds the application context for device related work of the module.
 */
public class DeviceManager {

    private Context context;

    private DeviceManager() {
    }

    public static DeviceManager getInstance() {
        return SingleTon.instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    private static final class SingleTon {
        private static final DeviceManager instance = new DeviceManager();
    }
}
