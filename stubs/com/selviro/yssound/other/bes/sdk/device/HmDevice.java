/* Stand-in for the BES OTA SDK (other.bes...): only the members this app calls. */
package com.selviro.yssound.other.bes.sdk.device;

import com.selviro.yssound.other.bes.sdk.utils.DeviceProtocol;

public class HmDevice {
    private String deviceMAC;
    private String deviceName;
    private DeviceProtocol preferredProtocol;

    public String getDeviceMAC() {
        return deviceMAC;
    }

    public void setDeviceMAC(String deviceMAC) {
        this.deviceMAC = deviceMAC;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setPreferredProtocol(DeviceProtocol preferredProtocol) {
        this.preferredProtocol = preferredProtocol;
    }

    @Override
    public String toString() {
        return "HmDevice{" + deviceName + " " + deviceMAC + " " + preferredProtocol + "}";
    }
}
