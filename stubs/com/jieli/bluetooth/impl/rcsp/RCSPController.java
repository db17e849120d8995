/* Stand-in for the Jieli RCSP SDK (com.jieli.bluetooth): only the members this app calls. */
package com.jieli.bluetooth.impl.rcsp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.jieli.bluetooth.StandInEarbuds;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.base.VoiceMode;
import com.jieli.bluetooth.bean.device.DeviceInfo;
import com.jieli.bluetooth.bean.device.eq.EqInfo;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;
import com.jieli.bluetooth.impl.BluetoothManager;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.BTRcspEventCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Talks to {@link StandInEarbuds#current}: requests change its state and are answered on the main
 * thread through the callback passed in and the registered {@link BTRcspEventCallback}s.
 */
public class RCSPController {
    private static RCSPController instance;

    private final List<BTRcspEventCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothManager bluetoothManager = new BluetoothManager();
    private BluetoothDevice usingDevice;

    public static synchronized RCSPController getInstance() {
        if (instance == null) {
            instance = new RCSPController();
        }
        return instance;
    }

    private RCSPController() {
        // The host's bond and adapter changes are passed on to the callbacks.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        Utils.getApp().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                    notifyEvent(cb -> cb.onBondStatus(device, state));
                } else {
                    boolean on = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF) == BluetoothAdapter.STATE_ON;
                    notifyEvent(cb -> cb.onAdapterStatus(on, on));
                }
            }
        }, filter);
    }

    public void addBTRcspEventCallback(BTRcspEventCallback callback) {
        callbacks.add(callback);
    }

    public BluetoothManager getBluetoothManager() {
        return bluetoothManager;
    }

    public BluetoothDevice getUsingDevice() {
        return usingDevice;
    }

    public boolean isDeviceConnected() {
        return usingDevice != null;
    }

    /** Reaches the earbuds when the device has their classic or BLE address. */
    public void connectDevice(BluetoothDevice device) {
        notifyEvent(cb -> cb.onConnection(device, 3));
        handler.post(() -> {
            StandInEarbuds earbuds = StandInEarbuds.current;
            String address = device.getAddress();
            if (!address.equals(earbuds.edrAddr) && !address.equals(earbuds.bleAddr)) {
                notifyEvent(cb -> cb.onConnection(device, 2));
                return;
            }
            usingDevice = device;
            notifyEvent(cb -> cb.onConnection(device, 1));
            notifyEvent(cb -> cb.onTwsStatusChange(device, earbuds.twsConnected));
        });
    }

    public void disconnectDevice(BluetoothDevice device) {
        if (!isUsing(device)) {
            return;
        }
        usingDevice = null;
        handler.post(() -> notifyEvent(cb -> cb.onConnection(device, 0)));
    }

    public DeviceInfo getDeviceInfo() {
        return usingDevice == null ? null : new DeviceInfo(StandInEarbuds.current);
    }

    public DeviceInfo getDeviceInfo(BluetoothDevice device) {
        return isUsing(device) ? new DeviceInfo(StandInEarbuds.current) : null;
    }

    public void requestDeviceInfo(BluetoothDevice device, int mask, OnRcspActionCallback<DeviceInfo> callback) {
        request(device, callback, DeviceInfo::new);
    }

    public void getDeviceSettingsInfo(BluetoothDevice device, int mask, OnRcspActionCallback<ADVInfoResponse> callback) {
        request(device, callback, earbuds -> {
            ADVInfoResponse response = new ADVInfoResponse(earbuds);
            notifyEvent(cb -> cb.onDeviceSettingsInfo(device, mask, response));
            return response;
        });
    }

    /** type 1 sets the name (UTF-8 bytes), type 5 the work mode (first byte); answers 0 for done. */
    public void modifyDeviceSettingsInfo(BluetoothDevice device, int type, byte[] data, OnRcspActionCallback<Integer> callback) {
        request(device, callback, earbuds -> {
            if (type == 1) {
                earbuds.name = new String(data, StandardCharsets.UTF_8);
            } else if (type == 5 && data.length > 0) {
                earbuds.workModel = data[0];
            }
            // the earbuds report that their settings changed
            notifyEvent(cb -> cb.onDeviceCommand(device, new CommandBase(196)));
            return 0;
        });
    }

    public void controlAdvBroadcast(BluetoothDevice device, boolean enable, OnRcspActionCallback<Boolean> callback) {
        request(device, callback, earbuds -> {
            earbuds.advBroadcast = enable;
            return true;
        });
    }

    public void getCurrentVoiceMode(BluetoothDevice device, OnRcspActionCallback<VoiceMode> callback) {
        request(device, callback, earbuds -> {
            VoiceMode voiceMode = DeviceInfo.findVoiceMode(earbuds);
            notifyEvent(cb -> cb.onCurrentVoiceMode(device, voiceMode));
            return voiceMode;
        });
    }

    public void getAllVoiceModes(BluetoothDevice device, OnRcspActionCallback<List<VoiceMode>> callback) {
        request(device, callback, earbuds -> {
            List<VoiceMode> list = new ArrayList<>(earbuds.voiceModes);
            notifyEvent(cb -> cb.onVoiceModeList(device, list));
            return list;
        });
    }

    public void setCurrentVoiceMode(BluetoothDevice device, VoiceMode voiceMode, OnRcspActionCallback<Boolean> callback) {
        request(device, callback, earbuds -> {
            earbuds.voiceMode = voiceMode.getMode();
            notifyEvent(cb -> cb.onCurrentVoiceMode(device, voiceMode));
            return true;
        });
    }

    /** Custom commands carry no payload the earbuds act on; a connected device acknowledges them. */
    public void sendRcspCommand(BluetoothDevice device, CommandBase command, RcspCommandCallback callback) {
        handler.post(() -> {
            if (callback == null) {
                return;
            }
            if (isUsing(device)) {
                // The acknowledgement is the same command object that was sent, with no reply data
                // from the earbuds, unlike the SDK, whose callback carries the device's response.
                callback.onCommandResponse(device, command);
            } else {
                callback.onErrCode(device, notConnected());
            }
        });
    }

    /** The earbuds restart, which drops the link. */
    public void rebootDevice(BluetoothDevice device, OnRcspActionCallback<Boolean> callback) {
        request(device, callback, earbuds -> true);
        handler.post(() -> disconnectDevice(device));
    }

    public void getEqInfo(BluetoothDevice device, OnRcspActionCallback<Boolean> callback) {
        request(device, callback, earbuds -> {
            EqInfo eq = earbuds.eq;
            notifyEvent(cb -> cb.onEqChange(device, eq));
            return true;
        });
    }

    public void configEqInfo(BluetoothDevice device, EqInfo eqInfo, OnRcspActionCallback<Boolean> callback) {
        request(device, callback, earbuds -> {
            earbuds.eq = eqInfo;
            notifyEvent(cb -> cb.onEqChange(device, eqInfo));
            return true;
        });
    }

    public void configKeySettings(BluetoothDevice device, List<ADVInfoResponse.KeySettings> keySettings, OnRcspActionCallback<Integer> callback) {
        request(device, callback, earbuds -> {
            List<ADVInfoResponse.KeySettings> list = new ArrayList<>();
            for (ADVInfoResponse.KeySettings settings : keySettings) {
                list.add(settings.copy());
            }
            earbuds.keySettings = list;
            return 0;
        });
    }

    private interface Action<T> {
        T run(StandInEarbuds earbuds);
    }

    /** Runs the action on the earbuds on the main thread and answers the callback, if any. */
    private <T> void request(BluetoothDevice device, OnRcspActionCallback<T> callback, Action<T> action) {
        handler.post(() -> {
            if (!isUsing(device)) {
                if (callback != null) {
                    callback.onError(device, notConnected());
                }
                return;
            }
            T result = action.run(StandInEarbuds.current);
            if (callback != null) {
                callback.onSuccess(device, result);
            }
        });
    }

    private boolean isUsing(BluetoothDevice device) {
        return usingDevice != null && device != null && usingDevice.getAddress().equals(device.getAddress());
    }

    private static BaseError notConnected() {
        return new BaseError(1, "device not connected");
    }

    private void notifyEvent(Consumer<BTRcspEventCallback> event) {
        for (BTRcspEventCallback callback : callbacks) {
            event.accept(callback);
        }
    }
}
