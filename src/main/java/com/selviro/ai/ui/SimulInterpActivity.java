/*
 * Runs a live interpretation screen: the user picks a source and target language, starts and stops
 * recording, and recognized and translated entries appear in a list fed by SimulInterpViewModel's
 * LiveData. startASR and stopASR pair the audio manager's SCO start and stop with the view model's
 * record calls. switchToEndRecordUI and switchToStartRecordUI lock or unlock the language and list
 * controls and start or stop a once-per-second elapsed-time ticker. startRecordTime is shared by
 * the list observer, the record and save buttons, duration reports and the ticker, and zero means
 * no session. Language choices are kept in SpUtil under two keys, and the in-progress list is
 * cached in onStop and reloaded at startup.
 */
package com.selviro.ai.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.selviro.ai.R;
import com.selviro.ai.constant.LanguageConstant;
import com.selviro.ai.constant.LanguageSide;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.data.SimulInterpListItem;
import com.selviro.ai.databinding.ActivitySimulInterpBinding;
import com.selviro.ai.manager.AudioSourceManager;
import com.selviro.ai.manager.DataReportManager;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.manager.TTSManager;
import com.selviro.ai.ui.adapter.LanguageListAdapter;
import com.selviro.ai.ui.adapter.SimulInterpListAdapter;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.util.ActivityUtil;
import com.selviro.ai.util.DateUtil;
import com.selviro.ai.util.DebounceListener;
import com.selviro.ai.util.DisplayUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.SpUtil;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.util.ToastUtil;
import com.selviro.ai.viewmodel.SimulInterpViewModel;

import java.util.List;

public class SimulInterpActivity extends BaseActivity<ActivitySimulInterpBinding> {

    /**
     * Startup defaults only; initLanguage overwrites both with the stored values, using the same
     * defaults when nothing is stored.
     */
    private String                             srcLanguage          = "cn";
    private String                             tranLanguage         = "en";
    private SimulInterpListAdapter             simulInterpListAdapter;
    private boolean                            isAutoPlay;
    private SimulInterpViewModel               viewModel;
    /**
     * Wall-clock millis when the current session began, or 0 when none has. Zero stops the ticker
     * loop and lets the next list update or record click pick a new start.
     */
    private long                               startRecordTime;
    /**
     * Bound to the main looper so the ticker can touch views directly from its run method.
     */
    private final Handler                      mainThreadHandler    = new Handler(Looper.getMainLooper());
    /**
     * One reused dialog instance, so showRecordingDialog can use isAdded to avoid showing it
     * twice.
     */
    private final MsgDialogFragment            msgDialogFragment    = new MsgDialogFragment();

