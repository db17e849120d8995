/* Stand-in for the Jieli OTA SDK (com.jieli.jl_bt_ota): only the members this app calls. */
package com.jieli.jl_bt_ota.interfaces;

import com.jieli.jl_bt_ota.model.base.BaseError;

public interface IUpgradeCallback {
    void onStartOTA();

    void onNeedReconnect(String address, boolean isNeedReconnect);

    /** type 0 checks the file, type 1 upgrades; progress in percent. */
    void onProgress(int type, float progress);

    void onStopOTA();

    void onCancelOTA();

    void onError(BaseError error);
}
