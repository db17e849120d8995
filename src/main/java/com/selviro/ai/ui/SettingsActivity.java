/*
 * Shows and edits the AI assistant's settings: speech speed, audio output preference, server
 * region, automatic broadcast and voice wake-up. It also links to the policy pages, a contact
 * email and the app's store listing. initView reads each value from SettingsManager, renders its
 * label and hides rows whose SettingsManager flag is off. initData builds the localized option
 * lists, and initListener wires rows to handlers. Picker choices flow from one shared
 * PickerDialogFragment into a deal* handler that writes SettingsManager and updates the label. A
 * server change goes through a confirmation dialog, then restarts the AI SDK on a background
 * thread behind a loading dialog.
 */
package com.selviro.ai.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.selviro.ai.FeatureAi;
import com.selviro.ai.R;
import com.selviro.ai.constant.Constant;
import com.selviro.ai.databinding.AiActivitySettingsBinding;
import com.selviro.ai.manager.AuthManager;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.LoadingDialogFragment;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.ui.dialog.PickerDialogFragment;
import com.selviro.ai.util.AppUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.MultiLanguageUtil;
import com.selviro.ai.util.ThemeUtil;

import java.util.List;

public class SettingsActivity extends BaseActivity<AiActivitySettingsBinding> {


    /**
     * Display labels for the three pickers, built in initData. Their order defines the picker row
     * index, so slow, normal and fast must stay at rows 0, 1 and 2 to match the index mapping in
     * showVoiceSpeedDialog.
     */
    private List<String> voiceSpeedList;
    private List<String> broadcastPreferenceList;
    private List<String> serverTypeList;

    /**
     * One picker instance is shared by the speed, output and server pickers. Each show method
     * re-sets its data and listener and returns early while it is already added, so only one
     * picker is open at a time.
     */
    private final PickerDialogFragment pickerDialogFragment = new PickerDialogFragment();
    private final LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();

    @Override
    protected AiActivitySettingsBinding getViewBinding() {
        return AiActivitySettingsBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {

        ThemeUtil.setStatusBarTransparent(getWindow());
        ThemeUtil.setStatusBarLightMode(getWindow(), true);

        // 语音播报速度
        int ttsSpeed = SettingsManager.getInstance().getTtsSpeed();
        // Stored speeds 30, 50 and 70 map to slow, normal and fast. Any other value, for example
        // 40, is shown as normal.
        if (ttsSpeed == 50) {
            binding.tvTtsSpeed.setText(getString(R.string.normal));
        } else if (ttsSpeed == 30) {
            binding.tvTtsSpeed.setText(getString(R.string.slow));
        } else if (ttsSpeed == 70) {
            binding.tvTtsSpeed.setText(getString(R.string.fast));
        } else {
            binding.tvTtsSpeed.setText(getString(R.string.normal));
        }

        // 语音播报偏好设置
        int broadcastPreference = SettingsManager.getInstance().getBroadcastPreference();
        // Preference values 0, 1 and 2 match the order of broadcastPreferenceList. Any other value
        // leaves this label untouched.
        if (broadcastPreference == 0) {
            binding.tvBroadcastPreference.setText(R.string.follow_system);
        } else if (broadcastPreference == 1) {
            binding.tvBroadcastPreference.setText(R.string.speaker);
        } else if (broadcastPreference == 2) {
            binding.tvBroadcastPreference.setText(R.string.earphone);
        }

        // 切换服务器
        int serverType = SettingsManager.getInstance().getServerType();
        if (serverType == Constant.SERVER_TYPE_AUTO) {
            binding.tvServerType.setText(R.string.ai_auto);
        } else if (serverType == Constant.SERVER_TYPE_CHINA) {
            binding.tvServerType.setText(R.string.server_type_china);
        } else if (serverType == Constant.SERVER_TYPE_SG) {
            binding.tvServerType.setText(R.string.server_type_other);
        }

        // 自动播报
        binding.swAutomaticBroadcast.setChecked(SettingsManager.getInstance().isAutoBroadcast());

        // 语音唤醒
        binding.swVoiceWakeUp.setChecked(SettingsManager.getInstance().isVoiceWakeUp());

        // 唤醒词
        String wakeUpKeyWord = MultiLanguageUtil.isChinese(this) ?
                SettingsManager.getInstance().getWakeUpKeyWord() :
                SettingsManager.getInstance().getWakeUpKeyWordLocal();
        // On a Chinese locale the wake word comes from getWakeUpKeyWord, otherwise from
        // getWakeUpKeyWordLocal, and it is formatted into the tip string.
        binding.tvWakeUpTip.setText(getString(R.string.voice_wake_up_tip, wakeUpKeyWord));

        // View 显示/隐藏
        binding.llPrivacyPolicy.setVisibility(SettingsManager.getInstance().isShowPolicyAndAgreement() ? View.VISIBLE : View.GONE);
        binding.llUserAgreement.setVisibility(SettingsManager.getInstance().isShowPolicyAndAgreement() ? View.VISIBLE : View.GONE);
        binding.llBroadcastPreference.setVisibility(SettingsManager.getInstance().isEnableAudioOutputSettings() ? View.VISIBLE : View.GONE);
        binding.llContactUs.setVisibility(SettingsManager.getInstance().isShowContactUs() ? View.VISIBLE : View.GONE);
        binding.llVersion.setVisibility(SettingsManager.getInstance().isShowVersion() ? View.VISIBLE : View.GONE);
        binding.llServerType.setVisibility(SettingsManager.getInstance().isEnableOversea() ? View.VISIBLE : View.GONE);
        binding.llVoiceWakeUp.setVisibility(SettingsManager.getInstance().isEnableVoiceAssistant() ? View.VISIBLE : View.GONE);

        updateVersionUI();
    }


    @Override
    protected void initData() {
        voiceSpeedList = List.of(getString(R.string.slow),
                getString(R.string.normal),
                getString(R.string.fast));

        broadcastPreferenceList = List.of(getString(R.string.follow_system),
                getString(R.string.speaker),
                getString(R.string.earphone));

        serverTypeList = List.of(getString(R.string.ai_auto),
                getString(R.string.server_type_china),
                getString(R.string.server_type_other));
    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(v -> finish());

        // 语音播报速度
        binding.llVoiceSpeed.setOnClickListener(v -> showVoiceSpeedDialog());

        // 语音播报偏好
        binding.llBroadcastPreference.setOnClickListener(v -> showBroadcastPreferenceDialog());

        // 语音唤醒
        binding.swVoiceWakeUp.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The programmatic setChecked in initView is not a press, so only a user's tap is
            // saved and restoring the state does not write it back.
            if (!buttonView.isPressed()) {
                return;
            }
            SettingsManager.getInstance().setVoiceWakeUp(isChecked);
        });

