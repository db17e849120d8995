/*
 * Lets the user pick an equalizer for the connected Bluetooth device, either one of the stored
 * presets shown in a list or one of two custom slots whose gains are edited with a seek-bar view.
 * Every choice goes through selectEQ, which stores it in the database, sends the mode and gains to
 * the device through whichever SDK SDKUtils reports, and then reruns initData to rebuild the
 * screen from the database. initData reads the views and adapter created in initView, so it must
 * run after it. On its first run initData also asks the device for its current EQ, and showEQ
 * applies the reported mode.
 */
package com.selviro.yssound.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.bluetrum.devicemanager.DeviceCommManager;
import com.bluetrum.devicemanager.cmd.Request;
import com.bluetrum.devicemanager.cmd.request.EqRequest;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;
import com.selviro.yssound.R;
import com.selviro.yssound.aop.SingleClick;
import com.selviro.yssound.app.AppActivity;
import com.selviro.yssound.http.glide.GlideApp;
import com.selviro.yssound.other.AppConstant;
import com.selviro.yssound.other.DialogUtils;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.other.bean.DeviceInfo;
import com.selviro.yssound.other.bean.EqInfo;
import com.selviro.yssound.other.db.DBUtils;
import com.selviro.yssound.other.event.MessageEvent;
import com.selviro.yssound.other.sdk.SDKUtils;
import com.selviro.yssound.ui.adapter.EqualizerAdapter;
import com.selviro.yssound.ui.dialog.InputDialog;
import com.selviro.yssound.ui.popup.ListPopup;
import com.selviro.yssound.widget.EqSeekBarView;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : eq 均衡器
 */
public final class EqualizerActivity extends AppActivity {

    ImageView iv_ear_left;
    ImageView iv_ear_right;
    RadioGroup radio_group;
    EqSeekBarView eq_view;

    View layout_custom;
    TextView tv_custom_eq;
    ImageView iv_custom_eq;

    /**
     * Device snapshot taken from SDKUtils in initData. Its TWS mode gates every EQ change, and its
     * classic address keys every database lookup here.
     */
    DeviceInfo deviceInfo;

