/*
 * Lets the user view and change what each tap gesture does on the left or right earbud, through
 * whichever of two device SDKs is active. The radio group picks the side, and each change animates
 * the ear images and loads that side's key settings into the four gesture rows and the four
 * function fields. Tapping a row opens a dialog seeded with the row's current function. The chosen
 * value goes to the device either as a single key request or as the whole edited settings list.
 * Battery readings from observers and events disable a side with no charge and move the selection
 * off it.
 */
package com.selviro.yssound.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bluetrum.devicemanager.cmd.request.DeviceInfoRequest;
import com.bluetrum.devicemanager.cmd.request.KeyRequest;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.device.DeviceInfo;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;
import com.selviro.yssound.R;
import com.selviro.yssound.aop.SingleClick;
import com.selviro.yssound.app.AppActivity;
import com.selviro.yssound.http.glide.GlideApp;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.other.event.MessageEvent;
import com.selviro.yssound.other.sdk.SDKUtils;
import com.selviro.yssound.ui.dialog.KeySettingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class KeySettingActivity extends AppActivity {
    ImageView iv_ear_right;
    ImageView iv_ear_left;

    TextView tv_click_1;
    TextView tv_click_2;
    TextView tv_click_3;
    TextView tv_click_long;

    /**
     * The checked button is the only record of which side is shown and edited, and isLeft reads it
     * each time it is called.
     */
    RadioGroup radio_group;

    View layout_click_3;
    View layout_click_long;

    @Override
    protected int getLayoutId() {
        return R.layout.key_setting_activity;
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        radio_group = findViewById(R.id.radio_group);
        layout_click_3 = findViewById(R.id.layout_click_3);
        layout_click_long = findViewById(R.id.layout_click_long);

        tv_click_1 = findViewById(R.id.tv_click_1);
        tv_click_2 = findViewById(R.id.tv_click_2);
        tv_click_3 = findViewById(R.id.tv_click_3);
        tv_click_long = findViewById(R.id.tv_click_long);

        iv_ear_left = findViewById(R.id.iv_ear_left);
        iv_ear_right = findViewById(R.id.iv_ear_right);

        // Every button is made unclickable for 800 ms after a change, and the delayed task turns
        // them back on, which limits how fast the user can switch sides while animations and loads
        // run.
        radio_group.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < radio_group.getChildCount(); i++) {
                radio_group.getChildAt(i).setClickable(false);
            }
            postDelayed(() -> {
                for (int i = 0; i < radio_group.getChildCount(); i++) {
                    radio_group.getChildAt(i).setClickable(true);
                }
            }, 800);

            // Records when the selection last changed.
            clickTime = TimeUtils.getNowMills();

            // A side with no battery cannot be edited while the other side has some. Checking the
            // other button re-enters this listener with that id, and that second call does the
            // animation and key loading, so this call returns. With both sides at 0 the selected
            // side stays, so the two calls cannot hand the selection back and forth.
            if (checkedId == R.id.radio_left) {
                if (SDKUtils.getInstance().getDeviceInfo().getLeftBattery() <= 0 && SDKUtils.getInstance().getDeviceInfo().getRightBattery() > 0) {
                    radio_group.check(R.id.radio_right);
                    return;
                }
            }

            if (checkedId == R.id.radio_right) {
                if (SDKUtils.getInstance().getDeviceInfo().getRightBattery() <= 0 && SDKUtils.getInstance().getDeviceInfo().getLeftBattery() > 0) {
                    radio_group.check(R.id.radio_left);
                    return;
                }
            }

            // Reached only for a side that passed the battery checks above, or when neither side
            // has battery.
            showAnimation();

            showKeyFunction();
        });

        setOnClickListener(R.id.layout_click_1, R.id.layout_click_2, R.id.layout_click_3, R.id.layout_click_long);
    }

    /**
     * Enables a side only when its level is above 0, and otherwise disables it and selects the
     * other side. With left at 0 and right at 60, left is disabled and right is checked, which
     * fires the listener for right. With both at 0, both are disabled and the second check leaves
     * left selected.
     */
    private void checkBattery(int leftPower, int rightPower) {
        if (leftPower > 0) {
            findViewById(R.id.radio_left).setEnabled(true);
        } else {
            findViewById(R.id.radio_left).setEnabled(false);
            radio_group.check(R.id.radio_right);
        }

        if (rightPower > 0) {
            findViewById(R.id.radio_right).setEnabled(true);
        } else {
            findViewById(R.id.radio_right).setEnabled(false);
            radio_group.check(R.id.radio_left);
        }
    }

    long clickTime;

    /**
     * After 100 ms, both ear images are shown and the selected side zooms big while the other
     * zooms small. isLeft is read when the delayed task runs, not when it is posted.
     */
    private void showAnimation() {
        iv_ear_right.postDelayed(() -> {

            iv_ear_left.setVisibility(View.VISIBLE);
            iv_ear_right.setVisibility(View.VISIBLE);

            iv_ear_left.startAnimation(AnimationUtils.loadAnimation(this, isLeft() ? R.anim.anim_zoom_big : R.anim.anim_zoom_small));
            iv_ear_right.startAnimation(AnimationUtils.loadAnimation(this, isLeft() ? R.anim.anim_zoom_small : R.anim.anim_zoom_big));

        }, 100);
    }

    @Override
    protected void initData() {
        // The ear images stay hidden until the first showAnimation makes them visible.
        iv_ear_left.setVisibility(View.INVISIBLE);
        iv_ear_right.setVisibility(View.INVISIBLE);

        GlideApp.with(getContext()).load(MyUtils.getDeviceImage().getLeftImg()).into(iv_ear_left);
        GlideApp.with(getContext()).load(MyUtils.getDeviceImage().getRightImg()).into(iv_ear_right);

        // Checking left fires the listener installed in initView, which starts the first animation
        // and key load, or moves to right if only the right side has battery.
        radio_group.check(R.id.radio_left);

        if (SDKUtils.getInstance().isLanXun()) {
            // Every non-null connection state triggers a new info request with query type 1, so
            // battery is queried again whenever that state changes.
            SDKUtils.getInstance().getDeviceCommManager().getDeviceTwsConnected().observe(KeySettingActivity.this, deviceTwsConnectedState -> {
                if (deviceTwsConnectedState != null) {
                    LogUtils.d("DeviceTwsConnected", deviceTwsConnectedState);

                    byte queryType = 1;
                    SDKUtils.getInstance().getDeviceCommManager().sendRequest(new DeviceInfoRequest(queryType));//获取电量信息
                }
            });

            SDKUtils.getInstance().getDeviceCommManager().getDevicePower().observe(KeySettingActivity.this, devicePower -> {
                if (devicePower != null) {
                    LogUtils.d("devicePower", devicePower.toString());

                    // A side reported as null counts as 0, so checkBattery disables it.
                    int leftPower = devicePower.getLeftSidePower() == null ? 0 : devicePower.getLeftSidePower().getPowerLevel();
                    int rightPower = devicePower.getRightSidePower() == null ? 0 : devicePower.getRightSidePower().getPowerLevel();

                    checkBattery(leftPower, rightPower);
                }
            });
        }
        if (SDKUtils.getInstance().isJieLi()) {
            // Only devices that pass this version check have their firmware version fetched to
            // decide whether the key dialog opens disabled.
            if (MyUtils.isCheckSettingDeviceByVersion(SDKUtils.getInstance().getDeviceInfo())) {
                SDKUtils.getInstance().JL_getDeviceInfo(new SDKUtils.DataListener<DeviceInfo>() {
                    @Override
                    public void onSuccess(DeviceInfo data) {
                        String currentVersionName = data.getVersionName();
                        LogUtils.d("currentVersionName", currentVersionName);
                        if (!TextUtils.isEmpty(currentVersionName)) {
                            currentVersionName = currentVersionName.replace("V_0.", "V");
                        }
                        if (currentVersionName != null && currentVersionName.contains("1.0.0")) {
                            isDisabledKeySetting = true;
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // A failed query leaves the same state as a matching version: editing
                        // disabled.
                        isDisabledKeySetting = true;
                    }
                });
            }
        }
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // Each row passes its action number (1 single, 2 double, 3 triple, 4 long press) and the
        // stored function for the current side, which seeds the dialog.
        if (v.getId() == R.id.layout_click_1) {
            showKeySettingDialog(isLeft(), 1, mClick1Function);
        } else if (v.getId() == R.id.layout_click_2) {
            showKeySettingDialog(isLeft(), 2, mClick2Function);
        } else if (v.getId() == R.id.layout_click_3) {
            showKeySettingDialog(isLeft(), 3, mClick3Function);
        } else if (v.getId() == R.id.layout_click_long) {
            showKeySettingDialog(isLeft(), 4, mClickLongFunction);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Event type 1007 runs the battery check again from the cached device info, not from the
        // SDK observers.
        if (event.type == 1007) {
            checkBattery(SDKUtils.getInstance().getDeviceInfo().getLeftBattery(),
                    SDKUtils.getInstance().getDeviceInfo().getRightBattery());
        }
    }

    private boolean isLeft() {
        return radio_group.getCheckedRadioButtonId() == R.id.radio_left;
    }

    /**
     * isLeft and action are fixed when the dialog opens, so the result applies to that side even
     * if the selection changes while it is open. The dialog returns data in the UI numbering used
     * by the function fields.
     */
    private void showKeySettingDialog(boolean isLeft, int action, int function) {
        new KeySettingDialog.Builder(getContext(), function, isDisabledKeySetting)
                .setListener((dialog, data) -> {
                    // On this SDK, UI numbers become device numbers as follows: 8 to 1, 2 to 2, 3
                    // to 3, 4 to 4, 9 to 5, 10 to 6, 5 to 7, 11 to 8, 255 to 9 and 250 to 10. Any
                    // other value is sent unchanged, and updateKeyUILanXun applies the reverse
                    // table.
                    if (SDKUtils.getInstance().isLanXun()) {
                        // 转换为设备端的按键功能编号
                        if (data == 3) {
                            data = 3;
                        } else if (data == 4) {
                            data = 4;
                        } else if (data == 9) {
                            data = 5;
                        } else if (data == 10) {
                            data = 6;
                        } else if (data == 5) {
                            data = 7;
                        } else if (data == 8) {
                            data = 1;
                        } else if (data == 2) {
                            data = 2;
                        } else if (data == 11) {
                            data = 8;
                        } else if (data == 255) {
                            data = 9;
                        } else if (data == 250) {
                            data = 10;
                        }
                        // The factory is chosen by side and action. An action outside 1 to 4
                        // leaves this null, and nothing is sent.
                        KeyRequest keyRequest = null;
                        switch (action) {
                            case 1:
                                if (isLeft) {
                                    keyRequest = KeyRequest.LeftSingleTapKeyRequest((byte) data);
                                } else {
                                    keyRequest = KeyRequest.RightSingleTapKeyRequest((byte) data);
                                }
                                break;
                            case 2:
                                if (isLeft) {
                                    keyRequest = KeyRequest.LeftDoubleTapKeyRequest((byte) data);
                                } else {
                                    keyRequest = KeyRequest.RightDoubleTapKeyRequest((byte) data);
                                }
                                break;
                            case 3:
                                if (isLeft) {
                                    keyRequest = KeyRequest.LeftTripleTapKeyRequest((byte) data);
                                } else {
                                    keyRequest = KeyRequest.RightTripleTapKeyRequest((byte) data);
                                }
                                break;
                            case 4:
                                if (isLeft) {
                                    keyRequest = KeyRequest.LeftLongPressKeyRequest((byte) data);
                                } else {
                                    keyRequest = KeyRequest.RightLongPressKeyRequest((byte) data);
                                }
                                break;
                            default:
                                break;
                        }
                        if (keyRequest != null) {//指定设备按键动作后的操作
                            SDKUtils.getInstance().getDeviceCommManager().sendRequest(keyRequest);
                        }
                    } else if (SDKUtils.getInstance().isJieLi()) {
                        // No settings may have been loaded yet, and in that case editing starts
                        // from an empty list.
                        if (mKeySettingsList == null) {
                            mKeySettingsList = new ArrayList<>();
                        }
                        int keyNum = isLeft ? 1 : 2;

                        //先移除 在 添加
                        List<ADVInfoResponse.KeySettings> keySettingsList = new ArrayList<>();
                        // At most one existing entry for this side and action is collected,
                        // because the loop stops at the first match. It is removed after the loop,
                        // so the list is not changed while it is being iterated.
                        for (ADVInfoResponse.KeySettings keySettings : mKeySettingsList) {
                            if (keySettings.getKeyNum() == keyNum && keySettings.getAction() == action) {
                                keySettingsList.add(keySettings);
                                break;
                            }
                        }
                        for (ADVInfoResponse.KeySettings keySettings : keySettingsList) {
                            mKeySettingsList.remove(keySettings);
                        }
                        //添加
                        ADVInfoResponse.KeySettings keySettings = new ADVInfoResponse.KeySettings();
                        keySettings.setAction(action);//动作（1：单击、2：双击、3：三击、4：长按）
                        keySettings.setKeyNum(keyNum);//指定按键（1：左，2：右）
                        keySettings.setFunction(data);//按键功能
                        mKeySettingsList.add(keySettings);
                        // The whole list, holding both sides' entries, goes to the device in use.
                        // Only on success is the screen redrawn from it; on error a toast is the
                        // only response.
                        SDKUtils.getInstance().getRCSPController().configKeySettings(SDKUtils.getInstance().getRCSPController().getUsingDevice(), mKeySettingsList, new OnRcspActionCallback<Integer>() {
                            @Override
                            public void onSuccess(BluetoothDevice device, Integer integer) {
                                updateKeyUIJieLi(mKeySettingsList);//更新界面
                            }

                            @Override
                            public void onError(BluetoothDevice device, BaseError error) {
                                toast(error.getMessage());
                            }
                        });
                    }
                }).show();
    }

    /**
     * Current function of each gesture row for the displayed side, in UI numbering, and 0 when no
     * value is known. Both update methods refresh them, and onClick passes them to the dialog.
     */
    int mClick1Function;
    int mClick2Function;
    int mClick3Function;
    int mClickLongFunction;

    /**
     * Set by the firmware check in initData and passed to every dialog. Nothing on this screen
     * sets it back to false.
     */
    boolean isDisabledKeySetting = false;

    /**
     * Called on every side change. When isLanXun holds, the key-settings data is observed, and
     * each emission is drawn for whichever side is selected at that moment. When isJieLi holds,
     * the settings are fetched and drawn, and a failure leaves the rows as they were.
     */
    private void showKeyFunction() {
        if (SDKUtils.getInstance().isLanXun()) {
            SDKUtils.getInstance().getDeviceCommManager().getDeviceKeySettings().observe(KeySettingActivity.this, map -> {
                if (map != null) {
                    updateKeyUILanXun(map);//按键设置回显
                }
            });
        } else if (SDKUtils.getInstance().isJieLi()) {
            SDKUtils.getInstance().JL_updateDeviceSettingInfo(new SDKUtils.DataListener<ADVInfoResponse>() {
                @Override
                public void onSuccess(ADVInfoResponse data) {
                    updateKeyUIJieLi(data.getKeySettingsList());
                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }

    /**
     * Keys encode side and gesture. Odd keys 1, 3, 5 and 7 are the left single, double, triple and
     * long press, and even keys 2, 4, 6 and 8 are the right ones; entries for the other side are
     * skipped. Values return to UI numbering, so device 7 on key 5 with left selected sets
     * mClick3Function to 5. Values outside the table become 0. The triple and long rows are shown
     * when their key appears but are never hidden here.
     */
    private void updateKeyUILanXun(Map<Integer, Integer> map) {
        LogUtils.d("key_log", "updateKeyUILanXun", map);
        boolean isLeft = isLeft();
        for (Integer key : map.keySet()) {
            Integer data = map.get(key);
            // 设备端的按键功能编号转换为界面使用的编号
            int functionData = 0;
            if (data == 3) {
                functionData = 3;
            } else if (data == 4) {
                functionData = 4;
            } else if (data == 5) {
                functionData = 9;
            } else if (data == 6) {
                functionData = 10;
            } else if (data == 7) {
                functionData = 5;
            } else if (data == 1) {
                functionData = 8;
            } else if (data == 2) {
                functionData = 2;
            } else if (data == 8) {
                functionData = 11;
            } else if (data == 9) {
                functionData = 255;
            } else if (data == 10) {
                functionData = 250;
            }

            if (isLeft) {//左耳
                if (key == 1) {
                    mClick1Function = functionData;
                    tv_click_1.setText(MyUtils.getKeyFunctionStr(functionData));
                } else if (key == 3) {
                    mClick2Function = functionData;
                    tv_click_2.setText(MyUtils.getKeyFunctionStr(functionData));
                } else if (key == 5) {
                    mClick3Function = functionData;
                    tv_click_3.setText(MyUtils.getKeyFunctionStr(functionData));
                    layout_click_3.setVisibility(View.VISIBLE);
                } else if (key == 7) {
                    mClickLongFunction = functionData;
                    tv_click_long.setText(MyUtils.getKeyFunctionStr(functionData));
                    layout_click_long.setVisibility(View.VISIBLE);
                }
            } else {//右耳
                if (key == 2) {
                    mClick1Function = functionData;
                    tv_click_1.setText(MyUtils.getKeyFunctionStr(functionData));
                } else if (key == 4) {
                    mClick2Function = functionData;
                    tv_click_2.setText(MyUtils.getKeyFunctionStr(functionData));
                } else if (key == 6) {
                    mClick3Function = functionData;
                    tv_click_3.setText(MyUtils.getKeyFunctionStr(functionData));
                    layout_click_3.setVisibility(View.VISIBLE);
                } else if (key == 8) {
                    mClickLongFunction = functionData;
                    tv_click_long.setText(MyUtils.getKeyFunctionStr(functionData));
                    layout_click_long.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The list last drawn or edited, kept for both sides. The dialog edits it in place and sends
     * it whole.
     */
    List<ADVInfoResponse.KeySettings> mKeySettingsList;

    final void updateKeyUIJieLi(List<ADVInfoResponse.KeySettings> data) {
        // The caller's list is kept by reference, so later edits in the dialog change that same
        // list.
        mKeySettingsList = data;
        LogUtils.d("mKeySettingsList", this.mKeySettingsList);
        // With a null list the method returns before clearing, so the rows keep their previous
        // values.
        if (mKeySettingsList == null) {
            return;
        }

        boolean isLeft = isLeft();
        int keyNum = isLeft ? 1 : 2;
        // Cleared first, so a gesture this side has no entry for keeps nothing from the other side.
        mClick1Function = mClick2Function = mClick3Function = mClickLongFunction = 0;
        tv_click_1.setText("");
        tv_click_2.setText("");
        tv_click_3.setText("");
        tv_click_long.setText("");
        // Only entries for the selected side count. When two entries share an action, the later
        // one wins.
        for (ADVInfoResponse.KeySettings keySettings : mKeySettingsList) {
            if (keySettings.getAction() == 1 && keySettings.getKeyNum() == keyNum) {
                tv_click_1.setText(MyUtils.getKeyFunctionStr(keySettings.getFunction()));
                mClick1Function = keySettings.getFunction();
            } else if (keySettings.getAction() == 2 && keySettings.getKeyNum() == keyNum) {
                tv_click_2.setText(MyUtils.getKeyFunctionStr(keySettings.getFunction()));
                mClick2Function = keySettings.getFunction();
            } else if (keySettings.getAction() == 3 && keySettings.getKeyNum() == keyNum) {
                tv_click_3.setText(MyUtils.getKeyFunctionStr(keySettings.getFunction()));
                mClick3Function = keySettings.getFunction();
            } else if (keySettings.getAction() == 4 && keySettings.getKeyNum() == keyNum) {
                tv_click_long.setText(MyUtils.getKeyFunctionStr(keySettings.getFunction()));
                mClickLongFunction = keySettings.getFunction();
            }
        }

        // Row visibility follows the label text. A gesture this side has no entry for is hidden.
        layout_click_3.setVisibility(TextUtils.isEmpty(tv_click_3.getText().toString()) ? View.GONE : View.VISIBLE);
        layout_click_long.setVisibility(TextUtils.isEmpty(tv_click_long.getText().toString()) ? View.GONE : View.VISIBLE);
    }
}