        // 自动播报
        binding.swAutomaticBroadcast.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Same guard as the wake-up switch: only a real tap persists the auto-broadcast value.
            if (!buttonView.isPressed()) {
                return;
            }
            SettingsManager.getInstance().setAutoBroadcast(isChecked);
        });

        // 隐私政策
        binding.llPrivacyPolicy.setOnClickListener(v -> AppUtil.jumpPrivacyPolicy(this));

        // 用户协议
        binding.llUserAgreement.setOnClickListener(v -> AppUtil.jumpUserAgreement(this));

        // 联系我们
        binding.llContactUs.setOnClickListener(v -> sendContactUsEmail());

        // 版本
        binding.llVersion.setOnClickListener(v -> openAppInMarket());

        // 切换服务器
        binding.llServerType.setOnClickListener(v -> showSwitchServerTipDialog());
    }

    /**
     * 语音播报速度
     */
    private void showVoiceSpeedDialog() {
        // Skip if the shared picker is already showing, so a double tap cannot add it twice or
        // swap its data while it is displayed.
        if (pickerDialogFragment.isAdded()) {
            return;
        }

        pickerDialogFragment.setData(voiceSpeedList);
        pickerDialogFragment.setSelectedListener(this::dealVoiceSpeedSwitch);
        int ttsSpeed = SettingsManager.getInstance().getTtsSpeed();
        // Translates the stored speed into a row of voiceSpeedList: 50 gives row 1, 70 gives row
        // 2, and 30 or any other value stays at row 0.
        int i = 0;
        if (ttsSpeed == 50) {
            i = 1;
        } else if (ttsSpeed == 30) {
            i = 0;
        } else if (ttsSpeed == 70) {
            i = 2;
        }

        pickerDialogFragment.setDefaultPosition(i);
        pickerDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void dealVoiceSpeedSwitch(int position, String item) {
        // The choice is matched by its label text, not its position, against the same localized
        // strings used in initData. An unmatched item changes nothing.
        if (item.equals(getString(R.string.slow))) {
            SettingsManager.getInstance().setTtsSpeed(30);
            binding.tvTtsSpeed.setText(getString(R.string.slow));
        } else if (item.equals(getString(R.string.normal))) {
            SettingsManager.getInstance().setTtsSpeed(50);
            binding.tvTtsSpeed.setText(getString(R.string.normal));
        } else if (item.equals(getString(R.string.fast))) {
            SettingsManager.getInstance().setTtsSpeed(70);
            binding.tvTtsSpeed.setText(getString(R.string.fast));
        }
    }


    /**
     * 语音播报偏好
     */
    private void showBroadcastPreferenceDialog() {
        if (pickerDialogFragment.isAdded()) {
            return;
        }

        pickerDialogFragment.setData(broadcastPreferenceList);
        pickerDialogFragment.setSelectedListener(this::dealBroadcastPreferenceSwitch);
        int broadcastPreference = SettingsManager.getInstance().getBroadcastPreference();

        // The stored preference is passed straight through as the row index, which relies on 0, 1
        // and 2 matching the follow-system, speaker and earphone order.
        pickerDialogFragment.setDefaultPosition(broadcastPreference);
        pickerDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void dealBroadcastPreferenceSwitch(int position, String item) {
        // The label and the stored value are updated together, so the row text always reflects
        // what was saved.
        if (item.equals(getString(R.string.follow_system))) {
            binding.tvBroadcastPreference.setText(R.string.follow_system);
            SettingsManager.getInstance().setBroadcastPreference(0);
        } else if (item.equals(getString(R.string.speaker))) {
            binding.tvBroadcastPreference.setText(R.string.speaker);
            SettingsManager.getInstance().setBroadcastPreference(1);
        } else if (item.equals(getString(R.string.earphone))) {
            binding.tvBroadcastPreference.setText(R.string.earphone);
            SettingsManager.getInstance().setBroadcastPreference(2);
        }
    }


    /**
     * 切换服务器类型: 自动判断 | 中国 | 其他
     */
    private void showServerTypeDialog() {

        if (pickerDialogFragment.isAdded()) {
            return;
        }

        pickerDialogFragment.setData(serverTypeList);
        pickerDialogFragment.setSelectedListener(this::dealServerTypeSwitch);

        int serverType = SettingsManager.getInstance().getServerType();
        // The stored server type is used directly as the row index into serverTypeList.
        pickerDialogFragment.setDefaultPosition(serverType);
        pickerDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void dealServerTypeSwitch(int position, String item) {
        // As with the other pickers, the selection is matched by label and mapped to the Constant
        // server type that is stored.
        if (item.equals(getString(R.string.ai_auto))) {
            binding.tvServerType.setText(R.string.ai_auto);
            SettingsManager.getInstance().setServerType(Constant.SERVER_TYPE_AUTO);
        } else if (item.equals(getString(R.string.server_type_china))) {
            binding.tvServerType.setText(R.string.server_type_china);
            SettingsManager.getInstance().setServerType(Constant.SERVER_TYPE_CHINA);
        } else if (item.equals(getString(R.string.server_type_other))) {
            binding.tvServerType.setText(R.string.server_type_other);
            SettingsManager.getInstance().setServerType(Constant.SERVER_TYPE_SG);
        }

        // The restart runs after every selection, including a re-pick of the current type. It runs
        // off the main thread so unInitSDK and initSDK do not block the UI, and the loading-dialog
        // helpers post their own work to the UI thread.
        new Thread(() -> {
            showLoadingDialog();
            // 重启 Ai 引擎
            if (AuthManager.getInstance().isAuth()) {
                String license = AuthManager.getInstance().getLicense();
                FeatureAi.getInstance().unInitSDK(license);
                FeatureAi.getInstance().initSDK(license);
            }
            hideLoadingDialog();
        }).start();
    }


    /**
     * 发送联系邮件
     */
    private void sendContactUsEmail() {
        Uri uri = Uri.parse("mailto:support@mail.example");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        // ACTION_SENDTO with a mailto URI resolves only to email apps. If none is installed, the
        // error is only logged and the user sees nothing.
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            LogUtil.error(TAG, "No email client installed.");
        }
    }

    private void updateVersionUI() {
        // Prefixes the version name with V, so a version name of 2.1 is shown as V2.1.
        binding.tvVersionName.setText("V" + AppUtil.getAppVersionName(this));
    }

    /**
     * 打开 App 在应用市场
     */
    private void openAppInMarket() {
        String appPackageName = getPackageName();
        Intent playStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        // NO_HISTORY keeps the store activity out of the back stack once the user leaves it.
        // NEW_DOCUMENT with MULTIPLE_TASK opens it in its own task, separate from this app.
        playStore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(playStore);
        } catch (ActivityNotFoundException e) {
            // 应用市场不可用，打开浏览器
            Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            // Falls back to the store's web page for the same package id, opened with a plain
            // ACTION_VIEW.
            startActivity(browser);
        }
    }


    private void showLoadingDialog() {
        // Guards against adding the loading dialog twice. It is made non-cancelable so the user
        // cannot dismiss it while the SDK restarts.
        if (loadingDialogFragment.isAdded()) {
            return;
        }

        loadingDialogFragment.setCancelable(false);
        // Runs on the background restart thread, so showing the dialog is posted to the UI thread.
        // showNow commits the fragment immediately rather than scheduling it.
        runOnUiThread(() -> loadingDialogFragment.showNow(getSupportFragmentManager(), TAG));
    }

    private void hideLoadingDialog() {
        // Dismissal is posted to the UI thread, and any exception it throws is logged instead of
        // crashing the activity.
        runOnUiThread(() -> {
            try {
                loadingDialogFragment.dismiss();
            } catch (Exception e) {
                LogUtil.error(TAG, e.getMessage());
            }
        });
    }

    private void showSwitchServerTipDialog() {
        // The server picker opens only through this confirmation: onConfirm calls
        // showServerTypeDialog, and onCancel does nothing, leaving the setting unchanged.
        if (msgDialogFragment.isAdded()) {
            return;
        }

        msgDialogFragment.setTitle(getString(R.string.tip));
        msgDialogFragment.setMsg(getString(R.string.server_switch_tip));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                showServerTypeDialog();
            }

            @Override
            public void onCancel() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

}