    /**
     * Reschedules itself every 1000 ms while a session time exists. Removing its callbacks or
     * setting startRecordTime to 0 ends the loop. For example, 65,500 ms after the start it shows
     * convertMillisecondsToHHMMSS(65500).
     */
    private final Runnable refreshTimeTask = new Runnable() {
        @Override
        public void run() {
            if (startRecordTime != 0 && binding != null) {
                long passTime = System.currentTimeMillis() - startRecordTime;
                binding.tvRecordTime.setText(DateUtil.convertMillisecondsToHHMMSS(passTime));

                mainThreadHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Enabled from construction, so back always comes here. While recording it asks for
     * confirmation instead of closing and leaving the recording running.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (viewModel.isRecording()) {
                showRecordingDialog();
            } else {
                finish();
            }
        }
    };


    @Override
    protected ActivitySimulInterpBinding getViewBinding() {
        return ActivitySimulInterpBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        ThemeUtil.setStatusBarLightMode(getWindow(), true);

        // Keeps the display awake for the whole time this window is shown, not only while
        // recording.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        simulInterpListAdapter = new SimulInterpListAdapter();
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        binding.rvContent.setAdapter(simulInterpListAdapter);
        // With no item animator, the frequent list replacements redraw rows without change
        // animations.
        binding.rvContent.setItemAnimator(null);
    }

    @Override
    protected void initData() {
        DataReportManager.getInstance().reportSimultaneousTranslationEnter();

        initLanguage();

        // Only the initial value comes from settings; the speaker toggle later changes the local
        // flag and the view model, not the stored setting.
        isAutoPlay = SettingsManager.getInstance().isAutoBroadcast();
        binding.ivAutoPlay.setImageResource(isAutoPlay ? R.drawable.ai_ic_speaker_selected : R.drawable.ai_ic_speaker_mute);

        // Activity-scoped, so the same view model instance is returned after a configuration
        // change and the list survives it.
        viewModel = new ViewModelProvider(this).get(SimulInterpViewModel.class);
        viewModel.setAutoPlay(isAutoPlay);

        viewModel.getSimulInterpListLiveData().observe(this, new Observer<List<SimulInterpListItem>>() {
            @Override
            public void onChanged(List<SimulInterpListItem> simulInterpEntityList) {
                // An empty or null list hides the save button and shows the hint text.
                if (simulInterpEntityList != null && !simulInterpEntityList.isEmpty()) {
                    binding.ivSave.setVisibility(View.VISIBLE);
                    binding.tvTip.setVisibility(View.GONE);

                    // Restores the session clock from a cached list only if no session time exists
                    // yet. The start becomes the first entry's time and the label shows last minus
                    // first. For example, times 1,000,000 and 1,090,000 show 90,000 ms. This does
                    // not start the ticker.
                    if (startRecordTime == 0) {
                        SimulInterpListItem startEntity = simulInterpEntityList.get(0);
                        SimulInterpListItem endEntity = simulInterpEntityList.get(simulInterpEntityList.size() - 1);

                        startRecordTime = startEntity.getTime();
                        binding.tvRecordTime.setText(DateUtil.convertMillisecondsToHHMMSS(endEntity.getTime() - startRecordTime));
                    }
                } else {
                    binding.ivSave.setVisibility(View.INVISIBLE);
                    binding.tvTip.setVisibility(View.VISIBLE);
                }

                simulInterpListAdapter.submitList(simulInterpEntityList);
                if (simulInterpEntityList != null) {
                    // Scrolls toward the end so the newest entry comes into view after each
                    // update.
                    binding.rvContent.smoothScrollToPosition(simulInterpEntityList.size());
                }
            }
        });

        // Loads the list that saveCacheList stored in onStop, and the result arrives through the
        // observer above.
        viewModel.fetchCacheList();
    }

    @Override
    protected void initListener() {
        // 处理返回键
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        // 返回
        binding.ivBack.setOnClickListener(view -> {
            // Same decision as the back-press callback, so the on-screen back icon and system back
            // behave alike.
            if (viewModel.isRecording()) {
                showRecordingDialog();
            } else {
                finish();
            }
        });

        // 语言转换
        binding.ivChange.setOnClickListener(view -> {
            // Language changes are refused while recording because startRecord receives both
            // languages only when a session starts.
            if (viewModel.isRecording()) {
                ToastUtil.showToast(SimulInterpActivity.this, getString(R.string.please_stop_record));
                return;
            }

            exchangeLanguage();
        });

        // 源语言
        binding.llLanguageIn.setOnClickListener(view -> {
            if (viewModel.isRecording()) {
                ToastUtil.showToast(SimulInterpActivity.this, getString(R.string.please_stop_record));
                return;
            }

            showLanguagePop(view, LanguageSide.SRC);
        });

        // 目标语言
        binding.llLanguageOut.setOnClickListener(view -> {
            if (viewModel.isRecording()) {
                ToastUtil.showToast(SimulInterpActivity.this, getString(R.string.please_stop_record));
                return;
            }

            showLanguagePop(view, LanguageSide.OUT);
        });

        // 列表
        binding.ivList.setOnClickListener(view -> ActivityUtil.jump(SimulInterpActivity.this, SimulInterpListActivity.class));

        // One toggle shared by the start and end buttons, which branches on isRTASRRunning rather
        // than isRecording. Stopping reports whole seconds since the session start: 125,400 ms
        // truncates to 125. Starting first stops any TTS playback.
        DebounceListener recordClickListener = new DebounceListener() {
            @Override
            protected void onClick() {
                if (viewModel.isRTASRRunning()) {
                    if (startRecordTime != 0) {
                        DataReportManager.getInstance().reportSimultaneousTranslationDuration((System.currentTimeMillis() - startRecordTime) / 1000);
                    }

                    // The UI is switched back before recognition is stopped, and the ticker is
                    // removed inside switchToStartRecordUI.
                    switchToStartRecordUI();
                    stopASR();
                } else {
                    TTSManager.getInstance().stopTTS();

                    switchToEndRecordUI();
                    // The existing start is kept, so stopping and starting again continues the
                    // same elapsed count instead of restarting from zero.
                    if (startRecordTime == 0) {
                        startRecordTime = System.currentTimeMillis();
                    }
                    startASR();

                    DataReportManager.getInstance().reportSimultaneousTranslationUse();
                }
            }
        };
        // 开始录音
        binding.ivRecordStart.setOnClickListener(recordClickListener);
        // 结束录音
        binding.lavRecordEnd.setOnClickListener(recordClickListener);

        // 保存列表
        binding.ivSave.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                // Reports the duration whenever a session has begun, even if recording was already
                // stopped.
                if (startRecordTime != 0) {
                    DataReportManager.getInstance().reportSimultaneousTranslationDuration((System.currentTimeMillis() - startRecordTime) / 1000);
                }

                // 停止播音
                TTSManager.getInstance().stopTTS();

                // Recording is stopped before saveList so no new entries arrive while the list is
                // saved.
                if (viewModel.isRTASRRunning()) {
                    switchToStartRecordUI();
                    stopASR();
                }
                viewModel.saveList();
                ToastUtil.showToast(SimulInterpActivity.this, getString(R.string.saved));

                // 重置时间
                startRecordTime = 0;
                binding.tvRecordTime.setText(DateUtil.convertMillisecondsToHHMMSS(0));
            }
        });

        // 自动播放
        binding.ivAutoPlay.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                // The flag is mirrored to the view model so new results follow the current choice.
                isAutoPlay = !isAutoPlay;
                binding.ivAutoPlay.setImageResource(isAutoPlay ? R.drawable.ai_ic_speaker_selected : R.drawable.ai_ic_speaker_mute);

                viewModel.setAutoPlay(isAutoPlay);

                if (isAutoPlay) {
                    ToastUtil.showToast(SimulInterpActivity.this, getString(R.string.automatic_broadcast_on));
                } else {
                    // Turning auto-play off also cuts off any playback already in progress.
                    TTSManager.getInstance().stopTTS();
                    ToastUtil.showToast(SimulInterpActivity.this, getString(R.string.automatic_broadcast_off));
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-evaluates the audio output each time the screen returns to the foreground.
        AudioSourceManager.getInstance().autoSwitchOutput();
    }

    /**
     * Shows the controls for the recording state. Removing before posting keeps a single ticker
     * loop even if this runs twice; the post runs the first tick at once.
     */
    private void switchToEndRecordUI() {
        mainThreadHandler.removeCallbacks(refreshTimeTask);
        mainThreadHandler.post(refreshTimeTask);

        // The view changes run on the UI thread even if this method is called from another thread.
        runOnUiThread(() -> {
            // 禁用按钮
            binding.llLanguageSelect.setAlpha(0.35f);
            binding.llLanguageIn.setEnabled(false);
            binding.llLanguageOut.setEnabled(false);
            binding.ivChange.setEnabled(false);
            binding.ivList.setAlpha(0.35f);
            binding.ivList.setEnabled(false);


            // 结束录音
            binding.lavRecordEnd.setVisibility(View.VISIBLE);
            binding.tvRecordMsg.setText(R.string.click_end_record);
            binding.tvTip.setText(R.string.recording_recognition);
        });
    }

    /**
     * Stops the ticker, and the time label keeps the last value shown until the save button resets
     * it.
     */
    private void switchToStartRecordUI() {
        mainThreadHandler.removeCallbacks(refreshTimeTask);

        runOnUiThread(() -> {
            // 启用按钮
            binding.llLanguageSelect.setAlpha(1f);
            binding.llLanguageIn.setEnabled(true);
            binding.llLanguageOut.setEnabled(true);
            binding.ivChange.setEnabled(true);
            binding.ivList.setAlpha(1f);
            binding.ivList.setEnabled(true);

            // 开始录音
            binding.lavRecordEnd.setVisibility(View.GONE);
            binding.tvRecordMsg.setText(R.string.click_start_record);
            binding.tvTip.setText(R.string.please_start_recording);
        });
    }
    private void startASR() {

        LogUtil.debug(TAG, "startASR");

        // The SCO audio route is started before the view model begins recording with the current
        // language pair.
        AudioSourceManager.getInstance().startSco();

        viewModel.startRecord(srcLanguage, tranLanguage);
    }

    private void stopASR() {

        LogUtil.debug(TAG, "stopASR");

        // Mirror of startASR: the SCO route is stopped, then the view model's recording.
        AudioSourceManager.getInstance().stopSco();

        viewModel.stopRecord();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // 保存缓存
        viewModel.saveCacheList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Playback is a singleton, so it is stopped here or it would keep going after the screen
        // is gone.
        TTSManager.getInstance().stopTTS();
    }

    private void initLanguage() {
        // These keys are the same ones saveLanguage writes.
        srcLanguage = SpUtil.getInstance().getString("si_lang_in", "cn");
        tranLanguage = SpUtil.getInstance().getString("si_lang_out", "en");

        binding.tvLanguageIn.setText(LanguageConstant.getLanguageStr(this, srcLanguage));
        binding.tvLanguageOut.setText(LanguageConstant.getLanguageStr(this, tranLanguage));
    }

    private void saveLanguage() {
        SpUtil.getInstance().putString("si_lang_in", srcLanguage);
        SpUtil.getInstance().putString("si_lang_out", tranLanguage);
    }

    /**
     * Swaps the pair, stores it and refreshes both labels; for example, cn→en becomes en→cn.
     */
    private void exchangeLanguage() {
        String temp = srcLanguage;
        srcLanguage = tranLanguage;
        tranLanguage = temp;

        saveLanguage();

        binding.tvLanguageIn.setText(LanguageConstant.getLanguageStr(this, srcLanguage));
        binding.tvLanguageOut.setText(LanguageConstant.getLanguageStr(this, tranLanguage));
    }

    /**
     * Updates only the chosen side's code and label, then stores both codes.
     */
    private void changeLanguage(LanguageSide languageSide, String lang) {
        if (languageSide == LanguageSide.SRC) {
            srcLanguage = lang;
            binding.tvLanguageIn.setText(LanguageConstant.getLanguageStr(this, srcLanguage));
        } else {
            tranLanguage = lang;
            binding.tvLanguageOut.setText(LanguageConstant.getLanguageStr(this, tranLanguage));
        }

        saveLanguage();
    }

    /**
     * Builds a bubble popup listing the recognition languages, with the current language of the
     * given side marked, and places it under the tapped selector.
     */
    private void showLanguagePop(View targetView, LanguageSide side) {
        View customView = LayoutInflater.from(this).inflate(R.layout.popup_select, null);
        final PopupWindow popupWindow = BubblePopupHelper.create(this, (BubbleLayout) customView);
        RecyclerView recyclerView = customView.findViewById(R.id.rv_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        LanguageListAdapter languageListAdapter = new LanguageListAdapter();
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(languageListAdapter);

        List<LanguageListItem> rtasrLanguageList = LanguageConstant.getRtasrLanguageList();

        // 设置item选中效果
        String lang = side == LanguageSide.SRC ? srcLanguage : tranLanguage;
        // Every item's flag is set one way or the other, so only items matching the current code
        // are marked.
        for (LanguageListItem item : rtasrLanguageList) {
            if (item.getLang().equals(lang)) {
                item.setIsSelect(true);
            } else {
                item.setIsSelect(false);
            }
        }

        languageListAdapter.submitList(rtasrLanguageList);
        // The popup is closed before the change is applied and stored.
        languageListAdapter.setOnItemClickListener(item -> {
            popupWindow.dismiss();
            changeLanguage(side, item.getLang());
        });

        int[] outLocation = new int[2];
        // Window coordinates match the NO_GRAVITY placement used below.
        targetView.getLocationInWindow(outLocation);

        ((BubbleLayout) customView).setArrowDirection(ArrowDirection.TOP);
        ((BubbleLayout) customView).setArrowPosition(DisplayUtil.dpToPx(this, side == LanguageSide.OUT ? 65 : 12));

        // NO_GRAVITY places the popup by window coordinates at the selector's bottom-left. Example:
        // a view at (40,300) with height 120 gives (40,420).
        popupWindow.showAtLocation(targetView, Gravity.NO_GRAVITY
                , outLocation[0], outLocation[1] + targetView.getHeight());
    }

    /**
     * Confirming stops recognition and closes the screen. Cancelling does nothing, so recording
     * continues.
     */
    private void showRecordingDialog() {
        if (msgDialogFragment.isAdded()) {
            return;
        }

        msgDialogFragment.setTitle(getString(R.string.tip));
        msgDialogFragment.setMsg(getString(R.string.record_tip));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                stopASR();
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }
}
