/*
 * Shows one connected earphone device and its settings, and sends the user's changes to it through
 * one of two Bluetooth SDKs, chosen by SDKUtils.isLanXun() or isJieLi(). initView binds the views,
 * and initData then sets which rows are visible, restores the saved device image and starts every
 * feature read. State comes back to the screen three ways: LiveData observers for the LanXun SDK,
 * callbacks from SDKUtils for the JieLi SDK, and MessageEvent codes handled on the main thread in
 * onMessageEvent. The user acts through onClick, which checks the connection first and then hands
 * off to setter methods that throttle taps, check TWS mode and then send the request. Renaming the
 * device and resetting it to factory settings both delete the stored device record.
 */
package com.selviro.yssound.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bluetrum.devicemanager.DeviceCommManager;
import com.bluetrum.devicemanager.cmd.Request;
import com.bluetrum.devicemanager.cmd.request.AncModeRequest;
import com.bluetrum.devicemanager.cmd.request.BluetoothNameRequest;
import com.bluetrum.devicemanager.cmd.request.ClearPairRecordRequest;
import com.bluetrum.devicemanager.cmd.request.DualDeviceRequest;
import com.bluetrum.devicemanager.cmd.request.FactoryResetRequest;
import com.bluetrum.devicemanager.cmd.request.InEarDetectRequest;
import com.bluetrum.devicemanager.cmd.request.WorkModeRequest;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.SwitchButton;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.base.VoiceMode;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;
import com.jieli.bluetooth.utils.CommandBuilder;
import com.selviro.ai.FeatureAi;
import com.selviro.yssound.R;
import com.selviro.yssound.aop.SingleClick;
import com.selviro.yssound.app.AppActivity;
import com.selviro.yssound.http.api.EditNameReviewApi;
import com.selviro.yssound.http.api.ProductTypeInfoApi;
import com.selviro.yssound.http.glide.GlideApp;
import com.selviro.yssound.http.model.OriginalSoundHttpData;
import com.selviro.yssound.other.BluetoothUtil;
import com.selviro.yssound.other.DialogUtils;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.other.bean.DeviceImageInfo;
import com.selviro.yssound.other.bean.DeviceInfo;
import com.selviro.yssound.other.bean.DeviceProductInfo;
import com.selviro.yssound.other.db.DBUtils;
import com.selviro.yssound.other.event.MessageEvent;
import com.selviro.yssound.other.sdk.SDKUtils;
import com.selviro.yssound.ui.adapter.DeviceImageViewPagerAdapter;
import com.selviro.yssound.ui.dialog.InputDialog;

import java.nio.charset.StandardCharsets;
import java.util.List;

import me.relex.circleindicator.CircleIndicator3;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 设备
 */
public final class DeviceActivity extends AppActivity {

    View layout_battery_case,layout_battery_right,layout_key_setting, layout_map, layout_edit_name,layout_game_mode,layout_head_tracking
            ,layout_noise,layout_dual_device,layout_in_ear_check,layout_eq,layout_reset_factory,layout_spatial_sound;

    TextView tv_battery_case, tv_battery_left,tv_battery_title_left,tv_game_on,tv_game_off,tv_battery_right,tv_sleep_on,tv_sleep_off ;