    @Override
    protected void initView() {
        iv_ear_left = findViewById(R.id.iv_ear_left);
        iv_ear_right = findViewById(R.id.iv_ear_right);
        radio_group = findViewById(R.id.radio_group);
        eq_view = findViewById(R.id.eq_view);

        layout_custom = findViewById(R.id.layout_custom);
        tv_custom_eq = findViewById(R.id.tv_custom_eq);
        iv_custom_eq = findViewById(R.id.iv_custom_eq);

        recycler_view_preset = findViewById(R.id.recycler_view_preset);

        mEqualizerAdapter = new EqualizerAdapter(this);
        // Tapping a preset's name applies that EqInfo directly through selectEQ.
        mEqualizerAdapter.setOnChildClickListener(R.id.tv_name, (recyclerView, childView, position) -> {
            selectEQ(mEqualizerAdapter.getItem(position));
        });
        recycler_view_preset.setAdapter(mEqualizerAdapter);

        iv_ear_left.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_zoom_big));
        iv_ear_right.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_zoom_big));

        // isPressed tells a user tap apart from the programmatic check calls in initData and
        // showEQ. Only a tap switches the EQ; a check call only swaps which panel is visible.
        radio_group.setOnCheckedChangeListener((group, checkedId) -> {
            // Outside TWS mode a tap is refused and the other button is checked back. That
            // re-entry sees an unpressed button, so it only restores the other panel. Example:
            // tapping custom while preset is active checks preset again and shows the preset list.
            if (!deviceInfo.isTwsMode() && findViewById(checkedId).isPressed()) {
                DialogUtils.showError(getContext(), R.string.tws_mode_check_tip);
                radio_group.check(checkedId == R.id.radio_preset ? R.id.radio_custom : R.id.radio_preset);
                return;
            }
            if (checkedId == R.id.radio_preset) {
                recycler_view_preset.setVisibility(View.VISIBLE);
                layout_custom.setVisibility(View.GONE);
                if (findViewById(checkedId).isPressed()) {
                    switchPresetEQ();
                }
            } else {
                recycler_view_preset.setVisibility(View.GONE);
                layout_custom.setVisibility(View.VISIBLE);
                if (findViewById(checkedId).isPressed()) {
                    switchCustomEQ();
                }
            }
        });

        // Only the end of a drag is handled. The released gains are written into the custom slot
        // in use and applied through selectEQ, so nothing is sent while the thumb is still moving.
        eq_view.setOnListener(new EqSeekBarView.OnListener() {
            @Override
            public void onChange(List<Float> gains) {
            }

            @Override
            public void onStop(List<Float> gains) {
                EqInfo customEq;
                if (currentEqIndex == 0) {
                    customEq = eqCustom1;
                } else {
                    customEq = eqCustom2;
                }

                // If the slot in use has no stored EqInfo, the drag is not applied.
                if (customEq != null) {
                    customEq.setValues(gains);
                    selectEQ(customEq);
                }
            }
        });

        setOnClickListener(R.id.tv_custom_eq, R.id.iv_custom_eq, R.id.iv_edit_custom_name);
    }

    /**
     * Restores the last preset recorded for this device when its tag still resolves to a stored
     * EqInfo; otherwise it falls back to the adapter's first item.
     */
    private void switchPresetEQ() {
        DeviceInfo device = DBUtils.getDevice(deviceInfo.getClassicsAddress());
        if (device != null && !TextUtils.isEmpty(device.getLastPresetEqTag())) {
            EqInfo eqInfo = DBUtils.getEqByTag(device.getLastPresetEqTag());
            if (eqInfo != null) {
                selectEQ(eqInfo);
                return;
            }
        }
        selectEQ(mEqualizerAdapter.getItem(0));
    }

    /**
     * Re-applies whichever custom slot currentEqIndex points at; an empty slot reaches selectEQ as
     * null.
     */
    private void switchCustomEQ() {
        selectEQ(currentEqIndex == 0 ? eqCustom1 : eqCustom2);
    }

    /**
     * currentEqIndex is the custom slot in use: 0 for the first slot, any other value for the
     * second. eqCustom1 and eqCustom2 hold those slots and are refilled from customEqList on each
     * initData.
     */
    private int currentEqIndex;
    private EqInfo eqCustom1, eqCustom2;
    List<EqInfo> customEqList;
    RecyclerView recycler_view_preset;
    EqualizerAdapter mEqualizerAdapter;

    @Override
    protected void initData() {
        deviceInfo = SDKUtils.getInstance().getDeviceInfo();
        eq_view.setEnabled(false);
        iv_ear_right.setVisibility(deviceInfo.isTwsDevice() ? View.VISIBLE : View.GONE);

        GlideApp.with(getContext()).load(MyUtils.getDeviceImage().getLeftImg()).into(iv_ear_left);
        GlideApp.with(getContext()).load(MyUtils.getDeviceImage().getRightImg()).into(iv_ear_right);

        List<EqInfo> presetEQList = DBUtils.getPresetEqList(deviceInfo.getClassicsAddress());
        mEqualizerAdapter.setData(presetEQList);

        customEqList = DBUtils.getCustomEqList(deviceInfo.getClassicsAddress());
        // Slots are split by custom index: 0 goes to eqCustom1 and every other index to eqCustom2.
        // If several entries share a slot, the last one read wins.
        for (EqInfo equalizer : customEqList) {
            if (equalizer.getCustomIndex() == 0) {
                eqCustom1 = equalizer;
            } else {
                eqCustom2 = equalizer;
            }
        }

        // Only a custom current EQ unlocks the seek bar, checks the custom button and sets the
        // slot label. A preset keeps the bar disabled but still has its gains drawn.
        EqInfo currentEQ = DBUtils.getCurrentEQ(deviceInfo.getClassicsAddress());
        if (currentEQ != null) {
            if (currentEQ.getIsCustom()) {
                eq_view.setEnabled(true);
                DeviceInfo device = DBUtils.getDevice(deviceInfo.getClassicsAddress());
                radio_group.check(R.id.radio_custom);
                currentEqIndex = currentEQ.getCustomIndex();

                if (currentEQ.getCustomIndex() == 0) {
                    // An empty stored name falls back to the default label string for that slot.
                    tv_custom_eq.setText(TextUtils.isEmpty(device.getNameCustomEq1()) ? getString(R.string.custom_eq_1) : device.getNameCustomEq1());
                } else {
                    tv_custom_eq.setText(TextUtils.isEmpty(device.getNameCustomEq2()) ? getString(R.string.custom_eq_2) : device.getNameCustomEq2());
                }
            }

            eq_view.showData(currentEQ.getValues());
        }

        // selectEQ reruns initData after every change, so this flag limits the device query to the
        // first run.
        if (isFirstInitData) {
            getEQ();
            isFirstInitData = false;
        }
    }

    boolean isFirstInitData = true;

    /**
     * Asks the device for its current EQ. On the RCSP path the callback only logs, and
     * onMessageEvent handles type 1003 events that carry the EqInfo. On the DeviceCommManager path
     * the LiveData observer is tied to this activity's lifecycle and passes the mode of each
     * non-null setting to showEQ.
     */
    private void getEQ() {
        if (SDKUtils.getInstance().isJieLi()) {
            SDKUtils.getInstance().getRCSPController().getEqInfo(SDKUtils.getInstance().getRCSPController().getUsingDevice(), new OnRcspActionCallback<Boolean>() {
                @Override
                public void onSuccess(BluetoothDevice bluetoothDevice, Boolean result) {
                    LogUtils.d("eq_log", "getEQSetting", result);
                }

                @Override
                public void onError(BluetoothDevice bluetoothDevice, BaseError error) {
                    LogUtils.d("eq_log", "getEQSetting", error);
                }
            });
        } else if (SDKUtils.getInstance().isLanXun()) {
            SDKUtils.getInstance().getDeviceCommManager().getDeviceEqSetting().observe(this, eqSetting -> {
                if (eqSetting != null) {
                    LogUtils.d("eq_log", "getDeviceEqSetting", "getMode=" + eqSetting.getMode(), "getCustomIndex=" + eqSetting.getCustomIndex(), eqSetting.getGains());
                    showEQ(eqSetting.getMode());
                }
            });
        }
    }


    /**
     * Mirrors a mode reported by the device. A mode below 6 is looked up as a preset for this
     * device, stored as selected and drawn with the seek bar locked. The preset list is then
     * reloaded and the preset button checked. Other modes, and modes with no stored preset, change
     * nothing. Because the check is programmatic, the radio listener only swaps panels and sends
     * nothing back to the device.
     */
    private void showEQ(int mode) {
        if (mode < 6) {//预设模式
            EqInfo eqByMode = DBUtils.getEQByMode(deviceInfo.getClassicsAddress(), mode);
            if (eqByMode != null) {
                eq_view.setEnabled(false);
                DBUtils.selectEQ(deviceInfo.getClassicsAddress(), eqByMode);
                eq_view.showData(eqByMode.getValues());

                List<EqInfo> presetEQList = DBUtils.getPresetEqList(deviceInfo.getClassicsAddress());
                mEqualizerAdapter.setData(presetEQList);
                radio_group.check(R.id.radio_preset);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only type 1003 is handled; its data is cast to the SDK's EqInfo and its mode goes to
        // showEQ.
        if (event.type == 1003) {
            com.jieli.bluetooth.bean.device.eq.EqInfo eqInfo = (com.jieli.bluetooth.bean.device.eq.EqInfo) event.data;
            showEQ(eqInfo.getMode());
        }
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_custom_eq:
            case R.id.tv_custom_eq:
                showCustomEqSelectDialog();
                break;
            case R.id.iv_edit_custom_name:
                // The edit icon renames the slot in use; true means the first slot.
                showEditName(currentEqIndex == 0);
                break;
        }
    }

    /**
     * Central apply path. It refuses outside TWS mode; otherwise it stores the choice, sends it
     * and rebuilds the screen via initData. A null equalizer sends mode 6 with the
     * AppConstant.EQ.EQ_GAINS_CUSTOM gains.
     */
    private void selectEQ(EqInfo equalizer) {
        if (!deviceInfo.isTwsMode()) {
            DialogUtils.showError(getContext(), R.string.tws_mode_check_tip);
            return;
        }
        LogUtils.d("selectEQ", equalizer);
        DBUtils.selectEQ(deviceInfo.getClassicsAddress(), equalizer);
        setEQ(equalizer == null ? 6 : equalizer.getModeId(), equalizer == null ? Arrays.asList(AppConstant.EQ.EQ_GAINS_CUSTOM) : equalizer.getValues());
        initData();
    }

    /**
     * The drop-down lists only the other custom slot's name, so picking it swaps slots. Example:
     * with currentEqIndex 0 the entry is the second slot's name, or its default label, and
     * choosing it applies eqCustom2.
     */
    private void showCustomEqSelectDialog() {
        DeviceInfo device = DBUtils.getDevice(deviceInfo.getClassicsAddress());
        String currentEqName;
        if (currentEqIndex == 0) {
            currentEqName = TextUtils.isEmpty(device.getNameCustomEq2()) ? getString(R.string.custom_eq_2) : device.getNameCustomEq2();
        } else {
            currentEqName = TextUtils.isEmpty(device.getNameCustomEq1()) ? getString(R.string.custom_eq_1) : device.getNameCustomEq1();
        }
        new ListPopup.Builder(this)
                .setList(new String[]{currentEqName})
                .addOnShowListener(window -> iv_custom_eq.setRotation(-90))
                .addOnDismissListener(window -> iv_custom_eq.setRotation(90))
                .setListener((window, position, data) -> selectEQ(currentEqIndex == 0 ? eqCustom2 : eqCustom1))
                .showAsDropDown(tv_custom_eq);
    }

    /**
     * Empty input leaves the dialog open, since dismiss only runs for non-empty text. A name of up
     * to 15 characters is written to the device record and saved, and the label updates at once.
     */
    private void showEditName(boolean isCustom1) {
        new InputDialog.Builder(this)
                .setTitle(R.string.edit_eq_name)
                .setContent(tv_custom_eq.getText().toString())
                .setHint(R.string.edit_eq_name_hint)
                .setMaxLength(15)
                .setCancelable(false)
                .setListener((dialog, content) -> {
                    if (!TextUtils.isEmpty(content)) {
                        dialog.dismiss();
                        DeviceInfo device = DBUtils.getDevice(deviceInfo.getClassicsAddress());
                        if (isCustom1) {
                            device.setNameCustomEq1(content);
                        } else {
                            device.setNameCustomEq2(content);
                        }
                        tv_custom_eq.setText(content);
                        DBUtils.saveDevice(device);
                    }
                }).show();
    }

    /**
     * Sends a mode and gain list to the device through whichever SDK is active. On both paths the
     * callbacks only log, and a timeout is ignored.
     */
    private void setEQ(int mode, List<Float> eqGains) {
        LogUtils.d("eq_log", "setEQ", mode, eqGains);
        if (SDKUtils.getInstance().isLanXun()) {
            byte[] gains = MyUtils.float2ByteArray(eqGains);
            if (SDKUtils.getInstance().getDeviceInfo().getIcType() == -1) {
                LogUtils.d("5656C3 setEQ", eqGains);
                // clamp each gain to [-8, 7] and shift it into the unsigned range
                for (int i = 0; i < gains.length; i++) {
                    int gain = Math.round(gains[i]);
                    gain = Math.max(Math.min(gain, 7), -8);
                    // Adding 8 maps the clamped range [-8, 7] onto [0, 15]. Example: 10 clamps to
                    // 7 and becomes 15, -12 clamps to -8 and becomes 0, and 3 becomes 11.
                    gain += Math.abs(-8);
                    gains[i] = (byte) gain;
                }
            }
            EqRequest request = EqRequest.PresetEqRequest((byte) mode, gains);
            SDKUtils.getInstance().getDeviceCommManager().sendRequest(request, new DeviceCommManager.RequestCallback() {
                @Override
                public void onComplete(Request request, Object response) {
                    LogUtils.d("eq_log", "设置EQ完成", request);
                }

                @Override
                public void onTimeout(Request request) {

                }
            });
        } else if (SDKUtils.getInstance().isJieLi()) {
            // This path sends the converted bytes as they are, without the clamp and shift applied
            // above.
            com.jieli.bluetooth.bean.device.eq.EqInfo eqInfo = new com.jieli.bluetooth.bean.device.eq.EqInfo(mode, MyUtils.float2ByteArray(eqGains));
            SDKUtils.getInstance().getRCSPController().configEqInfo(SDKUtils.getInstance().getRCSPController().getUsingDevice(), eqInfo, new OnRcspActionCallback<Boolean>() {

                @Override
                public void onSuccess(BluetoothDevice bluetoothDevice, Boolean result) {
                    LogUtils.d("eq_log", "setEQSetting onSuccess", result);
                }

                @Override
                public void onError(BluetoothDevice bluetoothDevice, BaseError error) {
                    LogUtils.e("eq_log", "setEQSetting onError", error);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.eq_activity;
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

}
