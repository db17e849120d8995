/* Stand-in for the BES OTA SDK (other.bes...): only the members this app calls. */
package com.selviro.yssound.other.bes.bessdk.service.base;

import com.selviro.yssound.other.bes.sdk.device.HmDevice;
import com.selviro.yssound.other.bes.sdk.utils.DeviceProtocol;

import java.util.UUID;

/** Settings of a BES service; the stand-in only uses the device, the other settings change nothing. */
public class BesServiceConfig {
    private HmDevice device;

    public HmDevice getDevice() {
        return device;
    }

    public void setUSER_FLAG(int userFlag) {
    }

    public void setCharacteristicsTX(UUID characteristicsTX) {
    }

    public void setCharacteristicsUUID(UUID characteristicsUUID) {
    }

    public void setDescriptorUUID(UUID descriptorUUID) {
    }

    public void setServiceUUID(UUID serviceUUID) {
    }

    public void setCurAckType(boolean curAckType) {
    }

    public void setCurUpgateType(int curUpgateType) {
    }

    public void setCurUser(int curUser) {
    }

    public void setDevice(HmDevice device) {
        this.device = device;
    }

    public void setDeviceProtocol(DeviceProtocol deviceProtocol) {
    }

    public void setImageSideSelection(int imageSideSelection) {
    }

    public void setIsUserOtaService(boolean isUserOtaService) {
    }

    public void setIsWithoutResponse(boolean isWithoutResponse) {
    }

    public void setTotaConnect(boolean totaConnect) {
    }

    public void setUseTotaV2(boolean useTotaV2) {
    }
}
