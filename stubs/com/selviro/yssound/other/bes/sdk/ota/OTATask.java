/* Stand-in for the BES OTA SDK (other.bes...): only the members this app calls. */
package com.selviro.yssound.other.bes.sdk.ota;

import com.selviro.yssound.other.bes.sdk.device.HmDevice;
import com.selviro.yssound.other.bes.sdk.utils.OTAStatus;

public interface OTATask {
    void setOtaConfig(RemoteOTAConfig config);

    void startDataTransfer(OTADfuInfo dfuInfo, StatusListener listener);

    void stopDataTransfer();

    interface StatusListener {
        void onOTAStatusChanged(OTAStatus status, HmDevice device);

        void onOTAProgressChanged(int progress, HmDevice device);
    }
}
