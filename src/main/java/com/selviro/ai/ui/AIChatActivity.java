/*
 * Chat screen where the user types or dictates a question, sends it through AIChatViewModel, sees
 * the conversation in a list and can have replies read aloud. LiveData from the view model drives
 * the list contents, automatic playback when a reply ends, per-item play state and live
 * speech-recognition text. A recognition result with state 2 is sent as a chat message. startASRUI
 * and stopASRUI toggle the listening UI and its timer alongside the view model's startASR and
 * stopASR. The cached conversation is loaded in initData and saved in onStop. The audio route
 * follows the stored "ai_chat_play_type" preference.
 */
package com.selviro.ai.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selviro.ai.R;
import com.selviro.ai.constant.Constant;
import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.databinding.ActivityAiChatBinding;
import com.selviro.ai.manager.AudioSourceManager;
import com.selviro.ai.manager.DataReportManager;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.manager.TTSManager;
import com.selviro.ai.ui.adapter.AIChatListAdapter;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.util.ContextUtil;
import com.selviro.ai.util.DateUtil;
import com.selviro.ai.util.DebounceListener;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.SpUtil;
import com.selviro.ai.util.StringUtil;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.util.ToastUtil;
import com.selviro.ai.viewmodel.AIChatViewModel;

public class AIChatActivity extends BaseActivity<ActivityAiChatBinding> {
    private AIChatViewModel viewModel;
    private AIChatListAdapter aiChatListAdapter;
    /**
     * One dialog instance is reused, so showDeleteDialog checks isAdded before showing it again.
     */
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable scrollToEndTask = this::scrollToEnd;
    /**
     * Ticks every 1000 ms while recording and stops rescheduling itself once startRecordTime is 0
     * or the binding is gone. For example, starting at 5000 ms and running at 70000 ms passes
     * 65000 ms to DateUtil.
     */
    private final Runnable refreshTimeTask = new Runnable() {
        @Override
        public void run() {
            if (startRecordTime != 0 && binding != null) {
                long time = System.currentTimeMillis() - startRecordTime;
                binding.tvTime.setText(DateUtil.convertMillisecondsToMMSS(time));
                mainHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Stays 0 until startASRUI records the moment listening began; refreshTimeTask uses it as the
     * base for elapsed time.
     */
    private long startRecordTime;

    @Override
    protected ActivityAiChatBinding getViewBinding() {
        return ActivityAiChatBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        ThemeUtil.setStatusBarLightMode(getWindow(), true);

        aiChatListAdapter = new AIChatListAdapter();
        binding.rvConv.setLayoutManager(new LinearLayoutManager(this));
        binding.rvConv.setAdapter(aiChatListAdapter);

        binding.rvConv.setHasFixedSize(true);
        // With no item animator, lists passed to submitList appear without change animations.
        binding.rvConv.setItemAnimator(null);
    }

    @Override
    protected void initData() {
        DataReportManager.getInstance().reportAiChatEnter();
        // This runs before viewModel is created because it only reads SpUtil and sets the audio
        // route through AudioSourceManager.
        switchPlayType();

        viewModel = new ViewModelProvider(this).get(AIChatViewModel.class);
        viewModel.getAiChatListLiveData().observe(this, aiChatListItems -> {
            aiChatListAdapter.submitList(aiChatListItems);
            // The 100 ms delay gives the adapter time to apply the new list before scrollToEnd
            // reads its item count.
            mainHandler.postDelayed(scrollToEndTask, 100);
        });
        viewModel.getAiChatEndLiveData().observe(this, sid -> {
            // sid identifies the reply that just finished; it is read aloud only when the
            // auto-broadcast setting is on.
            if (SettingsManager.getInstance().isAutoBroadcast()) {
                startPlayTTS(sid);
            }
        });
        viewModel.getAiChatListItemPlayStateChangeLiveData().observe(this, item -> {
            // A null item is forwarded as a null sid.
            aiChatListAdapter.updateItemPlayState(item == null ? null : item.getSid());
        });

        // Each partial result overwrites the input box. State 2 closes the listening UI, stops
        // recognition and sends the final text.
        viewModel.getAsrDataLiveData().observe(this, asrData -> {
            binding.etInput.setText(asrData.getText());
            // 识别结束
            if (asrData.getState() == 2) {
                stopASRUI();
                viewModel.stopASR();
                startChat(asrData.getText());
            }
        });

        viewModel.fetchCacheList();
    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(view -> finish());

        binding.ivClear.setOnClickListener(view -> showDeleteDialog());

        binding.ivSend.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                Editable editable = binding.etInput.getText();
                // Null or blank input only shows a toast. Otherwise recognition and its UI are
                // stopped before the typed text is sent.
                if (editable == null || StringUtil.isNullOrEmpty(editable.toString())) {
                    ToastUtil.showToast(AIChatActivity.this, getString(R.string.please_input_chat));
                } else {
                    viewModel.stopASR();
                    stopASRUI();

                    startChat(editable.toString());

                    // 埋点上报
                    DataReportManager.getInstance().reportAiChatUse();
                }
            }
        });

        binding.ivListen.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                // The selected state of ivListen is the toggle: selected means listening is
                // active, so a tap stops it.
                if (binding.ivListen.isSelected()) {
                    stopASRUI();
                    viewModel.stopASR();
                } else {
                    startASRUI();
                    viewModel.startASR();
                    // Any reply being read aloud is stopped when listening begins.
                    viewModel.stopTTS();
                }
            }
        });

        // Tapping the listening animation cancels recognition.
        binding.lavListen.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                viewModel.stopASR();
                stopASRUI();
            }
        });

        aiChatListAdapter.setOnItemClickListener(new AIChatListAdapter.OnItemClickListener() {
            @Override
            public void onPlay(AIChatListItem item) {
                startPlayTTS(item.getSid());
            }

            @Override
            public void onStop(AIChatListItem item) {
                viewModel.stopTTS();
            }
        });

        binding.ivPlayType.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                // Defaults to BT. Any stored value other than BT is treated as speaker and flips
                // to BT.
                int playType = SpUtil.getInstance().getInt("ai_chat_play_type", Constant.PLAY_TYPE_BT);
                if (playType == Constant.PLAY_TYPE_BT) {
                    SpUtil.getInstance().putInt("ai_chat_play_type", Constant.PLAY_TYPE_SPEAKER);
                } else {
                    SpUtil.getInstance().putInt("ai_chat_play_type", Constant.PLAY_TYPE_BT);
                }
                switchPlayType();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TTSManager.getInstance().stopTTS();
        // The headset route is restored on leaving, whichever play type was chosen.
        AudioSourceManager.getInstance().changeToHeadsetNoLimit(this);
    }

    private void startPlayTTS(String sid) {
        LogUtil.debug(TAG, "startPlayTTS--->开始语音播报" + sid);
        // Listening is closed before playback so the two never run together.
        stopASRUI();
        viewModel.stopASR();
        viewModel.playTTS(sid);
    }

    private void startChat(String s) {
        // A new question is rejected while the previous session is still running.
        if (viewModel.isChatting()) {
            LogUtil.error(TAG, "session not finished");
            ToastUtil.showToast(this, getString(R.string.ai_running_tip));
            return;
        }

        // The id is "1" followed by the current millis and the text hash, so millis 5000 and hash
        // 42 give "1500042". Question ids below use the prefix "0" instead.
        String chatId = String.valueOf(1) + System.currentTimeMillis() + s.hashCode();
        boolean result = viewModel.chat(chatId, s);
        // The question is shown, the input cleared and TTS stopped only when the view model
        // accepts the chat.
        if (result) {
            // 将自己的问题展示到列表
            String msgId = String.valueOf(0) + System.currentTimeMillis() + s.hashCode();
            viewModel.addNewMsg(msgId, 0, s);

            // In GPT mode a "generating" placeholder is added under chatId, the same id as the
            // request.
            if (viewModel.isGpt()) {
                // 将gpt生成中展示到列表
                viewModel.addNewMsg(chatId, 1, ContextUtil.getAppContext().getString(R.string.generating_content));
            }

            // 清理输入框
            binding.etInput.setText("");

            // 停止TTS播放
            viewModel.stopTTS();
        }
    }

    private void startASRUI() {
        binding.etInput.setEnabled(false);
        binding.ivListen.setSelected(true);
        binding.llListen.setVisibility(View.VISIBLE);

        startRecordTime = System.currentTimeMillis();
        // Removing the task first keeps repeated starts from running two timers at once.
        mainHandler.removeCallbacks(refreshTimeTask);
        mainHandler.post(refreshTimeTask);
    }

    private void stopASRUI() {
        LogUtil.debug(TAG, "stopASRUI--->关闭语音识别UI");

        binding.etInput.setEnabled(true);
        binding.ivListen.setSelected(false);
        binding.llListen.setVisibility(View.GONE);

        // Removing the task freezes the timer; tvTime keeps its last value.
        mainHandler.removeCallbacks(refreshTimeTask);
    }

    private void clearHistory() {
        viewModel.clearCacheList();

        stopASRUI();
        viewModel.stopASR();
        viewModel.stopTTS();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The list is saved every time the screen stops, not only when it is destroyed.
        viewModel.saveCacheList();
        stopASRUI();
    }

    private void scrollToEnd() {
        runOnUiThread(() -> {
            // Checks the binding because the delayed scroll can run after the view is gone.
            if (binding != null) {
                binding.rvConv.scrollToPosition(aiChatListAdapter.getItemCount() - 1);
            }
        });
    }

    private void showDeleteDialog() {
        // Prevents adding the same fragment twice on repeated taps.
        if (msgDialogFragment.isAdded()) return;

        msgDialogFragment.setTitle(getString(R.string.tip));
        msgDialogFragment.setMsg(getString(R.string.delete_confirm_tip));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                clearHistory();
            }

            @Override
            public void onCancel() {

            }
        });

        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void switchPlayType() {
        int playType = SpUtil.getInstance().getInt("ai_chat_play_type", Constant.PLAY_TYPE_BT);
        // The BT value selects the headset icon and route; any other value selects the speaker.
        if (playType == Constant.PLAY_TYPE_BT) {
            binding.ivPlayType.setImageResource(R.drawable.ai_ic_play_bt);
            AudioSourceManager.getInstance().changeToHeadsetNoLimit(this);
        } else {
            binding.ivPlayType.setImageResource(R.drawable.ai_ic_play_speaker);
            AudioSourceManager.getInstance().changeToSpeakerNoLimit(this);
        }
    }
}
