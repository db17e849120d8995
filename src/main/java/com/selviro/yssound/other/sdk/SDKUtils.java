/*
 * Keeps one shared Bluetooth earbud session: it finds devices, connects one at a time and tracks
 * its battery, mode and popups. Which of two driver stacks is used depends on the IC type of the
 * current DeviceInfo: isLanXun devices go through an ABDevice plus DefaultDeviceCommManager, and
 * isJieLi devices go through the RCSP controller. BLE scan results and system-connected classic
 * devices both pass into onScanDevice. During a manual scan it hands them to a ScanListener;
 * during an automatic scan it decides whether to show a scan popup. connect() stores the target in
 * mDeviceInfo and starts that stack's handshake. Callbacks from either stack end in onConnected,
 * onConnectFailed or onDisconnect, which update mDeviceInfo, the database and the popups and post
 * EventUtils codes.
 */
package com.selviro.yssound.other.sdk;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.bluetrum.devicemanager.DeviceCommManager;
import com.bluetrum.devicemanager.cmd.Request;
import com.bluetrum.devicemanager.cmd.payloadhandler.MtuPayloadHandler;
import com.bluetrum.devicemanager.cmd.request.DeviceInfoRequest;
import com.bluetrum.devicemanager.models.ABDevice;
import com.bluetrum.devicemanager.models.AuthInfo;
import com.bluetrum.devicemanager.models.DeviceBeacon;
import com.bluetrum.devicemanager.models.DevicePower;
import com.bluetrum.devicemanager.models.EarbudsBeacon;
import com.bluetrum.utils.HexUtils;
import com.bluetrum.utils.ThreadUtils;
import com.hjq.base.BasePopupWindow;
import com.hjq.base.action.HandlerAction;
import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.base.VoiceMode;
import com.jieli.bluetooth.bean.command.custom.CustomCmd;
import com.jieli.bluetooth.bean.command.tws.NotifyAdvInfoCmd;
import com.jieli.bluetooth.bean.device.DevBroadcastMsg;
import com.jieli.bluetooth.bean.device.eq.EqInfo;
import com.jieli.bluetooth.bean.device.eq.EqPresetInfo;
import com.jieli.bluetooth.bean.device.status.BatteryInfo;
import com.jieli.bluetooth.bean.parameter.CustomParam;
import com.jieli.bluetooth.bean.parameter.NotifyAdvInfoParam;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;
import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.jieli.bluetooth.interfaces.rcsp.callback.BTRcspEventCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;
import com.jieli.bluetooth.tool.DeviceAddrManager;
import com.selviro.ysappsystemlib.app.YSAppSDK;
import com.selviro.yssound.R;
import com.selviro.yssound.http.api.ProductInfoApi;
import com.selviro.yssound.manager.ActivityManager;
import com.selviro.yssound.other.AppConfig;
import com.selviro.yssound.other.BluetoothUtil;
import com.selviro.yssound.other.LocationUtils;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.other.OnResultCallback;
import com.selviro.yssound.other.bean.DeviceInfo;
import com.selviro.yssound.other.bean.DeviceProductInfo;
import com.selviro.yssound.other.db.DBUtils;
import com.selviro.yssound.other.event.EventUtils;
import com.selviro.yssound.other.sdk.abmate.ABEarbuds;
import com.selviro.yssound.other.sdk.abmate.BleScanManager;
import com.selviro.yssound.other.sdk.abmate.DefaultDeviceCommManager;
import com.selviro.yssound.other.sdk.jieli.FileTransferCmd;
import com.selviro.yssound.other.sdk.jieli.GlassesWIFIControl;
import com.selviro.yssound.ui.activity.HomeActivity;
import com.selviro.yssound.ui.activity.SearchActivity;
import com.selviro.yssound.ui.popup.DeviceConnectedPopup;
import com.selviro.yssound.ui.popup.DeviceScanPopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * Implements HandlerAction, which supplies the post, postDelayed and removeCallbacks calls used
 * below for delayed connection steps and popup timing.
 */
public class SDKUtils implements HandlerAction {

    private static SDKUtils instance;

    private static final String TAG = "SDKUtils";

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls build one object
     * and the constructor registers the RCSP callback and headset receiver once.
     */
    public static synchronized SDKUtils getInstance() {
        if (instance == null) {
            instance = new SDKUtils();
        }
        return instance;
    }

    /**
     * Used in updateTimestamp: if a device is sighted more than 1500 ms after its previous
     * sighting, its first-found record is dropped.
     */
    private static final int PREPARE_DEVICE_BEACON_INTERVAL = 1500;
    /**
     * Used in updateTimestamp: a gap of more than 10000 ms between sightings lifts the temporary
     * popup block on that address. Example: a device is blocked at t=0 and next seen at t=12000,
     * so it is unblocked and can pop up again.
     */
    private static final int PREPARE_DEVICE_BLOCK_TIMEOUT = 10000;
    private static final int PREPARE_DEVICE_DELAY_TIME = 2000;
    /**
     * Lifetime of a scan popup after its device's latest sighting. Every new sighting of the popup
     * device re-arms this 2000 ms close timer.
     */
    private static final int PREPARE_DEVICE_TIMEOUT = PREPARE_DEVICE_DELAY_TIME;

    private final FileTransferCmd fileTransferCmd = new FileTransferCmd()
            .setOnFileReceiveListener(new FileTransferCmd.TestDialog());
    /**
     * True only while the running scan was started by autoStartScan. onScanDevice uses it to
     * choose between popup handling and forwarding to mScanListener; startScan resets it to false.
     */
    private boolean isAutoScan;

    /**
     * Must pair with the single registration in the constructor. Android throws
     * IllegalArgumentException when unregistering a receiver that is not registered, so calling
     * this twice fails.
     */
    public void onDestroy() {
        Utils.getApp().unregisterReceiver(mBluetoothHeadsetStateBroadcastReceiver);
    }

    /**
     * 经典蓝牙连接后，自动连接已添加过的设备
     */
    public boolean autoConnect(Context context, BluetoothDevice device) {
        // Without the connect permission nothing is attempted, and the caller sees false just as
        // for a device that was never added.
        if (!BluetoothUtil.checkHasConnectPermission(context)) {
            return false;
        }
        // Only one device session exists. An active or pending connection therefore wins over a
        // headset broadcast, and nothing is started.
        if (mDeviceInfo != null && mDeviceInfo.isConnect()) {
            LogUtils.d("connect_log", "当前已设备连接");
            return false;
        }
        if (isConnecting()) {
            LogUtils.d("connect_log", "有设备在连接中");
            return false;
        }
        // Matches the system-connected classic address against each stored device. The first match
        // is connected with no listener, so the result shows up only through events and popups.
        for (DeviceInfo deviceInfo : DBUtils.getAllDevice()) {
            if (device.getAddress().equals(deviceInfo.getClassicsAddress())) {
                LogUtils.d("connect_log", "自动连接" + deviceInfo.getName());
                connect(deviceInfo, null);
                return true;
            }
        }
        LogUtils.d("connect_log", "未添加过的设备不自动回连");
        return false;
    }