    ProgressBar progress_bar_case, progress_bar_left,progress_bar_right;
    View tv_noise_off,tv_noise_on,tv_noise_transparent;
    View iv_head_tracking_calibrate,layout_ai_trans,view_case_left,view_case_right;
    ImageView iv_ear_left,iv_ear_right,iv_logo;
    View layout_glasses;
    /**
     * Device snapshot taken from SDKUtils in initData; when it is null the activity finishes
     * before any other method reads it.
     */
    DeviceInfo mDeviceInfo;
    ViewPager2 mViewPager;
    DeviceImageViewPagerAdapter mAdapter;
    CircleIndicator3 mIndicatorView;
    /**
     * Set to true only after the user confirms the post-rename dialog; the disconnect event 1004
     * then opens the system Bluetooth settings screen.
     */
    boolean isStartBluetoothSetting;
    /**
     * Tap timestamps in milliseconds; noiseClickTime throttles noise taps for 3000 ms, and
     * quickClickTime is shared by the game-mode and sleep-mode taps, so a game tap also blocks a
     * sleep tap for 1000 ms.
     */
    long noiseClickTime, quickClickTime;
    SwitchButton switch_dual_device,switch_in_ear_check,switch_spatial_sound,switch_head_tracking,switch_sleep_mode2;
    View layout_sleep_mode,layout_sleep_mode2;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity;
    }

    @Override
    protected void initView() {
        // Binds every view that initData uses, so these lookups must finish before initData runs.
        iv_logo = findViewById(R.id.iv_logo);
        mViewPager = findViewById(R.id.view_pager);
        mIndicatorView = findViewById(R.id.indicator_dot);
        // The adapter is only created here; showDeviceImage fills it and attaches it to the pager.
        mAdapter = new DeviceImageViewPagerAdapter(getContext());
        tv_battery_left = findViewById(R.id.tv_battery_left);
        tv_battery_right = findViewById(R.id.tv_battery_right);
        tv_battery_case = findViewById(R.id.tv_battery_case);
        progress_bar_left = findViewById(R.id.progress_bar_left);
        progress_bar_right = findViewById(R.id.progress_bar_right);
        progress_bar_case = findViewById(R.id.progress_bar_case);
        tv_game_on = findViewById(R.id.tv_game_on);
        tv_game_off = findViewById(R.id.tv_game_off);
        iv_ear_left = findViewById(R.id.iv_ear_left);
        iv_ear_right = findViewById(R.id.iv_ear_right);
        tv_battery_title_left = findViewById(R.id.tv_battery_title_left);
        layout_battery_right = findViewById(R.id.layout_battery_right);
        layout_battery_case = findViewById(R.id.layout_battery_case);
        view_case_left = findViewById(R.id.view_case_left);
        view_case_right = findViewById(R.id.view_case_right);
        layout_key_setting = findViewById(R.id.layout_key_setting);
        layout_eq = findViewById(R.id.layout_eq);
        layout_dual_device = findViewById(R.id.layout_dual_device);
        switch_dual_device = findViewById(R.id.switch_dual_device);
        layout_in_ear_check = findViewById(R.id.layout_in_ear_check);
        switch_in_ear_check = findViewById(R.id.switch_in_ear_check);
        layout_noise = findViewById(R.id.layout_noise);
        tv_noise_off = findViewById(R.id.tv_noise_off);
        tv_noise_on = findViewById(R.id.tv_noise_on);
        tv_noise_transparent = findViewById(R.id.tv_noise_transparent);
        layout_reset_factory = findViewById(R.id.layout_reset_factory);
        layout_edit_name = findViewById(R.id.layout_edit_name);
        layout_map = findViewById(R.id.layout_map);
        layout_game_mode = findViewById(R.id.layout_game_mode);
        layout_ai_trans = findViewById(R.id.layout_ai_trans);
        layout_spatial_sound = findViewById(R.id.layout_spatial_sound);
        layout_head_tracking = findViewById(R.id.layout_head_tracking);
        iv_head_tracking_calibrate = findViewById(R.id.iv_head_tracking_calibrate);
        switch_spatial_sound = findViewById(R.id.switch_spatial_sound);
        switch_head_tracking = findViewById(R.id.switch_head_tracking);
        layout_sleep_mode = findViewById(R.id.layout_sleep_mode);
        tv_sleep_on = findViewById(R.id.tv_sleep_on);
        tv_sleep_off = findViewById(R.id.tv_sleep_off);
        layout_sleep_mode2 = findViewById(R.id.layout_sleep_mode2);
        switch_sleep_mode2 = findViewById(R.id.switch_sleep_mode2);
        layout_glasses = findViewById(R.id.layout_glasses);
        // Routes taps on these ids to onClick; layout_ota is registered by id alone, because no
        // field holds that view.
        setOnClickListener(R.id.layout_glasses);
        setOnClickListener(R.id.layout_ai_trans,R.id.layout_reset_factory,R.id.tv_noise_off
                ,R.id.tv_noise_on,R.id.tv_noise_transparent,R.id.tv_game_off,R.id.tv_sleep_on,R.id.tv_sleep_off,R.id.tv_game_on
                ,R.id.layout_map,R.id.layout_eq,R.id.layout_key_setting,R.id.layout_edit_name,R.id.layout_ota
                ,R.id.iv_head_tracking_calibrate);
    }

    @Override
    protected void initData() {
        // Reads the current device from the SDKUtils singleton; a null result means nothing can be
        // shown, so finish and return skip every show* call that would dereference it.
        mDeviceInfo = SDKUtils.getInstance().getDeviceInfo();
        LogUtils.d("DeviceActivity",mDeviceInfo);
        if (mDeviceInfo == null) {
            finish();
            return;
        }
        setTitle(mDeviceInfo.getName());
        // The key-setting row appears for TWS devices or for devices whose record asks for it.
        layout_key_setting.setVisibility(mDeviceInfo.isTwsDevice() || mDeviceInfo.isShowKeySetting() ?View.VISIBLE:View.GONE);
        iv_ear_right.setVisibility(mDeviceInfo.isTwsDevice()?View.VISIBLE:View.GONE);
        // QingLv OP2 devices lose the EQ row here; showNoise also stops their ANC observers from
        // showing the noise row.
        layout_eq.setVisibility(MyUtils.isQingLvDeviceOP2()? View.GONE:View.VISIBLE);

        // Only a BID of exactly 49 hides the rename row.
        layout_edit_name.setVisibility(mDeviceInfo.getBID()==49? View.GONE:View.VISIBLE);
        layout_map.setVisibility(MyUtils.isShowMapFunction(SDKUtils.getInstance().getDeviceInfo())?View.VISIBLE:View.GONE);
        // Reads the map row's visibility set on the line above, so these two lines must stay in
        // this order.
        layout_game_mode.setBackgroundResource(layout_map.getVisibility() == View.VISIBLE ?R.mipmap.ic_item_bg_right:R.mipmap.ic_item_bg_noise);
        tv_battery_title_left.setVisibility(mDeviceInfo.isTwsDevice()?View.VISIBLE:View.GONE);
        layout_battery_right.setVisibility(mDeviceInfo.isTwsDevice()? View.VISIBLE:View.GONE);
        // The case row needs a TWS device, isHideCase false and a stored case battery above 0; for
        // example, a case battery of 0 hides the row, and the next two lines then show the spacer
        // views in its place.
        layout_battery_case.setVisibility( mDeviceInfo.isTwsDevice()&&!mDeviceInfo.isHideCase()&& mDeviceInfo.getCaseBattery()>0 ? View.VISIBLE : View.GONE);
        view_case_left.setVisibility(layout_battery_case.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
        view_case_right.setVisibility(layout_battery_case.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
        // Restores the image page before the connection title and battery are drawn; the feature
        // reads below each start their own asynchronous queries.
        showDeviceImage();
        updateConnectStatusUI(SDKUtils.getInstance().isConnect());
        showDeviceInfo();
        showNoise();
        showGameMode();
        showInEarCheck();
        showDualDevice();
        showSpatialSound();
        showHeadTracking();
        showSleepMode();
        showReset();
        loadDeviceProductInfoConfig();
        // The glasses entry appears only for BID 0x74 together with PID 0xF001.
        layout_glasses.setVisibility(mDeviceInfo!=null&&mDeviceInfo.getBID() == 0x74&&mDeviceInfo.getPID() == 0xF001?View.VISIBLE:View.GONE);
    }

    /**
     * AI authentication mode from the product config JSON; optInt leaves it at 0 when the key is
     * missing, and onClick then takes its final else branch.
     */
    int aiAuthType;

    /**
     * Reads the product config JSON and the stored product info; a missing key reads as false or
     * 0, and any exception, such as a null object, is caught and logged, leaving the AI row and
     * the logo at their layout defaults.
     */
    private void loadDeviceProductInfoConfig() {
        try {
            JSONObject jsonObject = MyUtils.getDeviceProductInfoConfig(mDeviceInfo);
            DeviceProductInfo deviceProductInfo= DBUtils.getDeviceProductInfo(mDeviceInfo);
            boolean isEnableAiTrans = jsonObject.optBoolean("isEnableAiTrans");
            aiAuthType = jsonObject.optInt("authType");
            layout_ai_trans.setVisibility(isEnableAiTrans?View.VISIBLE:View.GONE);
            //加载品牌logo
            if (jsonObject.optBoolean("isShowLogo")){
                // The product type info is stored as a JSON string; the logo appears only when it
                // parses to a bean with a non-empty image URL.
                ProductTypeInfoApi.Bean  productTypeInfo= GsonUtils.fromJson(deviceProductInfo.getTypeInfo(),ProductTypeInfoApi.Bean.class);
                if (productTypeInfo!=null&&!TextUtils.isEmpty(productTypeInfo.getImg())){
                    GlideApp.with(getContext()).load(productTypeInfo.getImg()).into(iv_logo);
                    iv_logo.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(productTypeInfo.getWebsite())){
                        // The logo opens the brand website in the system browser only when a
                        // website is present; otherwise no click listener is set here.
                        iv_logo.setOnClickListener(v -> MyUtils.openUrlBySystem(this,productTypeInfo.getWebsite()));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.e("deviceProductInfo",e.toString());
        }


    }

    /**
     * The LanXun reset row is always shown; for JieLi a query is sent with no callback, and the
     * row becomes visible only when event 1009 arrives with the value 1.
     */
    private void showReset() {
        if (SDKUtils.getInstance().isLanXun()) {
            layout_reset_factory.setVisibility(View.VISIBLE);
        }else if (SDKUtils.getInstance().isJieLi()) {
            CommandBase commandBase = CommandBuilder.buildCustomCmd(new byte[]{});
            SDKUtils.getInstance().getRCSPController().sendRcspCommand(SDKUtils.getInstance().getRCSPController().getUsingDevice(), commandBase, null);

        }
    }
    /**
     * 出厂设置
     */
    private void setReset() {
        // Nothing is sent until the user accepts the confirmation; on success the EQ rows keyed by
        // the classic address and then the device record are deleted before the activity finishes,
        // while an error or timeout is only logged and the screen stays open.
        DialogUtils.showConfirm(this, R.string.reset_factory, R.string.reset_factory_hint,dialog -> {
            if (SDKUtils.getInstance().isJieLi()) {
                CommandBase commandBase = CommandBuilder.buildCustomCmd(new byte[]{});
                SDKUtils.getInstance().getRCSPController().sendRcspCommand(SDKUtils.getInstance().getRCSPController().getUsingDevice(), commandBase, new RcspCommandCallback() {
                    @Override
                    public void onCommandResponse(BluetoothDevice device, CommandBase resCommand) {
                        LogUtils.d("恢复出厂设置",resCommand);
                        // The classic address is read from SDKUtils before deleteDevice runs, so
                        // the EQ data is removed while the record still exists.
                        DBUtils.deleteDeviceEq(SDKUtils.getInstance().getDeviceInfo().getClassicsAddress());
                        DBUtils.deleteDevice(SDKUtils.getInstance().getDeviceInfo());
                        finish();
                    }

                    @Override
                    public void onErrCode(BluetoothDevice device, BaseError error) {
                        LogUtils.d("恢复出厂设置","onErrCode",error);
                    }
                });

            }else if (SDKUtils.getInstance().isLanXun()) {
                SDKUtils.getInstance().getDeviceCommManager().sendRequest(new FactoryResetRequest(),
                        new DeviceCommManager.RequestCallback() {
                            @Override
                            public void onComplete(Request request, Object data) {
                                LogUtils.d("恢复出厂设置",data);
                                DBUtils.deleteDeviceEq(SDKUtils.getInstance().getDeviceInfo().getClassicsAddress());
                                DBUtils.deleteDevice(SDKUtils.getInstance().getDeviceInfo());
                                finish();
                            }
                            @Override
                            public void onTimeout(Request request) {
                                LogUtils.d("恢复出厂设置","onTimeout",request.getCommand(),request.getPayload());
                            }
                        });
            }

        });
    }

    /**
     * Works only for JieLi; the progress dialog closes on an error callback, on result event 1012,
     * or at the latest after 5000 ms, whichever comes first.
     */
    private void setHeadTrackingCalibrate() {
        if (SDKUtils.getInstance().isJieLi()) {
            CommandBase commandBase = CommandBuilder.buildCustomCmd(new byte[]{});
            SDKUtils.getInstance().getRCSPController().sendRcspCommand(SDKUtils.getInstance().getRCSPController().getUsingDevice(), commandBase, new RcspCommandCallback() {
                @Override
                public void onCommandResponse(BluetoothDevice device, CommandBase resCommand) {
                }
                @Override
                public void onErrCode(BluetoothDevice device, BaseError error) {
                    hideDialog();
                }
            });
            showDialog();
            postDelayed(() -> hideDialog(),5000);
        }
    }

    private void showDeviceImage() {
        // The stored record for this address supplies the saved page index.
        DeviceInfo deviceInfo =DBUtils.getDevice(mDeviceInfo.getClassicsAddress());
        List<DeviceImageInfo>  list = MyUtils.getDeviceAllImage();
        mAdapter.setData(list);
        mViewPager.setAdapter(mAdapter);
        // The callback is registered before the saved page is restored, so a page change made by
        // that restore also reaches onPageSelected.
        mViewPager.registerOnPageChangeCallback(mCallback);
        mIndicatorView.setViewPager(mViewPager);
        // An index larger than the page count falls back to page 0; for example, a saved index of
        // 7 with 5 images opens page 0.
        mViewPager.setCurrentItem(deviceInfo.getImageIndex()>mAdapter.getCount()?0:deviceInfo.getImageIndex(), false);
        // With zero or one image there is nothing to page through, so the dots are hidden.
        if (mAdapter.getCount() <= 1) {
            mIndicatorView.setVisibility(View.GONE);
        }
        mViewPager.startAnimation(AnimationUtils.loadAnimation(this,R.anim.anim_top_in));
    }

    /**
     * Only onPageSelected acts: it saves the chosen index into the stored device record and
     * reloads the left and right ear images for that image set; onDestroy unregisters it.
     */
    private final ViewPager2.OnPageChangeCallback mCallback = new ViewPager2.OnPageChangeCallback() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            DeviceInfo  deviceInfo = DBUtils.getDevice(mDeviceInfo.getClassicsAddress());
            deviceInfo.setImageIndex(position);
            // Saving on every selection is what lets showDeviceImage reopen the same page next
            // time.
            DBUtils.saveDevice(deviceInfo);
            GlideApp.with(getContext()).load(MyUtils.getDeviceImage(deviceInfo).getLeftImg()).into(iv_ear_left);
            GlideApp.with(getContext()).load(MyUtils.getDeviceImage(deviceInfo).getRightImg()).into(iv_ear_right);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    @Override
    protected boolean isUseEventBus() {
        return true;
    }
    /**
     * Runs on the main thread; each code casts event.data to a fixed type (1001 DeviceInfo, 1002
     * Integer, the rest Byte), so a sender must post that exact boxed type or the cast throws, and
     * unknown codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.type) {
            case 1001:
                updateBattery((DeviceInfo)event.data);
                break;
            case 1002:
                updateNoiseUI((Integer)event.data);
                break;
            case 1004:
                // On disconnect the title and battery are reset first; finishOtherActivities then
                // closes every activity except HomeActivity, this one included.
                updateConnectStatusUI(false);
                ActivityUtils.finishOtherActivities(HomeActivity.class);
                // Only the rename flow sets this flag, so an ordinary disconnect never opens the
                // Bluetooth settings.
                if (isStartBluetoothSetting){
                    startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
                }
                break;
            case 1005:
                updateConnectStatusUI(true);
                break;

            case 1008:
                updateInEarCheckUI((Byte)event.data);
                break;

            case 1006:
                // Game mode is on here only when the byte is 2, the same value the JieLi read in
                // showGameMode checks, while the LanXun observer checks 0x01.
                updateGameModeUI((Byte)event.data==2);
                break;
            case 1009:
                // Any value other than 1 hides the reset row.
                layout_reset_factory.setVisibility((Byte)event.data==1?View.VISIBLE:View.GONE);
                break;
            case 1010:
                updateSpatialSound((Byte)event.data);
                break;
            case 1011:
                updateHeadTracking((Byte)event.data);
                break;
            case 1012:
                // Closes the dialog opened by setHeadTrackingCalibrate; 1 shows success and any
                // other value shows failure.
                hideDialog();
                if ((Byte)event.data==1){
                    DialogUtils.showSucceed(getContext(), R.string.calibrate_successful);
                }else {
                    DialogUtils.showError(getContext(), R.string.calibrate_failure);
                }
                break;
            case 1013:
                updateSleepUI((Byte)event.data==1);
                break;
        }
    }

    private void updateConnectStatusUI(boolean isConnect) {
        // The title uses SDKUtils' current device rather than mDeviceInfo, so a name changed since
        // initData shows here.
        DeviceInfo deviceInfo = SDKUtils.getInstance().getDeviceInfo();
        setTitle(isConnect ? deviceInfo.getName() : getString(R.string.disconnect));
        // A disconnect passes zeros, which updateBattery draws as "-" for every battery.
        if (!isConnect)
            updateBattery(0,0,0);
    }

    private void updateBattery(DeviceInfo deviceInfo) {
        // After drawing, the same DeviceInfo is passed on so the connection popup shows matching
        // levels.
        updateBattery(deviceInfo.getLeftBattery(),deviceInfo.getRightBattery(),deviceInfo.getCaseBattery());
        SDKUtils.getInstance().updateConnectPop(deviceInfo);
    }
    private void updateBattery(int left,int right,int caseBatteryValue) {
        // When disconnected, every value is forced to 0 whatever the arguments; for example,
        // left=85 gives "85%" while connected, but "-" and an empty bar after a disconnect.
        boolean isConnect = SDKUtils.getInstance().isConnect();
        int leftValue = isConnect ? left : 0;
        int rightValue = isConnect ? right : 0;
        int caseValue = isConnect ? caseBatteryValue : 0;
        progress_bar_left.setProgress(leftValue);
        progress_bar_right.setProgress(rightValue);
        progress_bar_case.setProgress(caseValue);
        // A value of 0 or below is drawn as "-", never as "0%".
        tv_battery_left.setText(leftValue > 0 ? leftValue + "%" : "-");
        tv_battery_right.setText(rightValue > 0 ? rightValue + "%" : "-");
        tv_battery_case.setText(caseValue > 0 ? caseValue + "%" : "-");
        // Case-row visibility comes from mDeviceInfo's fields, not from caseBatteryValue, and the
        // spacer views are set to the opposite state.
        layout_battery_case.setVisibility(mDeviceInfo.isTwsDevice() && !mDeviceInfo.isHideCase() && mDeviceInfo.getCaseBattery()>0 ? View.VISIBLE : View.GONE);
        view_case_left.setVisibility(layout_battery_case.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
        view_case_right.setVisibility(layout_battery_case.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
        // Asks the image pager to redraw its pages after each battery change.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设备信息
     */
    private void showDeviceInfo() {
        // Draws the stored battery at once; for LanXun, each power value from the lifecycle-bound
        // LiveData is then passed to SDKUtils.updateDevicePower.
        updateBattery(SDKUtils.getInstance().getDeviceInfo());
        if (SDKUtils.getInstance().isLanXun()) {
            SDKUtils.getInstance().getDeviceCommManager().getDevicePower().observe(this, devicePower -> SDKUtils.getInstance().updateDevicePower(devicePower));
        }
    }

    private void showNoise(){
        if (SDKUtils.getInstance().isLanXun()) {
            // Any non-null ANC mode shows the noise row, records ANC support for this address and
            // selects the matching button; QingLv OP2 devices return before any of this.
            SDKUtils.getInstance().getDeviceCommManager().getDeviceAncMode().observe(this, ancMode -> {
                if (ancMode!=null) {
                    if (MyUtils.isQingLvDeviceOP2()) return;
                    layout_noise.setVisibility(View.VISIBLE);
                    MyUtils.saveAncSupport(SDKUtils.getInstance().getDeviceInfo().getClassicsAddress());
                    LogUtils.d("function_log","AncMode Change",ancMode);
                    updateNoiseUI(ancMode);
                }
            });

            SDKUtils.getInstance().getDeviceCommManager().getDeviceCapacities().observe(this, integer -> {
                if (integer!=null) {
                    if (MyUtils.isQingLvDeviceOP2()) return;
                    try {
                        // Only the low byte of the capability value is kept, and the bit at index
                        // 3, as MyUtils.getBit reads it, alone decides whether the noise row is
                        // shown; a failure while reading it is only printed.
                        layout_noise.setVisibility(MyUtils.getBit(integer.byteValue(), 3)==1?View.VISIBLE:View.GONE);
                        if (layout_noise.getVisibility()==View.VISIBLE)     MyUtils.saveAncSupport(SDKUtils.getInstance().getDeviceInfo().getClassicsAddress());
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtils.d("function_log","getDeviceCapacities",integer);
                }
            });
        }else if (SDKUtils.getInstance().isJieLi()){
            // The JieLi device info shows the noise row when ANC is supported; the selected mode
            // comes from its current voice mode, or from the stored mDeviceInfo.getNoiseMode()
            // when the info or mode is null or the query fails.
            SDKUtils.getInstance().JL_getDeviceInfo(new SDKUtils.DataListener<com.jieli.bluetooth.bean.device.DeviceInfo>() {
                @Override
                public void onSuccess(com.jieli.bluetooth.bean.device.DeviceInfo deviceInfo) {
                    if (deviceInfo!=null) {
                        if (deviceInfo.isSupportAnc()){
                            layout_noise.setVisibility(View.VISIBLE);
                            MyUtils.saveAncSupport(SDKUtils.getInstance().getDeviceInfo().getClassicsAddress());
                        }
                    }
                    updateNoiseUI(deviceInfo==null||deviceInfo.getCurrentVoiceMode() == null?mDeviceInfo.getNoiseMode():deviceInfo.getCurrentVoiceMode().getMode());
                }

                @Override
                public void onError(String message) {
                    updateNoiseUI(mDeviceInfo.getNoiseMode());
                }
            });

        }
    }

    private void showGameMode(){
        if (SDKUtils.getInstance().isLanXun()){
            // For LanXun a work mode of 0x01 means game mode and any other non-null value means
            // normal.
            SDKUtils.getInstance().getDeviceCommManager().getDeviceWorkMode().observe(this, workMode -> {
                if (workMode!=null) {
                    boolean isGameMode = workMode == 0x01;
                    LogUtils.d("function_log"," isGameMode",isGameMode,workMode);
                    updateGameModeUI(isGameMode);
                }
            });
        }else if (SDKUtils.getInstance().isJieLi()){
            SDKUtils.getInstance().JL_updateDeviceSettingInfo(new SDKUtils.DataListener<ADVInfoResponse>() {
                @Override
                public void onSuccess(ADVInfoResponse advInfoResponse) {
                    // For JieLi a work model of 2 means game mode; an error leaves the buttons
                    // unchanged.
                    boolean isGameMode = advInfoResponse.getWorkModel() == 2;
                    LogUtils.d("function_log"," isGameMode", isGameMode,advInfoResponse.getWorkModel());
                    updateGameModeUI(isGameMode);
                }

                @Override
                public void onError(String message) {

                }
            });
        }

    }

    private void showInEarCheck(){
        // This method never shows the row itself; only updateInEarCheckUI does, from the LanXun
        // observer or from event 1008.
        if ( SDKUtils.getInstance().isJieLi()) {
            CommandBase commandBase = CommandBuilder.buildCustomCmd(new byte[]{});
            SDKUtils.getInstance().getRCSPController().sendRcspCommand(SDKUtils.getInstance().getRCSPController().getUsingDevice(), commandBase, null);
        }else if (SDKUtils.getInstance().isLanXun()) {
            SDKUtils.getInstance().getDeviceCommManager().getDeviceInEarStatus().observe(this, aBoolean -> {
                if (aBoolean!=null)   updateInEarCheckUI((byte) (aBoolean?1:0));
            });
        }
        switch_in_ear_check.setOnCheckedChangeListener((view, isChecked) ->  {
            if ( SDKUtils.getInstance().isJieLi()) {
                CommandBase commandBase = CommandBuilder.buildCustomCmd(new byte[]{});
                SDKUtils.getInstance().getRCSPController().sendRcspCommand(SDKUtils.getInstance().getRCSPController().getUsingDevice(), commandBase, null);
            }else if (SDKUtils.getInstance().isLanXun()){
                SDKUtils.getInstance().getDeviceCommManager().sendRequest(new InEarDetectRequest(isChecked),
                        new DeviceCommManager.RequestCallback() {
                            @Override
                            public void onComplete(Request request, Object data) {
                                LogUtils.d("switch_in_ear_check",request,data);
                            }
                            @Override
                            public void onTimeout(Request request) {
                            }
                        });
            }
            // After each toggle the switch is disabled for 1000 ms, so a new request cannot follow
            // within that time.
            switch_in_ear_check.setEnabled(false);
            postDelayed(() -> switch_in_ear_check.setEnabled(true),1000);
            return false;
        });
    }

    private void showDualDevice(){
        // The dual-device row, its listener and its observer exist only for QingLv OP2 devices;
        // for other devices the switch gets no listener at all.
        layout_dual_device.setVisibility(MyUtils.isQingLvDeviceOP2()?View.VISIBLE:View.GONE);
        if (layout_dual_device.getVisibility()==View.VISIBLE){
            switch_dual_device.setOnCheckedChangeListener((view, isChecked) ->  {
                if (!SDKUtils.getInstance().isJieLi() && SDKUtils.getInstance().isLanXun()){
                    SDKUtils.getInstance().getDeviceCommManager().sendRequest(new DualDeviceRequest(isChecked),
                            new DeviceCommManager.RequestCallback() {
                                @Override
                                public void onComplete(Request request, Object data) {
                                    LogUtils.d("switch_dual_device",request,data);

                                }
                                @Override
                                public void onTimeout(Request request) {
                                }
                            });
                }
                switch_dual_device.setEnabled(false);
                postDelayed(() -> switch_dual_device.setEnabled(true),1000);
                return false;
            });

            if (SDKUtils.getInstance().isLanXun()){
                SDKUtils.getInstance().getDeviceCommManager().getDeviceDualDevice().observe(this, aBoolean -> {
                    // The observed device state is copied into the switch whenever it changes.
                    if (aBoolean!=null)   switch_dual_device.setChecked(aBoolean, false);
                });
            }
        }

    }
    /**
     * 3D音效
     */
    private void showSpatialSound(){
        // Sends the JieLi query with no callback; the row appears only when event 1010 reaches
        // updateSpatialSound.
        if ( SDKUtils.getInstance().isJieLi()) {
            CommandBase commandBase = CommandBuilder.buildCustomCmd(new byte[]{});
            SDKUtils.getInstance().getRCSPController().sendRcspCommand(SDKUtils.getInstance().getRCSPController().getUsingDevice(), commandBase, null);
        }

        switch_spatial_sound.setOnCheckedChangeListener((view, isChecked) ->  {
            if ( SDKUtils.getInstance().isJieLi()) {
                CommandBase commandBase = CommandBuilder.buildCustomCmd(new byte[]{});
                SDKUtils.getInstance().getRCSPController().sendRcspCommand(SDKUtils.getInstance().getRCSPController().getUsingDevice(), commandBase, null);
            }
            // The same 1000 ms lockout as the other switches stops rapid repeated requests.
            switch_spatial_sound.setEnabled(false);
            postDelayed(() -> switch_spatial_sound.setEnabled(true),1000);
            return false;
        });
    }
    /**
     * 头部追踪
     */
    private void showHeadTracking(){
        // Sends the JieLi query with no callback; the row appears only when event 1011 reaches
        // updateHeadTracking.
        if ( SDKUtils.getInstance().isJieLi()) {
            CommandBase commandBase = CommandBuilder.buildCustomCmd(new byte[]{});
            SDKUtils.getInstance().getRCSPController().sendRcspCommand(SDKUtils.getInstance().getRCSPController().getUsingDevice(), commandBase, null);
        }
        switch_head_tracking.setOnCheckedChangeListener((view, isChecked) ->  {
            if ( SDKUtils.getInstance().isJieLi()) {
                CommandBase commandBase = CommandBuilder.buildCustomCmd(new byte[]{});
                SDKUtils.getInstance().getRCSPController().sendRcspCommand(SDKUtils.getInstance().getRCSPController().getUsingDevice(), commandBase, null);
            }
            switch_head_tracking.setEnabled(false);
            postDelayed(() -> switch_head_tracking.setEnabled(true),1000);
            return false;
        });
    }
    /**
     * 睡眠模式
     */
    private void showSleepMode(){
        // Sends the JieLi query with no callback; a sleep row appears only when event 1013 reaches
        // updateSleepUI.
        if ( SDKUtils.getInstance().isJieLi()) {
            CommandBase commandBase = CommandBuilder.buildCustomCmd(new byte[]{});
            SDKUtils.getInstance().getRCSPController().sendRcspCommand(SDKUtils.getInstance().getRCSPController().getUsingDevice(), commandBase, null);
        }
        switch_sleep_mode2.setOnCheckedChangeListener((view, isChecked) ->  {
            if ( SDKUtils.getInstance().isJieLi()) {
                CommandBase commandBase = CommandBuilder.buildCustomCmd(new byte[]{});
                SDKUtils.getInstance().getRCSPController().sendRcspCommand(SDKUtils.getInstance().getRCSPController().getUsingDevice(), commandBase, null);
            }
            switch_sleep_mode2.setEnabled(false);
            postDelayed(() -> switch_sleep_mode2.setEnabled(true),1000);
            return false;
        });
    }
    /**
     * 游戏模式
     */
    private void  setGameMode(boolean isGameMode){
        // Throttled through the shared quickClickTime; for example, taps at 5000 ms and 5600 ms
        // drop the second one, and a tap at 6100 ms goes through.
        if (quickClickTime>0&& TimeUtils.getNowMills()-quickClickTime<1000){
            return;
        }
        // The timestamp is stored before the TWS check, so a rejected tap also restarts the 1000
        // ms window.
        quickClickTime = TimeUtils.getNowMills();
        if (!mDeviceInfo.isTwsMode()){
            DialogUtils.showError(getContext(),R.string.tws_mode_check_tip);
            return;
        }
        // The buttons change at once, before the device answers; a later device report through the
        // observer or event 1006 overrides them.
        updateGameModeUI(isGameMode);
        if (SDKUtils.getInstance().isLanXun()){
            // LanXun sends 1 for game mode and 0 for normal, with no callback.
            SDKUtils.getInstance().getDeviceCommManager().sendRequest(new WorkModeRequest((byte) (isGameMode?1:0)));
        }else if ( SDKUtils.getInstance().isJieLi()) {
            SDKUtils.getInstance().JL_modifyDeviceSettingsInfo(5, new byte[]{}, null);
        }
    }
    /**
     * Uses the same throttle and TWS check as setGameMode; after the buttons are updated, only a
     * JieLi connection sends anything.
     */
    private void  setSleepMode(boolean isSleep){
        if (quickClickTime>0&& TimeUtils.getNowMills()-quickClickTime<1000){
            return;
        }
        quickClickTime = TimeUtils.getNowMills();

        if (!mDeviceInfo.isTwsMode()){
            DialogUtils.showError(getContext(),R.string.tws_mode_check_tip);
            return;
        }
        updateSleepUI(isSleep);

        if (!SDKUtils.getInstance().isLanXun() && SDKUtils.getInstance().isJieLi()) {
            CommandBase commandBase = CommandBuilder.buildCustomCmd(new byte[]{});
            SDKUtils.getInstance().getRCSPController().sendRcspCommand(SDKUtils.getInstance().getRCSPController().getUsingDevice(), commandBase, null);

        }

    }

    private void updateGameModeUI(boolean isGameMode){
        tv_game_on.setSelected(isGameMode);
        tv_game_off.setSelected(!isGameMode);

    }
    private void updateSleepUI(boolean isSleep){
        // Devices that show the map function get the switch-style sleep row, and all others get
        // the two-button row, so only one of the two layouts is ever made visible here.
        if (MyUtils.isShowMapFunction(mDeviceInfo)){
            layout_sleep_mode2.setVisibility(View.VISIBLE);
            switch_sleep_mode2.setChecked(isSleep, false);
        }else {
            layout_sleep_mode.setVisibility(View.VISIBLE);
            tv_sleep_on.setSelected(isSleep);
            tv_sleep_off.setSelected(!isSleep);
        }


        LogUtils.d("function_log"," updateSleepUI",isSleep);
    }

    /**
     * The row becomes visible on the first report; 1 means on and any other byte means off.
     */
    private void updateInEarCheckUI(byte isOn){

        layout_in_ear_check.setVisibility(View.VISIBLE);
        switch_in_ear_check.setChecked(isOn==1, false);
        LogUtils.d("function_log"," inEarSettings",isOn);

    }


    /**
     * Also re-evaluates the calibrate icon, because it depends on this switch.
     */
    private void updateSpatialSound(byte isOn){

        layout_spatial_sound.setVisibility(View.VISIBLE);
        switch_spatial_sound.setChecked(isOn==1, false);
        updateHeadTrackingCalibrate();
        LogUtils.d("function_log"," updateSpatialSound",isOn);

    }
    private void updateHeadTracking(byte isOn){

        layout_head_tracking.setVisibility(View.VISIBLE);
        switch_head_tracking.setChecked(isOn==1, false);
        updateHeadTrackingCalibrate();
        LogUtils.d("function_log"," updateHeadTracking",isOn);

    }
    /**
     * The calibrate icon appears only when head tracking and spatial sound are both checked; both
     * update methods call this, so they can arrive in either order.
     */
    private void updateHeadTrackingCalibrate(){

        iv_head_tracking_calibrate.setVisibility((switch_head_tracking.isChecked()&&switch_spatial_sound.isChecked())?View.VISIBLE:View.GONE);

    }
    /**
     * 降噪设置
     * @param index 0-关闭，1-开启，2-通透
     */
    private void setNoiseMode(int index) {
        // Noise taps are throttled for 3000 ms; for example, a tap 2000 ms after the last accepted
        // one is dropped, and the timestamp is stored before the call and TWS checks, so rejected
        // taps also restart the window.
        if (noiseClickTime>0&& TimeUtils.getNowMills()-noiseClickTime<3000){
            LogUtils.d("");
            return;
        }
        noiseClickTime = TimeUtils.getNowMills();
        // During a phone call the mode is not changed, and the user sees an error.
        if (MyUtils.checkIsCall(this)) {
            DialogUtils.showError(getContext(),R.string.call_check_tip);
            return;
        }
        if (!mDeviceInfo.isTwsMode()){
            DialogUtils.showError(getContext(),R.string.tws_mode_check_tip);
            return;
        }
        // Nothing here changes the noise buttons; they change only through updateNoiseUI, from the
        // LanXun ANC observer, the JieLi info read or event 1002.
        if (SDKUtils.getInstance().isLanXun()){
            SDKUtils.getInstance().getDeviceCommManager().sendRequest(new AncModeRequest((byte) index),
                    new DeviceCommManager.RequestCallback() {
                        @Override
                        public void onComplete(Request request, Object data) {
                            LogUtils.d("function_log","",request.getPayload());
                        }
                        @Override
                        public void onTimeout(Request request) {
                            LogUtils.d("function_log","",request.getPayload());
                        }
                    });

        }else if (SDKUtils.getInstance().isJieLi()){
            // Looks up the device's own VoiceMode whose mode equals index, so its stored levels
            // are sent unchanged.
            List<VoiceMode> list = SDKUtils.getInstance().getRCSPController().getDeviceInfo().getVoiceModeList();
            VoiceMode voiceMode=null;
            if (list!=null){
                for (VoiceMode item : list) {
                    if (item.getMode() ==index) {
                        voiceMode = item;
                        break;
                    }
                }
            }
            // When there is no match, a VoiceMode is built: index 0 gets 0 for every maximum and
            // current value, and any other index gets 16384 on both sides.
            if (voiceMode==null){
                LogUtils.d("function_log","设置ANC voiceMode NULL",index);
                voiceMode = new VoiceMode();
                voiceMode.setMode(index);
                voiceMode.setLeftMax(index==0?0:16384);
                voiceMode.setRightMax(index==0?0:16384);
                voiceMode.setLeftCurVal(index==0?0:16384);
                voiceMode.setRightCurVal(index==0?0:16384);
            }
            SDKUtils.getInstance().getRCSPController().setCurrentVoiceMode(SDKUtils.getInstance().getRCSPController().getUsingDevice(), voiceMode, new OnRcspActionCallback<Boolean>() {
                @Override
                public void onSuccess(BluetoothDevice device, Boolean isSuccess) {
                    LogUtils.d("function_log","",isSuccess);
                }

                @Override
                public void onError(BluetoothDevice device, BaseError error) {
                    LogUtils.d("function_log","",error.toString());
                }
            });
        }


    }

    /**
     * 刷新降噪UI
     */
    private void updateNoiseUI(int  noise) {
        // Index 0 selects off, 1 selects on and 2 selects transparent; any other value leaves all
        // three buttons as they were.
        switch (noise) {
            case 0:
                tv_noise_on.setSelected(false);
                tv_noise_off.setSelected(true);
                tv_noise_transparent.setSelected(false);
                break;
            case 1:
                tv_noise_on.setSelected(true);
                tv_noise_off.setSelected(false);
                tv_noise_transparent.setSelected(false);
                break;
            case 2:
                tv_noise_on.setSelected(false);
                tv_noise_off.setSelected(false);
                tv_noise_transparent.setSelected(true);
                break;
        }
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (!MyUtils.checkConnect(getContext())) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_glasses:
                GlassesHomeActivity.start(getContext(),mDeviceInfo.getClassicsAddress());
                break;
            case R.id.layout_ai_trans:
                //ai服务认证方式：1 设备认证信息，2 付费信息
                if (aiAuthType==1){
                    FeatureAi.getInstance().setAuthType(aiAuthType).setDeviceAuthInfo("39","5",mDeviceInfo.getLicense());
                }else if (aiAuthType==2){
                    FeatureAi.getInstance().setAuthType(aiAuthType).setDevicePayInfo(String.valueOf(SDKUtils.getInstance().getDeviceInfo().getBID()),String.valueOf(SDKUtils.getInstance().getDeviceInfo().getPID()),String.valueOf(SDKUtils.getInstance().getDeviceInfo().getName()));
                }else {
                    FeatureAi.getInstance().setAuthType(aiAuthType);
                }
                FeatureAi.getInstance().setDeviceId(mDeviceInfo.getClassicsAddress());
                FeatureAi.getInstance().startAIHome();
                break;
            case R.id.layout_reset_factory:
                // Factory reset and rename both need TWS mode, and the user sees the same error
                // otherwise.
                if (!mDeviceInfo.isTwsMode()){
                    DialogUtils.showError(getContext(),R.string.tws_mode_check_tip);
                    return;
                }
                setReset();
                break;
            case R.id.iv_head_tracking_calibrate:
                setHeadTrackingCalibrate();
                break;
            case R.id.tv_noise_off:
                setNoiseMode(0);
                break;
            case R.id.tv_noise_on:
                setNoiseMode(1);
                break;
            case R.id.tv_noise_transparent:
                setNoiseMode(2);
                break;
            case R.id.tv_game_off:
                setGameMode(false);
                break;
            case R.id.tv_sleep_on:
                setSleepMode(true);
                break;
            case R.id.tv_sleep_off:
                setSleepMode(false);
                break;
            case R.id.tv_game_on:
                setGameMode(true);
                break;
            case R.id.layout_map:
                MapActivity.start(this,DBUtils.getDevice(mDeviceInfo.getClassicsAddress()));
                break;
            case R.id.layout_eq:
                startActivity(EqualizerActivity.class);
                break;
            case R.id.layout_key_setting:
                startActivity(KeySettingActivity.class);
                break;
            case R.id.layout_ota:
                startActivity(OtaActivity.class);
                break;
            case R.id.layout_edit_name:
                if (!mDeviceInfo.isTwsMode()){
                    DialogUtils.showError(getContext(),R.string.tws_mode_check_tip);
                    return;
                }
                // The dialog starts with the current title text and limits input to 32 characters;
                // setDeviceName checks the UTF-8 byte length separately.
                new InputDialog.Builder(this)
                        .setTitle(R.string.edit_name)
                        .setContent(getTitleBar().getTitle())
                        .setMaxLength(32)
                        .setHint(R.string.edit_device_name_hint)
                        .setListener((dialog, content) -> reviewDeviceName(content))
                        .show();

                break;
            default:
                break;
        }
    }

    /**
     * An empty entry is ignored; any other name goes to the server for review first and reaches
     * setDeviceName only if it passes.
     */
    private void reviewDeviceName(String content) {
        if (TextUtils.isEmpty(content)){
            return;
        }
        EasyHttp.post(this)
                .api(new EditNameReviewApi().setText(content))
                .request(new HttpCallback<OriginalSoundHttpData<EditNameReviewApi.Bean>>(this) {

                    @Override
                    public void onSucceed(OriginalSoundHttpData<EditNameReviewApi.Bean>  result) {
                        super.onSucceed(result);
                        // A null result or null data counts as not passed, so the user sees the
                        // review-error dialog, whose button does nothing more.
                        boolean isThrough = result!=null&&result.getData()!=null&&result.getData().isThrough();
                        if (isThrough){
                            setDeviceName(content);
                        }else {
                            DialogUtils.showConfirm(getContext(), R.string.edit_name_review_error_tips, dialog -> {

                            });
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A network failure gets only the base callback's handling, and the name
                        // is not sent to the device.
                        super.onFail(e);

                    }
                });
    }
    /**
     * 设置设备名称
     */
    private void setDeviceName(String name){
        // A name equal to the current title reports success without sending anything; any
        // exception in this method shows the generic failure message.
        try {
            byte[] data = name.getBytes(StandardCharsets.UTF_8);
            if (name.equals(getTitleBar().getTitle().toString())){
                DialogUtils.showSucceed(this,R.string.settings_ok);
                return;
            }
            // The UTF-8 form must be under 32 bytes, so at most 31; for example, 10 three-byte
            // characters make 30 bytes and pass, while 11 make 33 and are rejected even though the
            // dialog allows up to 32 characters.
            if (data.length<32){

                if (SDKUtils.getInstance().isLanXun()) {

                    BluetoothNameRequest request= new BluetoothNameRequest(name);
                    SDKUtils.getInstance().getDeviceCommManager().sendRequest(request, new DeviceCommManager.RequestCallback() {
                        @Override
                        public void onComplete(Request request, Object data) {
                            // Only a completed request leads to the re-pair prompt; a timeout
                            // shows a failure toast.
                            updateDeviceName(name);
                        }

                        @Override
                        public void onTimeout(Request request) {
                            LogUtils.e("bluetoothNameRequest onTimeout", request);
                            toast(R.string.settings_failed);
                        }
                    });
                } else if (SDKUtils.getInstance().isJieLi()) {
                    // JieLi receives the same UTF-8 bytes that were length-checked, and an SDK
                    // error message is shown as a toast.
                    SDKUtils.getInstance().JL_modifyDeviceSettingsInfo(1, data, new SDKUtils.SettingListener() {
                        @Override
                        public void onSuccess() {
                            updateDeviceName(name);
                        }

                        @Override
                        public void onError(String message) {
                            toast(message);
                        }
                    });
                }
            }else {
                DialogUtils.showError(getContext(),R.string.device_name_length_error);
            }
        }catch (Exception e){
            DialogUtils.showError(getContext(),R.string.settings_failed);
        }
    }
    private void updateDeviceName(String name) {
        // After the user confirms, JieLi reboots the device and LanXun clears its pair records;
        // both callbacks only log.
        DialogUtils.showConfirm(this, R.string.tips, R.string.edit_device_name_ok_hint, R.string.clear_pair, dialog -> {
            if (SDKUtils.getInstance().isJieLi()) {
                SDKUtils.getInstance().getRCSPController().rebootDevice(SDKUtils.getInstance().getRCSPController().getUsingDevice(), new OnRcspActionCallback<Boolean>() {
                    @Override
                    public void onSuccess(BluetoothDevice device, Boolean isSuccess) {
                        LogUtils.d("updateDeviceName", "rebootDevice onSuccess");
                    }

                    @Override
                    public void onError(BluetoothDevice device, BaseError error) {
                        LogUtils.e("updateDeviceName", "rebootDevice", error);
                    }
                });
            } else if (SDKUtils.getInstance().isLanXun()) {
                SDKUtils.getInstance().getDeviceCommManager().sendRequest(new ClearPairRecordRequest(), new DeviceCommManager.RequestCallback() {
                    @Override
                    public void onComplete(Request request, Object data) {
                        LogUtils.d("updateDeviceName", "ClearPairRecordRequest onComplete");
                    }

                    @Override
                    public void onTimeout(Request request) {
                        LogUtils.e("updateDeviceName", "ClearPairRecordRequest", request);
                    }
                });
            }
            // Setting this flag makes the disconnect event that follows open the system Bluetooth
            // settings so the user can pair again.
            isStartBluetoothSetting=true;
            // 300 ms later the Android bond for the classic address is removed and the stored
            // device record is deleted.
            postDelayed(() -> {
                BluetoothUtil.removeBond(SDKUtils.getInstance().getDeviceInfo().getClassicsAddress());
                DBUtils.deleteDevice(SDKUtils.getInstance().getDeviceInfo());
            },300);
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the callback that showDeviceImage registered; mViewPager is null only if
        // initView never ran.
        if (mViewPager!=null&&mCallback!=null){
            mViewPager.unregisterOnPageChangeCallback(mCallback);
        }
    }
}
