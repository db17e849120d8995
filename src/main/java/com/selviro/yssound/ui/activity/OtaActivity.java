/*
 * Shows the headset's current firmware version, asks the server for the latest build, and runs a
 * firmware update through one of three device paths chosen by SDKUtils (isBes, isLanXun or
 * isJieLi). initData reads the current version from the device, requestOtaVersionInfo then fetches
 * the server record, and checkVersion redraws the status row. Tapping the start row checks
 * preconditions, downloads the firmware file and hands it to that path's update manager, whose
 * callbacks drive an OTADialog progress dialog. The callbacks share isUpdateIng, otaDialog,
 * currentVersion and newVersion. onDestroy removes the isLanXun callback registrations and
 * releases the isJieLi manager.
 */
package com.selviro.yssound.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bluetrum.devicemanager.DeviceCommManager;
import com.bluetrum.devicemanager.cmd.Request;
import com.bluetrum.devicemanager.models.ABDevice;
import com.bluetrum.devicemanager.models.DevicePower;
import com.bluetrum.fota.OtaManager;
import com.bluetrum.fota.cmd.notification.OtaStateNotificationCallable;
import com.bluetrum.fota.cmd.response.OtaInfoResponseCallable;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;
import com.jieli.bluetooth.tool.DeviceAddrManager;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback;
import com.jieli.jl_bt_ota.model.base.BaseError;
import com.selviro.yssound.R;
import com.selviro.yssound.aop.Log;
import com.selviro.yssound.aop.Permissions;
import com.selviro.yssound.aop.SingleClick;
import com.selviro.yssound.app.AppActivity;
import com.selviro.yssound.app.AppApplication;
import com.selviro.yssound.http.api.OtaInfoApi;
import com.selviro.yssound.http.glide.GlideApp;
import com.selviro.yssound.http.model.HttpData;
import com.selviro.yssound.other.AppConstant;
import com.selviro.yssound.other.DialogUtils;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.other.bean.DeviceInfo;
import com.selviro.yssound.other.bes.bessdk.BesSdkConstants;
import com.selviro.yssound.other.bes.bessdk.service.BesOtaService;
import com.selviro.yssound.other.bes.bessdk.service.base.BesServiceConfig;
import com.selviro.yssound.other.bes.bessdk.service.base.BesServiceListener;
import com.selviro.yssound.other.bes.sdk.device.HmDevice;
import com.selviro.yssound.other.bes.sdk.ota.OTADfuInfo;
import com.selviro.yssound.other.bes.sdk.ota.OTATask;
import com.selviro.yssound.other.bes.sdk.ota.RemoteOTAConfig;
import com.selviro.yssound.other.bes.sdk.utils.DeviceProtocol;
import com.selviro.yssound.other.bes.sdk.utils.OTAStatus;
import com.selviro.yssound.other.event.MessageEvent;
import com.selviro.yssound.other.sdk.SDKUtils;
import com.selviro.yssound.other.sdk.abmate.ABEarbuds;
import com.selviro.yssound.other.sdk.jieli.OTAManager;
import com.selviro.yssound.ui.dialog.OTADialog;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class OtaActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.ota_activity;
    }

    /**
     * Turned on because onMessageEvent must receive the TWS connection events posted on the
     * EventBus.
     */
    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    ImageView iv_ear_left;
    ImageView iv_ear_right;
    TextView tv_current_version;
    View view_dot;
    TextView tv_version_status;
    View iv_arrow;
    View layout_start_ota;
    DeviceInfo mDeviceInfo;
    /**
     * Text shown as the device's version. It is built differently by each path in getDeviceOtaInfo
     * and is replaced by newVersion after a successful update.
     */
    String currentVersion;
    /**
     * Set only by checkVersion, and only when the server record has a non-empty download URL, so
     * it keeps its earlier value (null at first) otherwise.
     */
    String newVersion;
    OtaInfoApi.Bean mOtaInfo;
    /**
     * Shared by all three paths. The start callbacks and startBesOTA set it, error and cancel
     * clear it, and the dialog listeners read it to decide whether a failed result should cancel
     * the update and close the screen.
     */
    boolean isUpdateIng;//是否升级中
    /**
     * Starts true, so the TWS gate in clickStartUpdate passes until an event or LiveData reports a
     * disconnect.
     */
    boolean mIsTwsConnected = true;
    //蓝讯OTA
    OtaManager mLanXunOtaManager;
    //杰理OTA
    OTAManager mJieLiOtaManager;
    DeviceAddrManager mJieLiDeviceAddrManager;
    IUpgradeCallback mJieLiUpgradeCallback;
    //BES OTA
    OTATask otaTask;
    /**
     * Assigned only by the isLanXun observer in listenerDeviceStatus, so the battery check in
     * clickStartUpdate runs only on that path.
     */
    DevicePower mDevicePower;
    /**
     * Created only when an update actually begins (a download completing, or the BES STARTED
     * status). Every update callback reports progress and results through it.
     */
    OTADialog.Builder otaDialog;

    @Override
    protected void initView() {
        iv_ear_left = findViewById(R.id.iv_ear_left);
        iv_ear_right = findViewById(R.id.iv_ear_right);
        tv_current_version = findViewById(R.id.tv_current_version);
        view_dot = findViewById(R.id.view_dot);
        tv_version_status = findViewById(R.id.tv_version_status);
        iv_arrow = findViewById(R.id.iv_arrow);
        layout_start_ota = findViewById(R.id.layout_start_ota);

        // Both ear images start the same zoom animation. The right one stays hidden for non-TWS
        // devices once initData runs.
        iv_ear_left.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_zoom_big));
        iv_ear_right.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_zoom_big));

        setOnClickListener(layout_start_ota);

    }

    @Override
    protected void initData() {
        // Must come first: its TWS flag decides whether the right ear is shown, and its BID/PID
        // feed the server query in requestOtaVersionInfo.
        mDeviceInfo = SDKUtils.getInstance().getDeviceInfo();
        iv_ear_right.setVisibility(mDeviceInfo.isTwsDevice() ? View.VISIBLE : View.GONE);
        GlideApp.with(getContext()).load(MyUtils.getDeviceImage().getLeftImg()).into(iv_ear_left);
        GlideApp.with(getContext()).load(MyUtils.getDeviceImage().getRightImg()).into(iv_ear_right);
        // For the isBes path this also creates otaTask, which clickStartUpdate and startBesOTA use
        // later.
        getDeviceOtaInfo();
        listenerDeviceStatus();
        initOtaManager();
    }

    /**
     * TWS连接状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Type 1007 carries a Boolean TWS connection state; the cast assumes that payload type,
        // and every other type is ignored.
        switch (messageEvent.type) {
            case 1007:
                onTwsConnected((Boolean) messageEvent.data);
                break;
        }
    }

    /**
     * Builds the update manager for the active path only, so at most one of mLanXunOtaManager and
     * mJieLiOtaManager is non-null. clickCancelOTA and onDestroy rely on that null check to tell
     * which path is active.
     */
    private void initOtaManager() {
        if (SDKUtils.getInstance().isLanXun()) {
            // The RequestDelegate forwards every manager request, with or without a response
            // callback, to the shared DeviceCommManager, so the update traffic uses the same link
            // as normal device commands.
            mLanXunOtaManager = new OtaManager(new OtaManager.RequestDelegate() {
                @Override
                public void sendRequest(Request request) {
                    SDKUtils.getInstance().getDeviceCommManager().sendRequest(request);
                }

                @Override
                public void sendRequest(Request request, DeviceCommManager.RequestCallback callback) {
                    SDKUtils.getInstance().getDeviceCommManager().sendRequest(request, callback);
                }
            }, new OtaManager.EventListener() {
                // Each packet is sized to the link's maximum payload only when the device allows
                // the update. If it refuses, the size is left unchanged and the later readiness
                // check in clickStartUpdate decides.
                @Override
                public void onOtaAllowUpdate(boolean isAllowUpdate) {
                    if (isAllowUpdate) {
                        mLanXunOtaManager.setPacketSize(SDKUtils.getInstance().getDeviceCommManager().getMaxPayloadSize());
                    }
                }

                @Override
                public void onOtaStart() {
                    LogUtils.d("ota_log", "onOtaStart");
                    otaDialog.onOtaStart();
                    isUpdateIng = true;
                }

                @Override
                public void onOtaProgress(int progress) {
                    LogUtils.d("ota_log", "onOtaProgress", progress);
                    otaDialog.onOtaProgress(progress);
                }

                @Override
                public void onOtaFinish() {
                    LogUtils.d("ota_log", "onOtaFinish");
                    otaDialog.showOtaResult(true);
                }

                // A pause reported by the manager is handled the same as a user cancel, so the
                // update is aborted and the dialog shows failure instead of waiting to resume.
                @Override
                public void onOtaPause() {
                    LogUtils.d("ota_log", "onOtaPause");
                    clickCancelOTA();
                }

                @Override
                public void onOtaContinue() {
                    LogUtils.d("ota_log", "onOtaContinue");
                }

                // Clearing isUpdateIng here means a later failed result from the dialog does not
                // call clickCancelOTA again or finish the screen.
                @Override
                public void onOtaError(int errorCode) {
                    LogUtils.e("ota_log", "onOtaError", errorCode);
                    otaDialog.showOtaResult(false);
                    isUpdateIng = false;
                }
            });
            // Routes OTA state notifications with this command code to the manager and registers
            // the OTA info response type. onDestroy removes both with the same two codes, so the
            // pairs must stay in step.
            SDKUtils.getInstance().getDeviceCommManager().
                    registerNotificationCallback((byte) -93, OtaStateNotificationCallable.class, mLanXunOtaManager);
            SDKUtils.getInstance().getDeviceCommManager().
                    registerResponseCallable((byte) -96, OtaInfoResponseCallable.class);

            // Before each retry the earbuds' SPP send interval grows by one, so repeated retries
            // send more and more slowly. Devices that are not ABEarbuds are left untouched.
            mLanXunOtaManager.setRetryCallback(new OtaManager.RetryCallback() {
                @Override
                public void beforeRetryCallback() {
                    ABDevice abDevice = SDKUtils.getInstance().getDeviceInfo().abDevice;
                    if (abDevice != null && abDevice instanceof ABEarbuds) {
                        ABEarbuds abEarbuds = (ABEarbuds) abDevice;
                        abEarbuds.setSppSendInterval(abEarbuds.getSppSendInterval() + 1);
                    }
                }
            });
        } else if (SDKUtils.getInstance().isJieLi()) {
            mJieLiDeviceAddrManager = DeviceAddrManager.getInstance();
            mJieLiOtaManager = new OTAManager(AppApplication.getInstance());
            mJieLiUpgradeCallback = new IUpgradeCallback() {
                // The device's connection record is updated before the dialog is told the update
                // has started, so a required BLE/SPP switch is saved before the transfer runs.
                @Override
                public void onStartOTA() {
                    LogUtils.d("ota_log", "onOtaStart");
                    JL_changeDeviceStatus();
                    otaDialog.onOtaStart();
                    isUpdateIng = true;
                }

                @Override
                public void onNeedReconnect(String bluetoothAddress, boolean isNeedReconnect) {
                    LogUtils.d("ota_log", "需要重连", bluetoothAddress, isNeedReconnect);
                }

                // Example: a progress of 42.9 floors to 42, and anything above 100 such as 100.4
                // is clamped to 100 before reaching the dialog.
                @Override
                public void onProgress(int type, float progress) {
                    //升级进度回调，type为0时不处理
                    LogUtils.d("ota_log", "onProgress", type, progress);
                    if (type == 0) return;
                    int percent = (int) Math.floor(progress);//单个进度过程
                    percent = percent > 100 ? 100 : percent;
                    otaDialog.onOtaProgress(percent);
                }

                // The bar is forced to 100 first, and the success result follows 300 ms later. The
                // null check covers a dialog that has been cleared in that gap.
                @Override
                public void onStopOTA() {
                    LogUtils.e("ota_log", "onStopOTA：complete");
                    otaDialog.onOtaProgress(100);
                    postDelayed(() -> {
                        if (otaDialog != null) {
                            otaDialog.showOtaResult(true);
                        }
                    }, 300);
                    //升级完成
                }

                @Override
                public void onCancelOTA() {
                    LogUtils.e("ota_log", "onCancelOTA");
                    //升级取消
                    clickCancelOTA();
                }

                @Override
                public void onError(BaseError error) {
                    //升级出错回调
                    LogUtils.e("ota_log", "onError," + error.toString());
                    otaDialog.showOtaResult(false);
                    isUpdateIng = false;
                }
            };
        }
    }

    /**
     * Only the isLanXun path observes live state, tied to this activity's lifecycle. The isJieLi
     * branch does nothing, so mDevicePower stays null there.
     */
    private void listenerDeviceStatus() {
        if (SDKUtils.getInstance().isLanXun()) {
            SDKUtils.getInstance().getDeviceCommManager().getDeviceTwsConnected().observe(this, aBoolean -> onTwsConnected(aBoolean));

            // Null values are skipped, so the last known power reading is kept.
            SDKUtils.getInstance().getDeviceCommManager().getDevicePower().observe(this, devicePower -> {
                if (devicePower != null) {//当前App使用
                    LogUtils.d("devicePower", devicePower.toString());
                    mDevicePower = devicePower;
                }
            });
        } else if (SDKUtils.getInstance().isJieLi()) {
        }

    }

    /**
     * Each path gets the current version differently, and each ends by calling
     * requestOtaVersionInfo, so the server query and checkVersion run even when reading the device
     * fails.
     */
    private void getDeviceOtaInfo() {

        if (SDKUtils.getInstance().isBes()) {
            // This loading dialog stays up until the BES service reports a version or an error.
            showDialog();
            HmDevice hmDevice = new HmDevice();
            hmDevice.setDeviceMAC(mDeviceInfo.getClassicsAddress());
            hmDevice.setDeviceName(mDeviceInfo.getName());
            hmDevice.setPreferredProtocol(DeviceProtocol.PROTOCOL_SPP);

            // SPP-only settings for the BES service. The device is identified by its classic
            // address and name, and the TOTA options are off.
            BesServiceConfig config = new BesServiceConfig();
            config.setUSER_FLAG(0);
            config.setCharacteristicsTX(null);
            config.setCharacteristicsUUID(null);
            config.setCurAckType(true);
            config.setCurUpgateType(1);
            config.setCurUser(1);
            config.setDescriptorUUID(null);
            config.setDevice(hmDevice);
            config.setDeviceProtocol(DeviceProtocol.PROTOCOL_SPP);
            config.setImageSideSelection(0);
            config.setIsUserOtaService(false);
            config.setIsWithoutResponse(false);
            config.setServiceUUID(BesSdkConstants.BES_OTA_SERVICE_OTA_UUID);
            config.setTotaConnect(false);
            config.setUseTotaV2(false);

            //请求OTA参数
            otaTask = new BesOtaService(config, new BesServiceListener() {
                // Only logs. Connection changes alone neither end the loading dialog nor start a
                // query.
                @Override
                public void onTotaConnectState(boolean connected, HmDevice hmDevice) {
                    LogUtils.d("otaTask", "onTotaConnectState", connected);
                }

                @Override
                public void onErrorMessage(int code, HmDevice hmDevice) {
                    LogUtils.d("otaTask", "onErrorMessage", code);
                    runOnUiThread(() -> {
                        hideDialog();
                        requestOtaVersionInfo();
                    });
                }

                @Override
                public void onStateChangedMessage(int code, String msg, HmDevice hmDevice) {
                    LogUtils.d("otaTask", "onStateChangedMessage", code, msg);
                    runOnUiThread(() -> {
                        // Example: "00.1.00." becomes "V1.00." after the first prefix swap,
                        // "V1.0." after "00" is reduced to "0", and "V1.0" once the trailing dot
                        // is cut. An empty message leaves currentVersion unchanged, but the query
                        // still runs.
                        if (code == 0x903) {//版本号
                            if (!TextUtils.isEmpty(msg)) {
                                currentVersion = msg.replaceFirst("00.", "V");
                                currentVersion = currentVersion.replaceAll("00", "0");
                                if (currentVersion.endsWith(".")) {
                                    currentVersion = currentVersion.substring(0, currentVersion.length() - 1);
                                }
                            }
                            hideDialog();
                            requestOtaVersionInfo();
                        }
                        // This status also starts the transfer with file type 1, the same call
                        // made after a download completes.
                        if (code == 0x908) {//开始OTA
                            startBesOTA(1);
                        }

                        if (code == 0x911) {//OTA状态
                            LogUtils.d("otaTask", "onStateChangedMessage", "start OTA");
                        }
                    });
                }

                // The dialog shows success only for code 0x919; every other code passed here is
                // shown as failure.
                @Override
                public void onSuccessMessage(int code, HmDevice hmDevice) {
                    //OTA成功或OTA失败
                    runOnUiThread(() -> otaDialog.showOtaResult(code == 0x919));
                }
            }, getContext());

        } else if (SDKUtils.getInstance().isLanXun()) {
            // The observer runs on every new version value, so each change triggers a new server
            // query and redraw.
            SDKUtils.getInstance().getDeviceCommManager().getDeviceFirmwareVersion().observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(@Nullable Integer integer) {
                    if (integer != null) {
                        int version = integer;
                        // The version integer packs three byte-sized parts in bits 16-23, 8-15 and
                        // 0-7. Example: 0x010203 gives "V1.2.3".
                        currentVersion = "V" + ((version >> 16) & 0xFF) + "." + ((version >> 8) & 0xFF) + "." + (version & 0xFF);
                        LogUtils.d("ota_log", "currentVersion=" + currentVersion);
                        requestOtaVersionInfo();
                    }
                }
            });
        } else if (SDKUtils.getInstance().isJieLi()) {
            SDKUtils.getInstance().JL_getDeviceInfo(new SDKUtils.DataListener<com.jieli.bluetooth.bean.device.DeviceInfo>() {
                @Override
                public void onSuccess(com.jieli.bluetooth.bean.device.DeviceInfo message) {
                    currentVersion = message.getVersionName();
                    LogUtils.d("currentVersionName", currentVersion);
                    // Example: "V_0.1.2" becomes "V1.2". A null or empty name is passed on
                    // unchanged.
                    if (!TextUtils.isEmpty(currentVersion)) {
                        currentVersion = currentVersion.replace("V_0.", "V");
                    }
                    requestOtaVersionInfo();
                }

                @Override
                public void onError(String error) {
                    // A failed device read falls back to "0.0.0", so the comparison in
                    // checkVersion still gets a value.
                    currentVersion = "0.0.0";
                    requestOtaVersionInfo();
                }
            });
        }
    }

    private void requestOtaVersionInfo() {
        // The server is queried by the device's BID and PID, and the response body becomes
        // mOtaInfo.
        EasyHttp.get(this).api(new OtaInfoApi(mDeviceInfo.getBID(), mDeviceInfo.getPID())).request(new HttpCallback<HttpData<OtaInfoApi.Bean>>(this) {

            @Override
            public void onSucceed(HttpData<OtaInfoApi.Bean> data) {
                super.onSucceed(data);
                mOtaInfo = data.getData();
            }

            // checkVersion runs in onEnd, which fires after success and after failure alike. On
            // failure mOtaInfo keeps its earlier value, which is null on the first query.
            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
                checkVersion();
            }

        });
    }

    /**
     * Stops whichever path's manager or BES task exists, then turns an open progress dialog into a
     * failure result. The user-cancel path and the manager pause/cancel callbacks all call this.
     */
    final void clickCancelOTA() {
        isUpdateIng = false;
        if (mLanXunOtaManager != null) {
            mLanXunOtaManager.cancelOTA();
        }
        if (mJieLiOtaManager != null) {
            mJieLiOtaManager.cancelOTA();
        }
        if (otaTask != null) {
            otaTask.stopDataTransfer();
        }
        if (otaDialog.isShowing()) {
            otaDialog.showOtaResult(false);
        }
    }

    private void onTwsConnected(Boolean isTwsConnected) {
        // A null state is ignored, and mIsTwsConnected keeps its last value.
        if (isTwsConnected != null) {
            mIsTwsConnected = isTwsConnected != null && isTwsConnected;
            if (mLanXunOtaManager != null) {
                // On the isLanXun path, a TWS disconnect during an update is shown as failure. The
                // manager is not cancelled here.
                if (mLanXunOtaManager.isUpdating() && !mIsTwsConnected) {//升级中TWS断开连接，升级失败
                    otaDialog.showOtaResult(false);
                }
            }
            if (mJieLiOtaManager != null) {
                // The isJieLi path also counts isUpdateIng, which covers the time between
                // onStartOTA and the manager reporting that an update is running.
                if ((mJieLiOtaManager.isOTA() || isUpdateIng) && !mIsTwsConnected) {//升级中TWS断开连接，升级失败
                    otaDialog.showOtaResult(false);
                }
            }
        }
    }

    /**
     * Called after every server query and after each dialog result, so the label and the
     * new-version dot and arrow always follow the latest currentVersion and newVersion.
     */
    final void checkVersion() {
        tv_current_version.setText(currentVersion);
        if (mOtaInfo != null && !TextUtils.isEmpty(mOtaInfo.getOtaDownloadUrl())) {
            newVersion = mOtaInfo.getOtaVersion();
        }
        if (MyUtils.checkVersionName(currentVersion, newVersion)) {//有新版本
            tv_version_status.setText(R.string.find_new_version);
            view_dot.setVisibility(View.VISIBLE);
            iv_arrow.setVisibility(View.VISIBLE);
        } else {//最新版本
            tv_version_status.setText(R.string.has_new_version);
            view_dot.setVisibility(View.GONE);
            iv_arrow.setVisibility(View.GONE);
        }
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        if (view.getId() == R.id.layout_start_ota) {
            // Taps are ignored unless a newer version is known; clickStartUpdate checks the
            // version again itself.
            if (MyUtils.checkVersionName(currentVersion, newVersion)) {
                clickStartUpdate();
            }
        }
    }

    @Log
    @Permissions({"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"})
    private void clickStartUpdate() {
        // Checks run in order: version, link connected, both TWS sides connected (TWS devices
        // only), battery, no music or call. The first failure shows its error and stops.
        if (MyUtils.checkVersionName(currentVersion, newVersion)) {
            if (!SDKUtils.getInstance().isConnect()) {
                DialogUtils.showError(getContext(), R.string.headset_no_connect);
                return;
            }
            if (!mIsTwsConnected && mDeviceInfo.isTwsDevice()) {
                DialogUtils.showError(getContext(), R.string.ota_tws_no_connect);
                return;
            }
            // Either side below OTA_MIN_BATTERY_LIMIT blocks the update. With no power reading,
            // the update is allowed.
            if (mDevicePower != null) {//电量过低不能OTA
                if (mDevicePower.getLeftSidePower().getPowerLevel() < AppConstant.Config.OTA_MIN_BATTERY_LIMIT
                        || mDevicePower.getRightSidePower().getPowerLevel() < AppConstant.Config.OTA_MIN_BATTERY_LIMIT) {
                    DialogUtils.showError(getContext(), R.string.low_battery_hint);
                    return;
                }
            }
            //是否正在播放音乐、通话中
            if (MyUtils.checkMusicPlay(this) || MyUtils.checkIsCall(this)) {
                DialogUtils.showError(getContext(), R.string.ota_music_call_stop_action_hint);
                return;
            }
            // With no download URL the server has nothing to offer, and a toast is shown instead
            // of the confirm dialog.
            if (mOtaInfo != null && !TextUtils.isEmpty(mOtaInfo.getOtaDownloadUrl())) {
                DialogUtils.showConfirm(getContext(), StringUtils.getString(R.string.start_ota_confrim_hint, newVersion), dialog -> {
                    // The file name depends on the path: "OTA.fot" for isLanXun, "update.ufw" for
                    // isJieLi, and empty for any other path.
                    String local = "";
                    if (SDKUtils.getInstance().isLanXun()) {
                        local = "OTA.fot";
                    } else if (SDKUtils.getInstance().isJieLi()) {
                        local = "update.ufw";
                    }
                    // Downloads go to an "ota" folder under the app data directory (external
                    // storage first), so the next download overwrites the same path.
                    String filePath = PathUtils.join(PathUtils.getAppDataPathExternalFirst(), "ota") + "/" + local;
                    EasyHttp.download(this)
                            .method(HttpMethod.GET)
                            .file(filePath)
                            .url(mOtaInfo.getOtaDownloadUrl())
                            .listener(new OnDownloadListener() {

                                @Override
                                public void onStart(File file) {
                                    showDialog();
                                }

                                @Override
                                public void onProgress(File file, int progress) {
                                    LogUtils.d("download otaFile...", progress);
                                }

                                @Override
                                public void onComplete(File file) {
                                    // The BES task is given the local file path and the transfer
                                    // starts at once. The progress dialog is created later by
                                    // startBesOTA when STARTED is reported.
                                    if (SDKUtils.getInstance().isBes()) {
                                        RemoteOTAConfig config = new RemoteOTAConfig();
                                        config.setLocalPath(file.getAbsolutePath());
                                        otaTask.setOtaConfig(config);
                                        startBesOTA(1);
                                    } else if (SDKUtils.getInstance().isLanXun()) {
                                        // The whole firmware file is read into memory and handed
                                        // to the manager before preparation starts.
                                        byte[] bytes = FileIOUtils.readFile2BytesByStream(file);
                                        mLanXunOtaManager.setOtaData(bytes);
                                        mLanXunOtaManager.prepareToUpdate();
                                        // The loading dialog closes at 2000 ms, and readiness is
                                        // checked once at 2300 ms. If the manager is not ready by
                                        // then, an error is shown and nothing retries.
                                        postDelayed(() -> hideDialog(), 2000);
                                        postDelayed(() -> {//等待准备升级
                                            LogUtils.d("ota_log", "isReadyToUpdate", mLanXunOtaManager.isReadyToUpdate(), file.getAbsolutePath());
                                            if (mLanXunOtaManager.isReadyToUpdate()) {
                                                // The transfer is started from the dialog's show
                                                // listener, so the progress callbacks always find
                                                // the dialog built.
                                                otaDialog = new OTADialog.Builder(getContext())
                                                        .addOnShowListener(dialog -> mLanXunOtaManager.startOTA())
                                                        .setListener((dialog, otaResult) -> {
                                                            // A successful result makes the new version current.
                                                            // A failed result while isUpdateIng is set cancels
                                                            // the transfer and closes the screen, and
                                                            // checkVersion redraws in both cases.
                                                            if (otaResult) {
                                                                currentVersion = newVersion;
                                                            } else {//取消升级
                                                                if (isUpdateIng) {
                                                                    clickCancelOTA();
                                                                    finish();
                                                                }
                                                            }
                                                            checkVersion();
                                                        });
                                                otaDialog.show();
                                            } else {
                                                DialogUtils.showError(getContext(), R.string.ota_no_ready);
                                            }
                                        }, 2300);
                                    } else if (SDKUtils.getInstance().isJieLi()) {
                                        // The path is set on the manager's options, and startOTA
                                        // in the show listener then reads the file from that path.
                                        mJieLiOtaManager.getBluetoothOption().setFirmwareFilePath(file.getAbsolutePath());
                                        postDelayed(() -> {//等待准备升级
                                            hideDialog();
                                            otaDialog = new OTADialog.Builder(getContext())
                                                    .addOnShowListener(dialog -> mJieLiOtaManager.startOTA(mJieLiUpgradeCallback))
                                                    .setListener((dialog, otaResult) -> {
                                                        if (otaResult) {
                                                            currentVersion = newVersion;
                                                        } else {//取消升级
                                                            if (isUpdateIng) {
                                                                clickCancelOTA();
                                                                finish();
                                                            }
                                                        }
                                                        checkVersion();
                                                    });
                                            otaDialog.show();
                                        }, 500);
                                    }
                                }

                                @Override
                                public void onError(File file, Exception e) {
                                    // The partial file is deleted so the next attempt writes a
                                    // fresh one.
                                    hideDialog();
                                    file.delete();
                                    DialogUtils.showError(getContext(), R.string.ota_download_error);
                                }

                                @Override
                                public void onEnd(File file) {
                                }
                            })
                            .start();

                });
            } else {
                toast(R.string.update_no_update);
            }
        }
    }

    /**
     * fileType is passed straight into OTADfuInfo with the fixed id "001". Both callers pass 1.
     */
    final void startBesOTA(int fileType) {
        isUpdateIng = true;
        OTADfuInfo otaDfuInfo = new OTADfuInfo("001", fileType);
        otaTask.startDataTransfer(otaDfuInfo, new OTATask.StatusListener() {

            @Override
            public void onOTAStatusChanged(OTAStatus otaStatus, HmDevice hmDevice) {
                LogUtils.d("ota_log", "onOtaStart", otaStatus);
                hideDialog();
                if (otaStatus == OTAStatus.STATUS_STARTED) {
                    isUpdateIng = true;
                    otaDialog = new OTADialog.Builder(getContext())
                            .addOnShowListener(dialog -> otaDialog.onOtaStart())
                            .setListener((dialog, otaResult) -> {
                                if (otaResult) {
                                    currentVersion = newVersion;
                                } else {//取消升级
                                    if (isUpdateIng) {
                                        clickCancelOTA();
                                        finish();
                                    }
                                }
                                checkVersion();
                            });
                    otaDialog.show();
                }
            }

            @Override
            public void onOTAProgressChanged(int progress, HmDevice hmDevice) {
                LogUtils.d("ota_log", "onOTAProgressChanged", progress);
                runOnUiThread(() -> {
                    int percent = (int) Math.floor(progress);
                    percent = percent > 100 ? 100 : percent;
                    otaDialog.onOtaProgress(percent);
                });
            }
        });
    }

    /**
     * Only devices without double-backup support are changed. Depending on the single-backup way
     * and the current link type, another address is saved in the history record so the device can
     * be found again on the other link after the update.
     */
    private void JL_changeDeviceStatus() {
        if (SDKUtils.getInstance().getRCSPController().isDeviceConnected()) {
            final AtomicBoolean needChange = new AtomicBoolean(false);
            BluetoothDevice connectedDevice = SDKUtils.getInstance().getRCSPController().getUsingDevice();
            com.jieli.bluetooth.bean.device.DeviceInfo deviceInfo = SDKUtils.getInstance().getRCSPController().getDeviceInfo(connectedDevice);
            if (deviceInfo != null && !deviceInfo.isSupportDoubleBackup()) {//不支持双备份功能
                int changeType = deviceInfo.getSingleBackupOtaWay();
                // On BLE with way 2, the EDR address is saved with type 1, but only if it is a
                // valid Bluetooth address.
                if (BluetoothUtil.isUseBle(SDKUtils.getInstance().getRCSPController().getBluetoothManager().getBluetoothOption(), connectedDevice)) {
                    if (changeType == 2) {//BLE升级要切换到SPP
                        if (BluetoothAdapter.checkBluetoothAddress(deviceInfo.getEdrAddr())) {
                            needChange.set(true);
                        }
                        if (needChange.get()) {
                            mJieLiDeviceAddrManager.updateHistoryBtDeviceInfo(connectedDevice, 1, deviceInfo.getEdrAddr());
                        }
                    }
                } else {
                    if (changeType == 1) {//SPP升级要切换到BLE
                        // On SPP with way 1, a saved address for the current device is preferred,
                        // and the device's BLE address is used if that saved one is not a valid
                        // address. It is saved with type 0 only when the chosen address is valid.
                        String addrInfo = mJieLiDeviceAddrManager.getDeviceAddr(connectedDevice.getAddress());
                        if (!BluetoothAdapter.checkBluetoothAddress(addrInfo)) {
                            addrInfo = deviceInfo.getBleAddr();
                        }
                        if (BluetoothAdapter.checkBluetoothAddress(addrInfo)) {
                            needChange.set(true);
                        }
                        if (needChange.get()) {
                            mJieLiDeviceAddrManager.updateHistoryBtDeviceInfo(connectedDevice, 0, addrInfo);
                        }
                    }
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same two command codes registered in initOtaManager are removed, and the manager is
        // reset and cleared so later callbacks find null.
        if (mLanXunOtaManager != null) {
            SDKUtils.getInstance().getDeviceCommManager().unregisterResponseCallable((byte) -96);
            SDKUtils.getInstance().getDeviceCommManager().unregisterNotificationCallback((byte) -93);
            mLanXunOtaManager.reset();
            mLanXunOtaManager = null;
        }
        if (mJieLiOtaManager != null) {
            mJieLiOtaManager.release();
        }
    }

}