    /**
     * BTsDK 设备连接回调
     */
    private final BTRcspEventCallback btEventCallback = new BTRcspEventCallback() {
        // btEventCallback receives every RCSP controller event; the constructor registers it.
        // onDiscovery only logs the advertisement as hex, plus the single byte at index 21 of the
        // raw data.
        @Override
        public void onDiscovery(BluetoothDevice device, BleScanMessage bleScanMessage) {
            super.onDiscovery(device, bleScanMessage);

            LogUtils.d("scan_log",
                    "onDiscovery",
                    device.getName(),
                    device.getAddress(),
                    bleScanMessage,
                    ConvertUtils.bytes2HexString(bleScanMessage.getRawData()),
                    ConvertUtils.bytes2HexString(new byte[]{bleScanMessage.getRawData()[21]}));

        }

        @Override
        public void onConnection(BluetoothDevice device, int status) {
            LogUtils.d("SDKUtils", "设备连接状态", device, status);
            // Statuses 1 and 4 are both treated as a finished link. 2 is failure or disconnect, 0
            // is disconnect, and 3 (connecting) is ignored.
            switch (status) {
                case 1:
                case 4:
                    try {
                        // With no target in mDeviceInfo, the app never asked for this link, so the
                        // controller's in-use device is disconnected and the break skips
                        // onConnected.
                        if (mDeviceInfo == null) {
                            if (mRCSPController != null) {
                                LogUtils.d("经典蓝牙自动回连时", mRCSPController.getUsingDevice());
                                if (mRCSPController.getUsingDevice() != null) {
                                    mRCSPController.disconnectDevice(mRCSPController.getUsingDevice());
                                }
                            }
                            break;
                        } else if (isConnect(device.getAddress()) && mConnectListener == null) {
                            break;
                        } else {
                            // Asks for settings, the current voice mode and all voice modes. The
                            // answers come back later through onDeviceSettingsInfo,
                            // onCurrentVoiceMode and onVoiceModeList. Any exception is printed,
                            // and onConnected still runs after the try.
                            mRCSPController.getDeviceSettingsInfo(device, -1, null);
                            //发送获取设备降噪模式
                            mRCSPController.getCurrentVoiceMode(device, null);
                            mRCSPController.getAllVoiceModes(device, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    onConnected();
                    break;
                case 2: //连接失败
                    // Status 2 for an address that isConnect already accepts is treated as a
                    // disconnect and not as a failed attempt. Any other address ends the pending
                    // attempt through onConnectFailed.
                    if (isConnect(device.getAddress())) {
                        LogUtils.e("耳机入仓，有时候回调这里：如果是连接状态，则认为是断开");
                        onDisconnect(device.getAddress());
                    } else {
                        LogUtils.e("否则是连接失败");
                        onConnectFailed();
                    }
                    break;
                case 0: //已断开
                    onDisconnect(device.getAddress());
                    break;
                case 3: //连接中
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onShowDialog(BluetoothDevice device, BleScanMessage bleScanMessage) {
            super.onShowDialog(device, bleScanMessage);
        }

        @Override
        public void onBondStatus(BluetoothDevice device, int status) {
            super.onBondStatus(device, status);
            LogUtils.d("SDKUtils", "onBondStatus", device.getName(), status);
            // Acts only while a connection is pending for an isLanXun device with a waiting
            // listener and a matching classic address. connect() starts createBond when the device
            // is not bonded, so BOND_BONDED re-enters connect, which now takes the bonded path.
            if (mDeviceInfo != null && mDeviceInfo.isConnect() != true) {
                if (mConnectListener == null) {
                    return;
                }
                if (!device.getAddress().equals(mDeviceInfo.getClassicsAddress())) {
                    return;
                }
                if (!isLanXun()) {
                    return;
                }
                // Bonding success restarts connect for the same device and listener; bonding
                // failure ends the attempt.
                if (status == BluetoothDevice.BOND_BONDED) {
                    connect(mDeviceInfo, mConnectListener);
                } else if (status == BluetoothDevice.BOND_NONE) {
                    onConnectFailed();
                }
            }
        }

        @Override
        public void onSwitchConnectedDevice(BluetoothDevice bluetoothDevice) {
            super.onSwitchConnectedDevice(bluetoothDevice);
        }

        @Override
        public void onError(BaseError baseError) {
            super.onError(baseError);
            LogUtils.e("SDKUtils", "onError", baseError);
            LogUtils.i("sdk_app", baseError.toString());
        }

        @Override
        public void onDeviceBroadcast(BluetoothDevice device, DevBroadcastMsg msg) {
            super.onDeviceBroadcast(device, msg);
        }

        @Override
        public void onDeviceData(BluetoothDevice device, byte[] data) {
            super.onDeviceData(device, data);
            LogUtils.d("onDeviceData", data, HexUtils.bytesToHex(data));
        }

        @Override
        public void onTwsStatusChange(BluetoothDevice device, boolean isTwsConnected) {
            super.onTwsStatusChange(device, isTwsConnected);
            // The TWS flag is posted unchanged as event 1007 for any device, without checking that
            // it is the connected one.
            LogUtils.d("SDKUtils", "TWS状态变化", isTwsConnected);
            //发送tws状态
            EventUtils.post(1007, isTwsConnected);
        }

        @Override
        public void onAdapterStatus(boolean bEnabled, boolean bHandsFreeEnabled) {
            LogUtils.d("SDKUtils", "蓝牙适配器状态", bEnabled, bHandsFreeEnabled);
            // When the adapter turns off, sighting times and the popup block list are cleared, any
            // pending connection is failed and scanning stops. Devices found after the adapter
            // comes back start with no history.
            if (bEnabled == false) {

                //清除计时
                if (mTimeFirstFound != null) {
                    mTimeFirstFound.clear();
                }

                //清除计时
                if (mTimeLastSeen != null) {
                    mTimeLastSeen.clear();
                }

                //清除拉黑列表
                if (mTempBlocklist != null) {
                    mTempBlocklist.clear();
                }
                if (isConnect() != true) {
                    if (isConnecting() == true) {
                        //连接失败
                        onConnectFailed();
                    }
                }
                //停止扫描
                stopScan();
            } else {
                // When the adapter turns on, an automatic scan starts only if
                // MyUtils.checkPermissions passes for the top activity; autoStartScan then applies
                // its own guards.
                if (MyUtils.checkPermissions(ActivityUtils.getTopActivity())) {
                    //启动自动扫描
                    autoStartScan();
                }
            }
        }

        @Override
        public void onDiscoveryStatus(boolean bEnabled, boolean bHandsFreeEnabled) {
            super.onDiscoveryStatus(bEnabled, bHandsFreeEnabled);
            LogUtils.d("SDKUtils", "发现状态", bEnabled, bHandsFreeEnabled);
        }

        @Override
        public void onDeviceCommand(BluetoothDevice device, CommandBase cmd) {
            super.onDeviceCommand(device, cmd);
            // Any command from the target's classic address while a connection is pending counts
            // as success. onConnected clears mIsConnecting, so later commands do not trigger it
            // again.
            if (mIsConnecting == true) {
                if (mDeviceInfo != null && mDeviceInfo.isConnect() == false) {
                    if (mDeviceInfo.getClassicsAddress().equals(device.getAddress())) {
                        LogUtils.d("连接成功   onDeviceCommand");
                        onConnected(); //连接成功
                    }
                }
            }

            // Commands are dispatched by numeric id: 194 is cast to NotifyAdvInfoCmd, 255 to
            // CustomCmd, and 196 starts a fresh settings fetch. Other ids only pass the connection
            // check above.
            switch (cmd.getId()) {
                //获取广播信息 - 响应
                case 194:
                    // A null param ends the handling. Battery and charging fields are written only
                    // when the sender is the connected device, and then the whole DeviceInfo is
                    // posted as event 1001.
                    NotifyAdvInfoParam param = ((NotifyAdvInfoCmd) cmd).getParam();
                    if (param == null) return;
                    if (isConnect(device.getAddress())) {
                        mDeviceInfo.setLeftBattery(param.getLeftDeviceQuantity());
                        mDeviceInfo.setIsLeftCharging(param.isLeftCharging());
                        mDeviceInfo.setRightBattery(param.getRightDeviceQuantity());
                        mDeviceInfo.setIsRightCharging(param.isRightCharging());
                        mDeviceInfo.setCaseBattery(param.getChargingBinQuantity());
                        mDeviceInfo.setIsCaseCharging(param.isDeviceCharging());
                        //自定义事件 获取设备电量
                        EventUtils.post(1001, mDeviceInfo);
                    }
                    break;
                case 255:
                    // The first data byte picks the feature and the second is the value posted
                    // under that feature's event code. Data shorter than two bytes is dropped.
                    // Example: data {0x05, 0x01} posts event 1008 with byte 1. The WIFI control
                    // byte passes the whole array to GlassesWIFIControl.parse.
                    CustomCmd customCmd = (CustomCmd) cmd;
                    CustomParam customParam = customCmd.getParam();
                    if (customParam != null) {
                        byte[] data = customParam.getData();
                        if (data == null || data.length < 2) return;
                        if (data[0] == 0x01) {
                            //耳机工作模式
                            EventUtils.post(1006, data[1]);
                        } else if (data[0] == 0x05) {
                            //AI 小助手
                            EventUtils.post(1008, data[1]);
                        } else if (data[0] == 0x06) {
                            //Happy
                            EventUtils.post(1009, data[1]);
                        } else if (data[0] == 0x03) {
                            //体感游戏
                            EventUtils.post(1010, data[1]);
                        } else if (data[0] == 0x0a) {
                            //失眠音乐
                            EventUtils.post(1011, data[1]);
                        } else if (data[0] == 0x0b) {
                            //放松音乐
                            EventUtils.post(1012, data[1]);
                        } else if (data[0] == 0x0c) {
                            //助眠音乐
                            EventUtils.post(1013, data[1]);
                        } else if (data[0] == GlassesWIFIControl.CMD_WIFI_CONTROL) {
                            //WIFI 传输
                            GlassesWIFIControl.getInstance().parse(data);
                        }
                    }
                    break;
                case 196:
                    //其他设置状态
                    SDKUtils.getInstance().JL_updateDeviceSettingInfo(new DataListener<ADVInfoResponse>() {
                        @Override
                        public void onSuccess(ADVInfoResponse data) {

                            boolean isGameMode = false;
                            if (data.getWorkModel() == 2) {
                                isGameMode = true;
                            } else {
                                isGameMode = false;
                            }
                            LogUtils.d("function_log", " isGameMode", isGameMode, data.getWorkModel());
                            EventUtils.post(1006, isGameMode ? (byte) 2 : (byte) 1);
                        }

                        @Override
                        public void onError(String message) {

                        }
                    });
                    break;
            }
        }

        @Override
        public void onDeviceSettingsInfo(BluetoothDevice device, int reason, ADVInfoResponse advInfo) {
            super.onDeviceSettingsInfo(device, reason, advInfo);
            LogUtils.d("SDKUtils",
                    "设备设置信息", device.getName(), reason, advInfo.toString());
            // Settings for a device other than the connected one are only logged. For the
            // connected device the six battery and charging fields are copied and event 1001 is
            // posted.
            if (isConnect(device.getAddress())) {
                //设置左右耳和充电仓的电量
                mDeviceInfo.setLeftBattery(advInfo.getLeftDeviceQuantity());
                mDeviceInfo.setIsLeftCharging(advInfo.isLeftCharging());
                mDeviceInfo.setRightBattery(advInfo.getRightDeviceQuantity());
                mDeviceInfo.setIsRightCharging(advInfo.isRightCharging());
                mDeviceInfo.setCaseBattery(advInfo.getChargingBinQuantity());
                mDeviceInfo.setIsCaseCharging(advInfo.isDeviceCharging());
                //自定义事件 获取设备电量
                EventUtils.post(1001, mDeviceInfo);
            }
        }

        @Override
        public void onBatteryChange(BluetoothDevice device, BatteryInfo batteryInfo) {
            LogUtils.d("SDKUtils", "电量变化", device.getName(), batteryInfo.getBattery());
        }

        @Override
        public void onVoiceModeList(BluetoothDevice device, List<VoiceMode> modeList) {
            super.onVoiceModeList(device, modeList);
            LogUtils.d("SDKUtils", "降噪模式列表", modeList);
        }

        @Override
        public void onCurrentVoiceMode(BluetoothDevice device, VoiceMode voiceMode) {
            super.onCurrentVoiceMode(device, voiceMode);
            LogUtils.d("SDKUtils", "当前降噪模式", voiceMode);
            // The mode is stored on mDeviceInfo and posted as event 1002 only for the connected
            // device, so reports from any other device are dropped.
            if (isConnect(device.getAddress())) {
                mDeviceInfo.setNoiseMode(voiceMode.getMode());
                //自定义事件 降噪模式
                EventUtils.post(1002, voiceMode.getMode());
            }
        }

        @Override
        public void onEqChange(BluetoothDevice device, EqInfo eqInfo) {
            LogUtils.d("eq_log", "onEqChange", eqInfo);
            // Every EQ change is posted as event 1003, whichever device sent it.
            EventUtils.post(1003, eqInfo);
        }

        @Override
        public void onEqPresetChange(BluetoothDevice device, EqPresetInfo eqPresetInfo) {
            super.onEqPresetChange(device, eqPresetInfo);
            LogUtils.d("eq_log", "onEqPresetChange", eqPresetInfo);
        }
    };

    // 经典蓝牙耳机连接状态变化时回连或断开
    private final BroadcastReceiver mBluetoothHeadsetStateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Follows headset-profile state changes from the system. A missing state extra reads
            // as 0, which is STATE_DISCONNECTED, so only transitions the sender actually reported
            // can match the branches below.
            final String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                final BluetoothDevice fromDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (fromDevice != null) {
                    final int previousState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, 0);
                    final int newState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);
                    // Only a CONNECTING to CONNECTED transition triggers autoConnect. A drop to
                    // DISCONNECTED from CONNECTED or DISCONNECTING disconnects the session, but
                    // only if it is the current connected device's classic address.
                    if (previousState == BluetoothProfile.STATE_CONNECTING && newState == BluetoothProfile.STATE_CONNECTED) {
                        LogUtils.d("connect_log", "STATE_CONNECTED", fromDevice.getAddress());
                        autoConnect(context, fromDevice);
                    } else if (BluetoothProfile.STATE_DISCONNECTED == newState
                            && (BluetoothProfile.STATE_DISCONNECTING == previousState
                            || BluetoothProfile.STATE_CONNECTED == previousState)) {
                        LogUtils.d("connect_log", "STATE_DISCONNECTED", fromDevice.getAddress());
                        if (mDeviceInfo != null && mDeviceInfo.isConnect()) {
                            if (mDeviceInfo.getClassicsAddress().equals(fromDevice.getAddress())) {
                                onDisconnect(mDeviceInfo.getClassicsAddress());
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Field initializers run before this body, so mRCSPController is already set even though it is
     * declared further down. mPopupDeviceHandler is final with no initializer, so it must be
     * assigned here.
     */
    public SDKUtils() {
        mRCSPController.addBTRcspEventCallback(btEventCallback);
        Utils.getApp().registerReceiver(
                mBluetoothHeadsetStateBroadcastReceiver,
                new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        );
        mPopupDeviceHandler = ThreadUtils.getUiThreadHandler();
    }

    /**
     * Each stored listener gets at most one call: onConnected, onConnectFailed and onDisconnect
     * each clear mConnectListener after calling it. A listener replaced by a newer connect() call
     * is never called.
     */
    public interface ConnectListener {

        void onConnected();

        void onConnectFailed();
    }

    /**
     * onStartScan comes from startScan. onScan comes from onScanDevice for each reported device
     * while isAutoScan is false, repeat sightings included.
     */
    public interface ScanListener {

        void onStartScan();

        void onScan(DeviceInfo deviceInfo);

        void onEndScan();
    }

    public interface DataListener<T> {
        void onSuccess(T data);

        void onError(String message);
    }

    public interface SettingListener {
        void onSuccess();

        void onError(String message);
    }

    /**
     * The device being connected or already connected, or null when there is none. isLanXun and
     * isJieLi read its IC type, so every stack choice in this class follows whatever is stored
     * here.
     */
    DeviceInfo mDeviceInfo;
    /**
     * Classic addresses whose scan popup the user closed. They get no popup until a sighting gap
     * longer than 10 s, a disconnect of that device, or the adapter turning off.
     */
    private final Set<String> mTempBlocklist = new HashSet<>();
    private boolean mIsScanning;
    /**
     * Set by connect(). Cleared by onConnected, onConnectFailed and onDisconnect. autoConnect,
     * autoStartScan and onScanDevice all refuse to act while it is set.
     */
    private boolean mIsConnecting;
    private ConnectListener mConnectListener;
    /**
     * The auth-info observer is kept in a field so a later connection can remove it before adding
     * its own, and it removes itself once it has accepted auth info.
     */
    private Observer<AuthInfo> mAuthInfoObserver;
    private ScanListener mScanListener;
    DefaultDeviceCommManager mDeviceCommManager = new DefaultDeviceCommManager();
    /**
     * The device's maximum packet size, taken from the MTU reply as a 16-bit value. Both teardown
     * paths for isLanXun devices reset it to null.
     */
    private final MutableLiveData<Short> deviceMaxPacketSize = new MutableLiveData<>(null);

    public DefaultDeviceCommManager getDeviceCommManager() {
        return mDeviceCommManager;
    }

    public RCSPController getRCSPController() {
        return mRCSPController;
    }

    // 记录蓝牙扫描信息
    ScanCallback mABMateScanCallback = new ScanCallback() {
        // mABMateScanCallback turns raw BLE results into DeviceInfo objects for onScanDevice. In
        // debug builds each result also posts event 1000 with true, and stopScan posts it with
        // false.
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (AppConfig.isDebug()) {
                EventUtils.post(1000, true);
            }
            try {
                ScanRecord scanRecord = result.getScanRecord();
                if (scanRecord == null || scanRecord.getBytes() == null) {
                    return;
                }

                // Only the manufacturer-specific block under company id 47138 is read. Results
                // with no recognised device beacon there never reach onScanDevice.
                byte[] manufacturerSpecificData = scanRecord.getManufacturerSpecificData(47138);
                if (AppConfig.isDebug() == false) {
                    LogUtils.d("scan_log", "manufacturerSpecificData", result.getDevice().getAddress(),
                            result.getDevice().getName(),
                            ConvertUtils.bytes2HexString(manufacturerSpecificData));
                }

                if (DeviceBeacon.isDeviceBeacon(manufacturerSpecificData)) {
                    DeviceBeacon deviceBeacon = DeviceBeacon.getDeviceBeacon(manufacturerSpecificData);
                    if (deviceBeacon == null) {
                        return;
                    }
                    //Agent type SDK
                    if (deviceBeacon.getAgentId() != 0) {
                        return;
                    }
                    // Every accepted beacon is cast to EarbudsBeacon. A beacon of another kind
                    // throws ClassCastException, which the catch below logs, and the result is
                    // skipped.
                    ABDevice device = new ABEarbuds(result, (EarbudsBeacon) deviceBeacon);
                    if (TextUtils.isEmpty(device.getName()) && TextUtils.isEmpty(result.getDevice().getName())) {
                        LogUtils.d("ys_log", "device name empty! " + device.getBleAddress());
                        return;
                    }

                    // 为特定品牌过滤
                    if (deviceBeacon.getBrandId() == 9) {
                        return;
                    }

                    //设置设备的信息，包括蓝牙
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.setBluetoothDevice(result.getDevice());
                    // The beacon's name is preferred over the system name. The BLE address comes
                    // from the scan, and the classic address comes from the beacon.
                    deviceInfo.setName(TextUtils.isEmpty(device.getName()) ? result.getDevice().getName() : device.getName());
                    deviceInfo.setBleAddress(result.getDevice().getAddress());
                    deviceInfo.setClassicsAddress(((EarbudsBeacon) deviceBeacon).getBtAddress());
                    deviceInfo.setIcType(deviceBeacon.getIcType());
                    deviceInfo.setBID(deviceBeacon.getBrandId());
                    deviceInfo.setPID(deviceBeacon.getProductId());
                    deviceInfo.setLicense(deviceBeacon.getLicense());
                    deviceInfo.setRssi(result.getRssi());

                    deviceInfo.abDevice = device;
                    // The beacon reports a classic link, but this phone's adapter does not see it
                    // connected, so the earbuds are taken to be linked elsewhere and hidden. If no
                    // remote device can be created, the result is kept.
                    if (((EarbudsBeacon) deviceBeacon).isConnected()) {
                        BluetoothDevice remoteDevice = BluetoothUtil.getRemoteDevice(deviceInfo.getClassicsAddress());
                        if (remoteDevice != null && BluetoothUtil.isBTConnected(remoteDevice) == false) {
                            LogUtils.e("scan_log", "经典蓝牙已连接到其他手机", deviceInfo.getName(), deviceInfo.getClassicsAddress());
                            return;
                        }
                    }
                    // A device that is bonded and not connected is hidden only if it is already
                    // stored in the database. An unknown bonded device still goes through.
                    if (BluetoothUtil.isBondedDevice(deviceInfo.getClassicsAddress())
                            && BluetoothUtil.isBTConnected(deviceInfo.getClassicsAddress()) == false) {
                        LogUtils.e("scan_log", "已绑定设备但经典蓝牙未连接", deviceInfo.getName(), deviceInfo.getClassicsAddress());
                        DeviceInfo deviceInfoDB = DBUtils.getDevice(deviceInfo.getClassicsAddress());
                        if (deviceInfoDB != null) {
                            return;
                        }
                    }

                    onScanDevice(deviceInfo);
                }
            } catch (Exception e) {
                LogUtils.e("scan_log", "Error", e.getMessage());
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {

        }

        @Override
        public void onScanFailed(int errorCode) {
            stopScan();
            LogUtils.e("scan_log", "onScanFailed=" + errorCode);
        }
    };

    /**
     * The library-wide controller instance is shared with JL_ methods and with connect() for
     * isJieLi devices.
     */
    private RCSPController mRCSPController = RCSPController.getInstance();

    /**
     * 是否正在搜索
     */
    public boolean isScanning() {
        return mIsScanning;
    }

    /**
     * 是否正在连接
     */
    public boolean isConnecting() {
        return mIsConnecting;
    }

    /**
     * Compares classic addresses and returns false whenever no popup device is set.
     */
    private boolean isPopupDevice(DeviceInfo item) {
        return currentPopupDevice != null
                && currentPopupDevice.getClassicsAddress().equals(item.getClassicsAddress());
    }

    /**
     * The guards run in this order: auto-popup setting off (which also clears isAutoScan), an
     * automatic scan already running, connected, app in background, connecting, OTA dialog, and
     * search page. A manual scan passes the second guard and is replaced; results then stop
     * reaching mScanListener because isAutoScan turns true.
     */
    public void autoStartScan() {
        if (MyUtils.isAutoPop() == false) {
            isAutoScan = false;
            return;
        }
        //正在自动扫描时不重复扫描
        if (isScanning()) {
            // In debug builds a running automatic scan is restarted and not kept.
            if (isAutoScan && !AppConfig.isDebug()) {
                LogUtils.d("scan_log", "autoStartScan", "APP正在扫描中");
                return;
            }
        }
        //已连接设备不用扫描
        if (isConnect()) {
            return;
        }

        //后台不用扫描
        if (AppUtils.isAppForeground() != true) {
            LogUtils.d("scan_log", "autoStartScan", "APP处于后台，请稍后");
            return;
        }
        if (mIsConnecting == true) {
            LogUtils.d("scan_log", "autoStartScan", "正在连接中，请稍后");
            return;
        }
        if (isShowOTADialog == true) {
            LogUtils.d("scan_log", "autoStartScan", "正在OTA弹窗，请稍后");
            return;
        }
        //搜索界面不用扫描
        Activity topActivity = ActivityManager.getInstance().getTopActivity();
        if (topActivity != null && topActivity instanceof SearchActivity) {
            if (AppConfig.isDebug() == false) {
                LogUtils.d("scan_log", "autoStartScan", "正在扫描页面，请稍后");
            }
            return;
        }

        //停止扫描
        stopScan();
        LogUtils.e("scan_log", "autoStartScan", "开始自动扫描");
        try {
            BleScanManager.startScan(null, mABMateScanCallback);
            // The flags are set only after BleScanManager.startScan returns without throwing. A
            // failure leaves both flags false, as stopScan set them.
            mIsScanning = true;
            isAutoScan = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is stored before stopScan, which does not clear it. fetchConnectedDevice only
     * schedules work, so mIsScanning is already true when that work checks it.
     */
    public void startScan(ScanListener scanListener) {
        mScanListener = scanListener;
        stopScan();
        fetchConnectedDevice();
        BleScanManager.startScan(null, mABMateScanCallback);
        mIsScanning = true;
        isAutoScan = false;

        if (mScanListener != null) {
            mScanListener.onStartScan();
        }
    }

    public void stopScan() {
        LogUtils.d("StopScan");
        // Clearing the reported addresses lets fetchConnectedDevice add system-connected devices
        // again after any restart.
        mScanDevices.clear();
        if (AppConfig.isDebug()) {
            EventUtils.post(1000, false);
        }
        try {
            BleScanManager.stopScan(mABMateScanCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIsScanning = false;
    }

    // 扫描结果（蓝牙经典）
    List<String> mScanDevices = new ArrayList<>();

    /**
     * 将系统已连接、但未在结果集中的经典蓝牙设备补充到结果中
     */
    private void fetchConnectedDevice() {
        // Runs 1000 ms (debug) or 3000 ms later and does nothing if scanning has stopped by then.
        // Each system-connected classic device not yet reported goes to onScanDevice with an empty
        // BLE address and IC type -1, which isLanXun later counts as its own.
        postDelayed(() -> {
            if (isScanning() != true) {
                LogUtils.d("fetchConnectedDevice isScanning", isScanning());
                return;
            } else {
                List<BluetoothDevice> systemConnectedBtDeviceList = BluetoothUtil.getSystemConnectedBtDeviceList();

                for (BluetoothDevice bluetoothDevice : systemConnectedBtDeviceList) {
                    String deviceAddr = bluetoothDevice.getAddress();
                    // 结果集中不包含连接的设备情况下处理
                    if (mScanDevices != null && mScanDevices.contains(deviceAddr) == false) {
                        LogUtils.d("经典蓝牙，过滤添加设备", deviceAddr, bluetoothDevice.getName());

                        DeviceInfo deviceInfo = new DeviceInfo();
                        deviceInfo.setBluetoothDevice(bluetoothDevice);
                        deviceInfo.setName(bluetoothDevice.getName());
                        deviceInfo.setBleAddress("");   //无BLE地址
                        deviceInfo.setClassicsAddress(bluetoothDevice.getAddress());
                        deviceInfo.setIcType(-1);   // 默认传-1

                        onScanDevice(deviceInfo);
                    } else {
                        LogUtils.d("经典蓝牙，过滤添加设备 已存在", deviceAddr, bluetoothDevice.getName());
                    }
                }
            }
        }, AppConfig.isDebug() ? 1000 : 3000);
    }

    /**
     * Product info is requested once per BID/PID pair with a positive BID. The pair is added right
     * after the request starts, and a false result removes it, so a later sighting tries again.
     */
    public void onScanDevice(DeviceInfo deviceInfo) {
        mScanDevices.add(deviceInfo.getClassicsAddress());

        if (!mScanBidPidList.contains(deviceInfo.getBidPid()) && deviceInfo.getBID() > 0) {
            MyUtils.loadDeviceProductInfo(deviceInfo, new OnResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean param) {
                    if (!param) {
                        mScanBidPidList.remove(deviceInfo.getBidPid());
                    }
                }
            });
            mScanBidPidList.add(deviceInfo.getBidPid());
        }

        // Popup path: devices already stored, and any sighting while connected or connecting, are
        // ignored before timing or blocking is checked.
        if (isAutoScan) {
            LogUtils.d("popup_log", "onScanDevice 需要弹窗", deviceInfo.getName());
            // 是否已添加的设备
            if (DBUtils.getDevice(deviceInfo.getClassicsAddress()) != null) {
                LogUtils.d("popup_log", "已添加的设备忽略");
                return;
            }
            if (isConnect() || isConnecting()) {
                LogUtils.d("popup_log", "已连接或连接中");
                return;
            }
            final Date now = Calendar.getInstance().getTime();
            // The last-seen time is updated before the block-list check, so a blocked device that
            // keeps advertising renews its own block. Example: sightings every second keep it
            // blocked for as long as they continue.
            updateTimestamp(deviceInfo.getClassicsAddress(), now);
            // 被拉黑的设备过滤掉，不弹窗
            if (mTempBlocklist.contains(deviceInfo.getClassicsAddress())) {
                LogUtils.d("popup_log", "暂时屏蔽的设备不弹窗", deviceInfo.getName());
                return;
            }
            // 弹窗中的设备重复了
            if (isPopupDevice(deviceInfo)) {
                LogUtils.d("popup_log", "正在弹窗的设备，超时就移除", deviceInfo.getName());// resetClearTimer
                mPopupDeviceHandler.removeCallbacks(mClearPopupDeviceRunnable);
                mPopupDeviceHandler.postDelayed(mClearPopupDeviceRunnable, PREPARE_DEVICE_TIMEOUT);
            } else if (currentPopupDevice == null) {
                if (iSeeYouBefore(deviceInfo.getClassicsAddress())) {
                    LogUtils.d("popup_log", "之前有扫描到，判断下时间");
                    if (iKnowYou(deviceInfo.getClassicsAddress())) {
                        LogUtils.d("popup_log", "判断时间通过");

                        // 手动搜索界面不显示弹窗
                        if (ActivityUtils.getTopActivity() instanceof SearchActivity) {
                            LogUtils.d("popup_log", "手动搜索页面不弹窗");
                            return;
                        }
                        // With no stored product info there is no popup yet. The request started
                        // above can store it, so a later sighting can still show the popup.
                        if (DBUtils.getDeviceProductInfo(deviceInfo) == null) {
                            LogUtils.d("popup_log", "没有图片信息暂不弹窗");
                            return;
                        }
                        // 添加该设备到当前弹窗变量，此设备在循环内仅弹窗一次
                        showDeviceScanPopup(deviceInfo);

                        // 计时器清空
                        mTimeFirstFound.clear();
                        // 启动关闭弹窗计时器
                        mPopupDeviceHandler.postDelayed(mClearPopupDeviceRunnable, PREPARE_DEVICE_TIMEOUT);
                    }
                } else {
                    // 记录首次发现时间
                    mTimeFirstFound.put(deviceInfo.getClassicsAddress(), now);
                }
            }
        } else {
            // Manual path: each filtered sighting goes to the listener, repeats included, and no
            // popup, timing or block-list rule applies.
            LogUtils.d("popup_log", "onScanDevice 不需要弹窗");

            if (mScanListener != null) {
                mScanListener.onScan(deviceInfo);
            }
        }
    }

    /**
     * 更新设备最后发现时间，间隔过长时移除首次发现记录和临时屏蔽
     */
    private void updateTimestamp(String classicsAddress, Date now) {
        // Worked example: last seen at 1000 ms and now 3000 ms. The 2000 ms gap is over 1500, so
        // the first-found entry goes; it is under 10000, so the block stays. The new time is
        // stored in every case.
        Date lastSeen = mTimeLastSeen.get(classicsAddress);
        if (lastSeen != null) {
            if (now.after(new Date(lastSeen.getTime() + PREPARE_DEVICE_BEACON_INTERVAL))) {
                mTimeFirstFound.remove(classicsAddress);
                LogUtils.v("popup_log", "updateTimestamp.remove", classicsAddress);
            }
            if (now.after(new Date(lastSeen.getTime() + PREPARE_DEVICE_BLOCK_TIMEOUT))) {
                mTempBlocklist.remove(classicsAddress);
                LogUtils.v("popup_log", "updateTimestamp mTempBlocklist.remove", classicsAddress);
            }
        }
        mTimeLastSeen.put(classicsAddress, now);
    }

    private boolean iKnowYou(String classicsAddress) {
        return true;
    }

    /**
     * Both maps are keyed by classic address and are cleared when the adapter turns off.
     * mTimeFirstFound is also cleared when a popup opens and for the popup device when a popup
     * closes.
     */
    private final Map<String, Date> mTimeFirstFound = new HashMap<>();
    private final Map<String, Date> mTimeLastSeen = new HashMap<>();
    /**
     * BID/PID keys whose product info is loaded or being loaded. It is not cleared by stopScan, so
     * one request per key serves all scans.
     */
    List<String> mScanBidPidList = new ArrayList<>();

    /**
     * 连接完成时更新蓝牙信息
     */
    public void onConnected() {
        // Marks the session connected, copies the custom EQ names, image index and last preset tag
        // from any stored record, stamps the time, and saves the device to the database and as the
        // current device. Exceptions are printed, and the popup steps after the try still run.
        LogUtils.e("onConnected", mDeviceInfo);
        mIsConnecting = false;
        try {
            if (mDeviceInfo != null) {
                mDeviceInfo.setConnect(true);
                //如果设备库中有关的数据，则获取设备库中数据显示
                DeviceInfo device = DBUtils.getDevice(mDeviceInfo.getClassicsAddress());
                if (device != null) {
                    mDeviceInfo.setNameCustomEq1(device.getNameCustomEq1());
                    mDeviceInfo.setNameCustomEq2(device.getNameCustomEq2());
                    mDeviceInfo.setImageIndex(device.getImageIndex());
                    mDeviceInfo.setLastPresetEqTag(device.getLastPresetEqTag());
                }
                mDeviceInfo.setLastTime(TimeUtils.getNowMills());
                //将数据存入数据库
                DBUtils.saveDevice(mDeviceInfo);
                MyUtils.saveCurrentDevice(mDeviceInfo);

                if (MyUtils.isShowMapFunction(mDeviceInfo)) {
                    LocationUtils.getInstance().startLocation(mDeviceInfo.getClassicsAddress());
                }
            }

            // The listener is cleared right after its call, so a repeated onConnected (for example
            // from further device commands) cannot notify it again.
            if (mConnectListener != null) {
                mConnectListener.onConnected();
                mConnectListener = null;
            }

            //通知设备已连接
            EventUtils.post(1005);

            // For isJieLi devices the controller is told to stop advertising once connected; false
            // is passed to controlAdvBroadcast.
            if (isJieLi()) {//杰理的在经典蓝牙连接成功后，先关闭广播
                if (mRCSPController != null && mRCSPController.getUsingDevice() != null) {
                    mRCSPController.controlAdvBroadcast(mRCSPController.getUsingDevice(), false, null);
                }
            }

            //停止扫描
            stopScan();

            //获取产品库的名称
            DeviceProductInfo deviceProductInfo = DBUtils.getDeviceProductInfo(mDeviceInfo);
            // The reported name is the product catalogue name when stored product info exists,
            // otherwise the device's own name. BID and PID are sent as decimal strings.
            String deviceName = mDeviceInfo.getName();
            if (deviceProductInfo != null) {
                ProductInfoApi.Bean productInfoBean = GsonUtils.fromJson(deviceProductInfo.getInfo(), ProductInfoApi.Bean.class);
                deviceName = productInfoBean.getName();
            }
            //上报设备连接信息
            YSAppSDK.getInstance().appDevice(String.valueOf(mDeviceInfo.getPID()), mDeviceInfo.getClassicsAddress(), String.valueOf(mDeviceInfo.getBID()), deviceName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs before showDeviceConnectedPopup, so that popup's delayed post is scheduled after
        // this removal and is not cancelled by it.
        removeCallbacks();
        showDeviceConnectedPopup(mDeviceInfo);
    }


    /**
     * Refreshes a connected popup only while it is showing; a hidden or missing popup is left as
     * it is.
     */
    public void updateConnectPop(DeviceInfo deviceInfo) {
        if (getInstance().deviceConnectedPopup != null) {
            if (getInstance().deviceConnectedPopup.isShowing()) {
                getInstance().deviceConnectedPopup.updateDeviceInfo(deviceInfo);
            }
        }
    }

    /**
     * 显示【设备已连接】窗口
     */
    public DeviceConnectedPopup.Builder deviceConnectedPopup;

    /**
     * Waits 500 ms so battery data can arrive, then shows the popup only if the device is still
     * connected and one earbud reports more than 0. Example: left 0 and right 80 shows it; both 0
     * shows nothing.
     */
    public void showDeviceConnectedPopup(DeviceInfo deviceInfo) {
        if (MyUtils.isAutoPop() == false) {
            LogUtils.d("showDeviceConnectedPopup", false);
            return;
        }

        //需要更新电量后再提示
        postDelayed(() -> {
            if (deviceInfo != null && deviceInfo.isConnect() && (deviceInfo.getLeftBattery() > 0 || deviceInfo.getRightBattery() > 0)) {
                LogUtils.d("scan_log", "显示连接完成弹窗", deviceInfo);

                //查询当前Activity 并弹窗
                Activity topActivity = ActivityManager.getInstance().getTopActivity();
                if (deviceScanPopup != null) {//先取消扫描弹窗
                    deviceScanPopup.dismiss();
                }
                if (deviceConnectedPopup != null) {//连接弹窗
                    deviceConnectedPopup.dismiss();
                }

                // A non-null currentPopupDevice stops onScanDevice from opening a scan popup while
                // this one is showing. Set after the dismisses above, whose listeners clear it.
                currentPopupDevice = deviceInfo;  //防止扫描弹窗
                // currentPopupDevice is set even when no activity can host the popup, so scan
                // popups stay blocked until something clears it.
                if (topActivity != null && !topActivity.isFinishing()) {

                    deviceConnectedPopup = new DeviceConnectedPopup
                            .Builder(topActivity)
                            .addOnDismissListener(popupWindow -> closeDeviceConnectedPopup())
                            .setListener(window -> window.dismiss());
                    deviceConnectedPopup.setData(deviceInfo);
                    deviceConnectedPopup.showAtLocation(topActivity.getWindow().getDecorView());
                } else {
                    LogUtils.e("topActivity null!!!");
                }

            }

        }, 500L);

    }

    /**
     * 显示【扫描完成】窗口
     */
    DeviceScanPopup.Builder deviceScanPopup;

    /**
     * currentPopupDevice is set before anything else, so the device counts as the popup device
     * even if no live activity is available to show it.
     */
    public void showDeviceScanPopup(DeviceInfo deviceInfo) {
        LogUtils.d("scan_log", "显示扫描弹窗", deviceInfo);
        currentPopupDevice = deviceInfo;  //防止并发

        //查询当前Activity 并弹窗
        Activity topActivity = ActivityManager.getInstance().getTopActivity();

        if (deviceScanPopup != null) {
            deviceScanPopup.dismiss();
        }
        if (deviceConnectedPopup != null) {
            deviceConnectedPopup.dismiss();
        }

        if (topActivity != null && !topActivity.isDestroyed() && !topActivity.isFinishing()) {

            deviceScanPopup = new DeviceScanPopup
                    .Builder(topActivity)
                    .addOnDismissListener(popupWindow -> closeDeviceScanPopup(false))
                    .setListener(new DeviceScanPopup.OnListener() {

                        @Override
                        public void onClose(BasePopupWindow popupWindow) {
                            // Closing through the button blocks the address for later popups, and
                            // the dismiss that follows runs closeDeviceScanPopup(false). onConnect
                            // does nothing here.
                            mTempBlocklist.add(deviceInfo.getClassicsAddress());
                            popupWindow.dismiss();
                        }

                        @Override
                        public void onConnect(BasePopupWindow popupWindow) {

                        }
                    });


            deviceScanPopup.setData(deviceInfo);
            deviceScanPopup.showAtLocation(topActivity.getWindow().getDecorView());
        }
    }

    /**
     * mClearPopupDeviceRunnable calls this version on timeout, so the popup is dismissed as well
     * as having its state cleared.
     */
    public void closeDeviceScanPopup() {
        closeDeviceScanPopup(true);
    }

    /**
     * The dismiss listener passes false so it does not dismiss the popup again. Every call cancels
     * the close timer, forgets the popup device's first-found time and clears currentPopupDevice.
     */
    public void closeDeviceScanPopup(boolean dismiss) {
        LogUtils.d("popup_log", "关闭扫描弹窗");
        mPopupDeviceHandler.removeCallbacks(mClearPopupDeviceRunnable);

        if (currentPopupDevice != null) {
            mTimeFirstFound.remove(currentPopupDevice.getClassicsAddress());
        }
        currentPopupDevice = null;
        // 再多检查一次。popup安全性检查
        if (deviceScanPopup != null && dismiss) {
            deviceScanPopup.dismiss();
        }
    }

    public void closeDeviceConnectedPopup() {
        LogUtils.d("popup_log", "关闭连接完成弹窗");
        // Posted so that it runs after the dismiss that triggered it has finished. A popup shown
        // in the meantime is left alone.
        DeviceConnectedPopup.Builder popup = deviceConnectedPopup;
        post(() -> {
            if (popup != deviceConnectedPopup) {
                return;
            }
            if (currentPopupDevice != null) {
                mTimeFirstFound.remove(currentPopupDevice.getClassicsAddress());
            }
            currentPopupDevice = null;
            // 再多检查一次。popup安全性检查
            if (deviceConnectedPopup != null) {
                deviceConnectedPopup.dismiss();
            }
        });
    }

    private boolean iSeeYouBefore(String classicsAddress) {
        return true;
    }

    /**
     * Acts only if the address is the current device's classic address, or if both earbud
     * batteries read 0, in which case any address, even empty, qualifies. It then releases the
     * session, clears mDeviceInfo, closes the connected popup and posts event 1004.
     */
    final void onDisconnect(String address) {
        LogUtils.e("ys_log", "onDisconnect! " + (mDeviceInfo == null ? "mDeviceInfo=null" : mDeviceInfo.toString()), address);
        //地址是当前设备，或者左右耳电量都为0时，才按断开处理
        if (mDeviceInfo == null || !((!TextUtils.isEmpty(address) && address.equals(mDeviceInfo.getClassicsAddress()))
                || (mDeviceInfo.getLeftBattery() == 0 && mDeviceInfo.getRightBattery() == 0))) {
            return;
        }
        // Marked disconnected before anything else, so isConnect() already returns false when the
        // listener and events below run.
        mDeviceInfo.setConnect(false);

        if (MyUtils.isShowMapFunction(mDeviceInfo)) {
            //开始定位
            LocationUtils.getInstance().startLocation(mDeviceInfo.getClassicsAddress());
        }

        if (mConnectListener != null) {
            // The listener is read again when the post runs, in case onConnected or
            // onConnectFailed has already used and cleared it.
            post(() -> {
                if (mConnectListener != null) {
                    mConnectListener.onConnectFailed();
                    mConnectListener = null;
                }
            });
        }

        try {
            if (mDeviceInfo.abDevice != null) {
                mDeviceInfo.abDevice.setConnectionStateCallback(null);
            }

            // isLanXun is checked while mDeviceInfo is still set. After it is nulled below, both
            // stack checks return false.
            if (isLanXun()) {
                LogUtils.d("resetDeviceStatus");
                if (mDeviceCommManager != null) {
                    mDeviceCommManager.resetDeviceStatus();
                }
                if (deviceMaxPacketSize != null) {
                    deviceMaxPacketSize.postValue(null);
                }
            }
            // The block is lifted so the device can pop up again once it advertises after
            // disconnecting.
            mTempBlocklist.remove(mDeviceInfo.getClassicsAddress());
            mDeviceInfo = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIsConnecting = false;
        closeDeviceConnectedPopup(); //关闭连接完成弹窗
        //发送已经断开的广播
        EventUtils.post(1004);
    }

    /**
     * With no session, the device saved as current is reloaded from the database into mDeviceInfo.
     * After that, isLanXun and isJieLi reflect the stored device even though no connection exists.
     */
    public DeviceInfo getDeviceInfo() {
        if (mDeviceInfo == null) {
            String deviceMac = MyUtils.readCurrentDevice();
            mDeviceInfo = DBUtils.getDevice(deviceMac);
        }
        return mDeviceInfo;
    }

    public boolean isConnect() {
        return mDeviceInfo != null && mDeviceInfo.isConnect();
    }

    /**
     * Matches either the BLE or the classic address of the connected device. An empty address or
     * no connection gives false.
     */
    public boolean isConnect(String address) {
        if (isConnect()) {
            if (!TextUtils.isEmpty(address) && (address.equals(mDeviceInfo.getBleAddress()) || address.equals(mDeviceInfo.getClassicsAddress()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Connecting again to the connected device skips the handshake: onConnected runs, the listener
     * gets onConnected and the popup shows again. A different connected device is disconnected
     * first, and the new attempt waits 300 ms; otherwise it is posted with no delay.
     */
    public void connect(DeviceInfo deviceInfo, ConnectListener connectListener) {
        LogUtils.d("ys_log", "connect!!", deviceInfo);

        mConnectListener = connectListener;
        mIsConnecting = true;
        // 停止搜索
        stopScan();
        // 已经连接设备的操作
        if (mDeviceInfo != null && isConnect() && mDeviceInfo.getClassicsAddress().equals(deviceInfo.getClassicsAddress())) {
            LogUtils.e("连接的是当前设备，直接回调");
            onConnected();
            return;
        }

        boolean disconnectedFirst = false;
        if (isConnect()) {
            LogUtils.e("已连接设备先断开");
            // The old device's onDisconnect during the delay must not fail this connection.
            mConnectListener = null;
            disconnect();
            disconnectedFirst = true;
        }

        postDelayed(() -> {
            LogUtils.d("connect thread start...");
            // The flags and target are set again inside the post because an onDisconnect for the
            // old device during the delay clears mIsConnecting and mDeviceInfo.
            mIsConnecting = true;
            mConnectListener = connectListener;
            mDeviceInfo = deviceInfo;
            final String classicsAddress = deviceInfo.getClassicsAddress();
            BluetoothDevice remoteDevice = BluetoothUtil.getRemoteDevice(deviceInfo.getBleAddress());
            if (this.isLanXun()) {

                // Devices from fetchConnectedDevice or the database have no ABDevice, so one is
                // built here from the BLE device, the classic address and whether that classic
                // link is already up.
                if (deviceInfo.abDevice == null) {
                    deviceInfo.abDevice = new ABEarbuds(remoteDevice,
                            BluetoothUtil.isBTConnected(BluetoothUtil.getRemoteDevice(classicsAddress)),
                            classicsAddress);
                }
                // Bonded devices get callbacks and connect on a background thread. Unbonded ones
                // only start bonding, and onBondStatus calls connect() again once bonding
                // succeeds.
                if (BluetoothUtil.isBondedDevice(deviceInfo.getClassicsAddress())) {
                    LogUtils.d("pair ok");
                    deviceInfo.abDevice.setConnectionStateCallback(new ABDevice.ConnectionStateCallback() {
                        @Override
                        public void onConnected(BluetoothDevice device) {

                            LogUtils.d("ys_log", "onConnected", device.getAddress());
                            // Outgoing requests from the comm manager now go through this
                            // ABDevice; response errors are passed to an empty handler.
                            mDeviceCommManager.setCommDelegate(deviceInfo.abDevice);
                            mDeviceCommManager.setResponseErrorHandler(error -> {

                            });
                            ThreadUtils.postOnMainThread(() -> {
                                //如果一开始没获取到设备的认证信息，再次获取设备的认证信息
                                if (deviceInfo.getIcType() == -1 && mDeviceInfo.getBID() <= 0) {
                                    // One observer at a time: an earlier connection's is removed.
                                    mDeviceCommManager.getDeviceAuthInfo().removeObserver(mAuthInfoObserver);
                                    mDeviceCommManager.getDeviceAuthInfo().observeForever(mAuthInfoObserver = deviceAuthInfo -> {
                                        if (deviceAuthInfo != null) {
                                            //设置参数值
                                            LogUtils.d("getDeviceAuthInfo", deviceAuthInfo, mDeviceInfo);
                                            if (mDeviceInfo != null && deviceAuthInfo.getCid() == 8888) {
                                                mDeviceInfo.setBID(deviceAuthInfo.getBid());
                                                mDeviceInfo.setPID(deviceAuthInfo.getPid());
                                                //添加license
                                                mDeviceInfo.setLicense(deviceAuthInfo.getLicense());
                                                mDeviceCommManager.getDeviceAuthInfo().removeObserver(mAuthInfoObserver);
                                                SDKUtils.this.onConnected();
                                            }
                                        }
                                    });

                                    // 设备十一秒内未完成连接，则认为连接失败
                                    postDelayed(() -> {
                                        if (deviceInfo != null) {
                                            // The device is still connecting, or it is not
                                            // connected. If that is still so 11 s after the
                                            // auth-info wait began, the connection is failed and
                                            // torn down.
                                            boolean notConnected = isConnecting() || !isConnect();
                                            if (notConnected) {
                                                LogUtils.e("经典蓝牙里获取的设备：非法设备");
                                                onConnectFailed();
                                                disconnect();
                                            }
                                        }
                                    }, 11000);

                                }
                                // Battery updates are observed against the first HomeActivity in
                                // the activity stack, so they stop with that activity's lifecycle.
                                // If none exists, no updates are received.
                                List<Activity> activityList = ActivityUtils.getActivityList();
                                HomeActivity homeActivity = null;
                                for (Activity activity : activityList) {
                                    if (activity instanceof HomeActivity) {
                                        homeActivity = (HomeActivity) activity;
                                        break;
                                    }
                                }

                                if (homeActivity != null) {
                                    mDeviceCommManager.getDevicePower().observe(homeActivity, devicePower -> {
                                        updateDevicePower(devicePower);
                                    });
                                }
                            });

                            // After 200 ms the retry count is reset and the MTU handler registered
                            // before the read is sent. The MTU reply then sets the packet size and
                            // starts authentication, which leads to onReceiveAuthResult.
                            postDelayed(() -> {
                                    readMtuCount = 0;
                                    registerMaxPacketSizeCallable();
                                    readMtu();
                            }, 200);
                        }

                        @Override
                        public void onDisconnected() {
                            LogUtils.e("蓝讯SDK 设备断开");
                            onDisconnect(classicsAddress);
                        }

                        @Override
                        public void onReceiveAuthResult(ABDevice device, boolean isValid) {
                            LogUtils.d("scan_log", "onReceiveAuthResult", isValid);
                            // A valid result sends the default info request, asking for both
                            // earbuds on isQingLvDeviceOP2. Beacon devices connect at once.
                            // Beacon-less ones wait for the auth-info observer, and the -6 request
                            // only serves to fail on timeout.
                            if (isValid) {
                                // 获取设备信息
                                ThreadUtils.postOnMainThread(() -> {
                                    DeviceInfoRequest request = DeviceInfoRequest.defaultInfoRequest();
                                    if (MyUtils.isQingLvDeviceOP2()) {
                                        request.requireDualDevice();
                                    }
                                    sendDefaultInfoRequest(request);

                                    //如果一开始没获取到设备的认证信息，再次获取设备的认证信息
                                    if (deviceInfo.getIcType() == -1 && mDeviceInfo.getBID() <= 0) {
                                        mDeviceCommManager.sendRequest(new DeviceInfoRequest((byte) -6), new DeviceCommManager.RequestCallback() {
                                            @Override
                                            public void onComplete(Request request, Object results) {
                                            }

                                            @Override
                                            public void onTimeout(Request request) {
                                                //设备连接不上，需要设置连接失败
                                                onConnectFailed();
                                                disconnect();
                                            }
                                        });
                                    } else {
                                        SDKUtils.this.onConnected();
                                    }
                                });
                            } else {
                                // 鉴权失败
                                device.release();

                                ThreadUtils.postOnMainThread(() -> {
                                    onConnectFailed();
                                });
                            }
                        }
                    });
                    deviceInfo.abDevice.setDataDelegate(new ABDevice.DataDelegate() {
                        @Override
                        public void onWriteData(byte[] writeData) {
                            LogUtils.d("SDKUtils", "onWriteData", ConvertUtils.bytes2HexString(writeData));
                        }

                        @Override
                        public void onReceiveData(byte[] data) {
                            // Every byte received goes to the comm manager, which parses replies
                            // such as MTU, auth info and power into their callbacks.
                            mDeviceCommManager.handleData(data);
                            LogUtils.d("SDKUtils", "onReceiveData", ConvertUtils.bytes2HexString(data));
                        }
                    });
                    // The method reference is bound to this ABDevice now, so connect runs on it
                    // even if the field changes before the background thread starts.
                    ThreadUtils.postOnBackgroundThread(deviceInfo.abDevice::connect);
                } else {
                    LogUtils.d("start pair");
                    ThreadUtils.postOnBackgroundThread(deviceInfo.abDevice::createBond);
                }
            } else if (this.isJieLi()) {
                // isJieLi devices connect by classic address through the RCSP controller. The
                // result comes back through onConnection or onDeviceCommand in btEventCallback.
                BluetoothDevice bluetoothDevice = com.jieli.bluetooth.utils.BluetoothUtil.getRemoteDevice(mDeviceInfo.getClassicsAddress());
                DeviceAddrManager.getInstance().saveDeviceConnectWay(bluetoothDevice, 1);
                RCSPController.getInstance().connectDevice(bluetoothDevice);
            }
        }, disconnectedFirst ? 300 : 0);

    }

    /**
     * Counts MTU read attempts for the current connection. It is reset before the first read of
     * each connection and checked on every timeout.
     */
    int readMtuCount;

    /**
     * Each timeout resends the same request object with a new callback, and completion only logs.
     * The caller therefore gets no result from this method.
     */
    final void sendDefaultInfoRequest(DeviceInfoRequest infoRequest) {
        LogUtils.d("sendDefaultInfoRequest", infoRequest);
        mDeviceCommManager.sendRequest(infoRequest, new DeviceCommManager.RequestCallback() {
            @Override
            public void onComplete(Request request, Object results) {
                LogUtils.d("sendDefaultInfoRequest onComplete", request);
            }

            @Override
            public void onTimeout(Request request) {
                LogUtils.e("sendDefaultInfoRequest onTimeout", request);
                sendDefaultInfoRequest(infoRequest);
            }
        });
    }

    /**
     * Worked trace: the first timeout sees count 1 and reads again. The second sees count 2, and
     * if the session is still not connected the connection is failed and torn down.
     */
    final void readMtu() {
        readMtuCount++;
        mDeviceCommManager.sendRequest(new DeviceInfoRequest((byte) -1), new DeviceCommManager.RequestCallback() {
            @Override
            public void onComplete(Request request, Object results) {
                LogUtils.e("onComplete", "MTU读取完成");
            }

            @Override
            public void onTimeout(Request request) {
                LogUtils.e("onTimeout", "MTU读取超时", readMtuCount);
                if (readMtuCount >= 2) {
                    if (mDeviceInfo != null) {
                        boolean notConnected = isConnecting() || !isConnect();
                        if (notConnected) {
                            LogUtils.e("读取MTU多次未收到回复，认为连接失败");
                            onConnectFailed();
                            disconnect();
                        }
                    }
                } else {
                    LogUtils.e("再次读取MTU");
                    //失败后再次读取
                    readMtu();
                }
            }
        });
    }

    /**
     * 连接失败
     */
    final void onConnectFailed() {
        LogUtils.e("onConnectFailed", mDeviceInfo);

        mIsConnecting = false;

        if (mConnectListener != null) {
            mConnectListener.onConnectFailed();
            mConnectListener = null;
        }
    }

    /**
     * Marks the device disconnected but keeps mDeviceInfo and posts no event. isLanXun devices
     * lose their callbacks and ABDevice and have the comm manager reset; isJieLi devices ask the
     * controller to drop its in-use device.
     */
    public void disconnect() {
        //断开连接
        LogUtils.d("disconnect", mDeviceInfo);

        //设置为未连接
        if (mDeviceInfo != null) {
            mDeviceInfo.setConnect(false);
            if (isLanXun()) {
                if (mDeviceInfo.abDevice != null) {
                    // Callbacks are detached before release, so whatever the released device
                    // reports afterwards no longer reaches this class.
                    mDeviceInfo.abDevice.setConnectionStateCallback(null);
                    mDeviceInfo.abDevice.setDataDelegate(null);
                    mDeviceInfo.abDevice.release();
                    mDeviceInfo.abDevice = null;
                }
                mDeviceCommManager.setCommDelegate(null);
                mDeviceCommManager.setResponseErrorHandler(null);
                mDeviceCommManager.reset();
                mDeviceCommManager.resetDeviceStatus();
                deviceMaxPacketSize.postValue(null);
            } else if (isJieLi()) {

                if (mRCSPController != null && mRCSPController.isDeviceConnected()) {
                    if (mRCSPController.getUsingDevice() != null) {
                        mRCSPController.disconnectDevice(mRCSPController.getUsingDevice());
                    }
                }

            }
        }
    }

    /**
     * A missing side counts as level 0 and not charging. Example: no case power gives case battery
     * 0 while the earbuds keep their reported levels. Event 1001 follows every accepted update.
     */
    public void updateDevicePower(DevicePower devicePower) {
        if (devicePower == null || mDeviceInfo == null) {
            return;
        }
        LogUtils.d("SDKUtils", "devicePower", "left=" + (devicePower.getLeftSidePower() != null ? devicePower.getLeftSidePower().getPowerLevel() : -1)
                + " right=" + (devicePower.getRightSidePower() != null ? devicePower.getRightSidePower().getPowerLevel() : -1)
                + " case=" + (devicePower.getCasePower() != null ? devicePower.getCasePower().getPowerLevel() : -1));
        //设置左右耳，
        mDeviceInfo.setLeftBattery(devicePower.getLeftSidePower() != null ? devicePower.getLeftSidePower().getPowerLevel() : 0);
        mDeviceInfo.setIsLeftCharging(devicePower.getLeftSidePower() != null ? devicePower.getLeftSidePower().isCharging() : false);
        mDeviceInfo.setRightBattery(devicePower.getRightSidePower() != null ? devicePower.getRightSidePower().getPowerLevel() : 0);
        mDeviceInfo.setIsRightCharging(devicePower.getRightSidePower() != null ? devicePower.getRightSidePower().isCharging() : false);
        mDeviceInfo.setCaseBattery(devicePower.getCasePower() != null ? devicePower.getCasePower().getPowerLevel() : 0);
        mDeviceInfo.setIsCaseCharging(devicePower.getCasePower() != null ? devicePower.getCasePower().isCharging() : false);

        //自定义事件 获取设备电量
        EventUtils.post(1001, mDeviceInfo);
    }

    /**
     * 注册 Max 报文长度回调接口
     */
    final void registerMaxPacketSizeCallable() {
        mDeviceCommManager.registerDeviceInfoCallback((byte) -1, MtuPayloadHandler.class, result -> {
            LogUtils.d("Max Packet Size: %s", result);
            if (result != null) {
                mDeviceCommManager.unregisterDeviceInfoCallback((byte) -1);
                deviceMaxPacketSize.setValue((short) (result & 0xffff));
                mDeviceCommManager.setMaxPacketSize(result);

                if (mDeviceInfo != null && mDeviceInfo.abDevice != null) {
                    mDeviceInfo.abDevice.startAuth();
                }
            }
        });
    }

    /**
     * IC types 0 and -1 use the ABDevice stack, and isJieLi uses 1. With no mDeviceInfo all three
     * checks are false.
     */
    public boolean isLanXun() {
        return mDeviceInfo != null && (mDeviceInfo.getIcType() == 0 || mDeviceInfo.getIcType() == -1);
    }

    public boolean isJieLi() {
        return mDeviceInfo != null && mDeviceInfo.getIcType() == 1;
    }

    public boolean isBes() {
        // Narrows isLanXun to devices whose brand id is 60.
        return isLanXun() && mDeviceInfo.getBID() == 60;
    }

    /**
     * Built once, so the removeCallbacks and postDelayed calls on mPopupDeviceHandler always pass
     * the same Runnable object and a scheduled close can be cancelled.
     */
    private final Runnable mClearPopupDeviceRunnable = SDKUtils.this::closeDeviceScanPopup;
    /**
     * The device whose scan popup, or connected popup, is open. While it is set, onScanDevice
     * opens no popup for any other device.
     */
    private DeviceInfo currentPopupDevice = null;
    private final Handler mPopupDeviceHandler;
    /**
     * While true, autoStartScan starts no scan.
     */
    public boolean isShowOTADialog; // 是否显示OTA弹窗

    /**
     * Returns the controller's cached info when it has some, otherwise requests it from the in-use
     * device. A failed request is reported as onSuccess(null), so the listener must accept null.
     */
    public void JL_getDeviceInfo(DataListener listener) {
        com.jieli.bluetooth.bean.device.DeviceInfo deviceInfo = mRCSPController.getDeviceInfo();
        if (deviceInfo == null) {
            mRCSPController.requestDeviceInfo(mRCSPController.getUsingDevice(), -1, new OnRcspActionCallback<com.jieli.bluetooth.bean.device.DeviceInfo>() {
                @Override
                public void onSuccess(BluetoothDevice device, com.jieli.bluetooth.bean.device.DeviceInfo data) {
                    listener.onSuccess(data);
                }

                @Override
                public void onError(BluetoothDevice device, BaseError error) {
                    listener.onSuccess(null);
                }
            });
        } else {
            listener.onSuccess(deviceInfo);
        }
    }

    /**
     * Settings are read from the controller's in-use device, and an error reaches the listener as
     * the BaseError message.
     */
    public void JL_updateDeviceSettingInfo(DataListener listener) {
        mRCSPController.getDeviceSettingsInfo(mRCSPController.getUsingDevice(), -1, new OnRcspActionCallback<ADVInfoResponse>() {
            @Override
            public void onSuccess(BluetoothDevice device, ADVInfoResponse data) {
                LogUtils.d("ys_log", "JL_updateDeviceSettingInfo onSuccess=" + data.toString());
                listener.onSuccess(data);
            }

            @Override
            public void onError(BluetoothDevice device, BaseError error) {
                LogUtils.d("ys_log", "JL_updateDeviceSettingInfo onError=" + error.toString());
                listener.onError(error.getMessage());
            }
        });
    }

    public void JL_modifyDeviceSettingsInfo(int type, byte[] params, SettingListener listener) {
        mRCSPController.modifyDeviceSettingsInfo(mRCSPController.getUsingDevice(), type, params, new OnRcspActionCallback<Integer>() {
            @Override
            public void onSuccess(BluetoothDevice device, Integer message) {
                LogUtils.d("ys_log", "JL_modifyDeviceSettingsInfo  onSuccess type="+type+" params="+ ConvertUtils.bytes2HexString(params)+" message=" + message);
                // A null or non-zero result is turned into a BaseError with code -1 (for null) or
                // the returned value and op code 192, then sent through onError. Example: a result
                // of 3 reaches the listener as onError with the settings-failed text.
                if (message == null || message.intValue() != 0) {
                    int code = message == null ? -1 : message.intValue();
                    String errorMsg = StringUtils.getString(R.string.settings_failed);
                    BaseError e = new BaseError(code, errorMsg);
                    e.setOpCode(192);
                    onError(device, e);
                    return;
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(BluetoothDevice device, BaseError error) {
                LogUtils.d("ys_log", "JL_modifyDeviceSettingsInfo onError=" + error.toString());
                if (listener != null) {
                    listener.onError(error.getMessage());
                }
            }
        });
    }

}
