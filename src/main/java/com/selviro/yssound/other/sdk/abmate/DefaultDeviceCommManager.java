/*
 * Turns each device-info report from the earbuds into an update of one LiveData holder.
 * onDeviceInfo receives an info type and a value, casts the value to the class that type carries,
 * and sets it on the matching holder. Screens read the holders through the getters. Values from
 * onDeviceInfo go through setValue, which LiveData only allows on the main thread, while
 * resetDeviceStatus posts its nulls.
 */
package com.selviro.yssound.other.sdk.abmate;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bluetrum.devicemanager.DeviceCommManager;
import com.bluetrum.devicemanager.cmd.request.DeviceInfoRequest;
import com.bluetrum.devicemanager.models.AuthInfo;
import com.bluetrum.devicemanager.models.DevicePower;
import com.bluetrum.devicemanager.models.EqSetting;

import java.util.Map;

/**
 * Keeps the latest value of each device info the earbuds report, as LiveData the screens observe.
 * A value is null until the earbuds report it, and again after resetDeviceStatus().
 */
public class DefaultDeviceCommManager extends DeviceCommManager {

    /**
     * There is one holder per info type handled in onDeviceInfo, and each starts with no value, so
     * observers receive nothing until the first report for that type.
     */
    private final MutableLiveData<DevicePower> mDevicePower = new MutableLiveData<>();
    private final MutableLiveData<Integer> mDeviceFirmwareVersion = new MutableLiveData<>();
    private final MutableLiveData<EqSetting> mDeviceEqSetting = new MutableLiveData<>();
    private final MutableLiveData<Map<Integer, Integer>> mDeviceKeySettings = new MutableLiveData<>();
    private final MutableLiveData<Byte> mDeviceAncMode = new MutableLiveData<>();
    private final MutableLiveData<Byte> mDeviceWorkMode = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mDeviceInEarStatus = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mDeviceTwsConnected = new MutableLiveData<>();
    private final MutableLiveData<Integer> mDeviceCapacities = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mDeviceDualDevice = new MutableLiveData<>();
    private final MutableLiveData<AuthInfo> mDeviceAuthInfo = new MutableLiveData<>();

    /**
     * The suppression covers the cast of the key-settings value to a generic Map, whose type
     * arguments cannot be checked at run time.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onDeviceInfo(byte infoType, Object value) {
        switch (infoType) {
            case DeviceInfoRequest.INFO_POWER:
                // Each cast expects the class that matches infoType; a value of any other class
                // throws ClassCastException here instead of being stored.
                mDevicePower.setValue((DevicePower) value);
                break;
            case DeviceInfoRequest.INFO_FIRMWARE_VERSION:
                mDeviceFirmwareVersion.setValue((Integer) value);
                break;
            case DeviceInfoRequest.INFO_EQ:
                mDeviceEqSetting.setValue((EqSetting) value);
                break;
            case DeviceInfoRequest.INFO_KEY:
                // Only the Map itself is checked by this cast; wrong key or value types would
                // surface later, when an observer reads the entries.
                mDeviceKeySettings.setValue((Map<Integer, Integer>) value);
                break;
            case DeviceInfoRequest.INFO_ANC:
                mDeviceAncMode.setValue((Byte) value);
                break;
            case DeviceInfoRequest.INFO_WORK_MODE:
                mDeviceWorkMode.setValue((Byte) value);
                break;
            case DeviceInfoRequest.INFO_IN_EAR:
                mDeviceInEarStatus.setValue((Boolean) value);
                break;
            case DeviceInfoRequest.INFO_TWS:
                mDeviceTwsConnected.setValue((Boolean) value);
                break;
            case DeviceInfoRequest.INFO_CAPACITIES:
                mDeviceCapacities.setValue((Integer) value);
                break;
            case DeviceInfoRequest.INFO_DUAL_DEVICE:
                mDeviceDualDevice.setValue((Boolean) value);
                break;
            case DeviceInfoRequest.INFO_AUTH:
                mDeviceAuthInfo.setValue((AuthInfo) value);
                break;
            // Info types not listed here are dropped without touching any holder.
            default:
                break;
        }
    }

    /**
     * Forgets every reported value (after a disconnect), so screens do not show the last device.
     * Posted, since a disconnect may be reported off the main thread.
     */
    public void resetDeviceStatus() {
        // postValue applies the null later on the main thread, so a value set by onDeviceInfo
        // after this call but before that dispatch is replaced by the null.
        mDevicePower.postValue(null);
        mDeviceFirmwareVersion.postValue(null);
        mDeviceEqSetting.postValue(null);
        mDeviceKeySettings.postValue(null);
        mDeviceAncMode.postValue(null);
        mDeviceWorkMode.postValue(null);
        mDeviceInEarStatus.postValue(null);
        mDeviceTwsConnected.postValue(null);
        mDeviceCapacities.postValue(null);
        mDeviceDualDevice.postValue(null);
        mDeviceAuthInfo.postValue(null);
    }

    /**
     * The getters hand out the holders typed as LiveData, whose public API has no setters, so only
     * this class updates them.
     */
    public LiveData<DevicePower> getDevicePower() {
        return mDevicePower;
    }

    public LiveData<Integer> getDeviceFirmwareVersion() {
        return mDeviceFirmwareVersion;
    }

    public LiveData<EqSetting> getDeviceEqSetting() {
        return mDeviceEqSetting;
    }

    public LiveData<Map<Integer, Integer>> getDeviceKeySettings() {
        return mDeviceKeySettings;
    }

    public LiveData<Byte> getDeviceWorkMode() {
        return mDeviceWorkMode;
    }

    public LiveData<Byte> getDeviceAncMode() {
        return mDeviceAncMode;
    }

    public LiveData<Boolean> getDeviceInEarStatus() {
        return mDeviceInEarStatus;
    }

    public LiveData<Boolean> getDeviceTwsConnected() {
        return mDeviceTwsConnected;
    }

    public LiveData<Integer> getDeviceCapacities() {
        return mDeviceCapacities;
    }

    public LiveData<Boolean> getDeviceDualDevice() {
        return mDeviceDualDevice;
    }

    public LiveData<AuthInfo> getDeviceAuthInfo() {
        return mDeviceAuthInfo;
    }
}
