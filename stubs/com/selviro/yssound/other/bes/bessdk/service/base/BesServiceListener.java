/* Stand-in for the BES OTA SDK (other.bes...): only the members this app calls. */
package com.selviro.yssound.other.bes.bessdk.service.base;

import com.selviro.yssound.other.bes.sdk.device.HmDevice;

public interface BesServiceListener {
    void onTotaConnectState(boolean connected, HmDevice device);

    void onErrorMessage(int code, HmDevice device);

    /** 0x903: firmware version in msg. */
    void onStateChangedMessage(int code, String msg, HmDevice device);

    /** 0x919: OTA succeeded; other codes: it failed. */
    void onSuccessMessage(int code, HmDevice device);
}
