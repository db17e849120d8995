/*
 * Shows the AI home screen, hides the back button, avatar and voice-assistant entry according to
 * SettingsManager flags, and routes taps to the chat, interpretation, settings and account
 * screens. Both the auto wake-up path and the assistant tap go through openVoiceAssistant. It
 * records the welcome flag and either shows the dialog at once or first asks for RECORD_AUDIO, and
 * the permission callback reads that stored flag back. One VoiceAssistantDialogFragment is kept
 * for the activity's life, so opening it again while it is attached only calls wakeupAgain.
 * Recognised tasks come back through onListenEnd, and runTask turns them into media-key events or
 * music-volume steps.
 */
package com.selviro.ai.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.selviro.ai.R;
import com.selviro.ai.data.VoiceAssistantTask;
import com.selviro.ai.data.response.UserInfo;
import com.selviro.ai.databinding.ActivityHomeAiBinding;
import com.selviro.ai.manager.LoginManager;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.VoiceAssistantDialogFragment;
import com.selviro.ai.util.ActivityUtil;
import com.selviro.ai.util.DebounceListener;
import com.selviro.ai.util.StringUtil;
import com.selviro.ai.util.ThemeUtil;

/**
 * Entry of the AI features: AI chat, simultaneous interpretation, the voice assistant, settings
 * and the account. With the extra is_auto_wake_up the voice assistant opens at once and greets.
 */
public class AIHomeActivity extends BaseActivity<ActivityHomeAiBinding> {
    /**
     * Created once with the activity and reused for every open; showVoiceAssistant checks isAdded
     * on this same instance so the dialog is not shown twice.
     */
    private final VoiceAssistantDialogFragment voiceAssistantDialogFragment = new VoiceAssistantDialogFragment();
    /**
     * Carries the welcome choice across the permission request, because the launcher's result
     * callback only receives the granted flag.
     */
    private boolean isPlayWelcome;

    /**
     * Speech features need the microphone; the assistant opens once it is granted.
     */
    private final ActivityResultLauncher<String> audioPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
                // A denial does nothing: the assistant stays closed and no message is shown.
                if (granted) {
                    showVoiceAssistant(isPlayWelcome);
                }
            });

    @Override
    protected ActivityHomeAiBinding getViewBinding() {
        return ActivityHomeAiBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        ThemeUtil.setStatusBarLightMode(getWindow(), true);

        // The back arrow becomes INVISIBLE rather than GONE, so it keeps its space in the header,
        // while the avatar and the assistant entry collapse with GONE.
        binding.ivBack.setVisibility(SettingsManager.getInstance().isShowHomeBack() ? View.VISIBLE : View.INVISIBLE);
        binding.ivUserAvatar.setVisibility(SettingsManager.getInstance().isEnableUserModule() ? View.VISIBLE : View.GONE);
        binding.llVoiceAssistant.setVisibility(SettingsManager.getInstance().isEnableVoiceAssistant() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        // Both the launch extra and the voice-assistant setting must be true; with the setting
        // off, an auto wake-up intent just shows the home screen.
        if (getIntent().getBooleanExtra("is_auto_wake_up", false)
                && SettingsManager.getInstance().isEnableVoiceAssistant()) {
            openVoiceAssistant(true);
        }
    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(view -> finish());
        binding.ivSettings.setOnClickListener(view -> ActivityUtil.jump(this, SettingsActivity.class));
        binding.ivUserAvatar.setOnClickListener(view -> {
            // Logged-in users go to their profile, everyone else to the login screen.
            Intent intent = new Intent(this, LoginManager.getInstance().isLogin() ? UserInfoActivity.class : LoginActivity.class);
            // Already in the AI home: after a login the account screens just close.
            intent.putExtra("is_auto_jump_ai", false);
            startActivity(intent);
        });
        binding.llAiChat.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                ActivityUtil.jump(AIHomeActivity.this, AIChatActivity.class);
            }
        });
        binding.btSi.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                ActivityUtil.jump(AIHomeActivity.this, SimulInterpActivity.class);
            }
        });
        binding.llVoiceAssistant.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                openVoiceAssistant(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the avatar follows a login or logout done in the account
        // screens. No user or an empty icon URL falls back to the bundled avatar; otherwise Glide
        // loads the URL.
        UserInfo userInfo = LoginManager.getInstance().isLogin() ? LoginManager.getInstance().getUserInfo() : null;
        if (userInfo == null || StringUtil.isNullOrEmpty(userInfo.getIconUrl())) {
            binding.ivUserAvatar.setImageResource(R.drawable.ai_ic_avatar);
        } else {
            Glide.with(this).load(userInfo.getIconUrl()).into(binding.ivUserAvatar);
        }
    }

    private void openVoiceAssistant(boolean playWelcome) {
        isPlayWelcome = playWelcome;
        // With the permission already granted the dialog opens straight away; otherwise the
        // launcher asks, and its callback opens the dialog with the stored isPlayWelcome.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            showVoiceAssistant(playWelcome);
        } else {
            audioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
        }
    }

    private void showVoiceAssistant(boolean playWelcome) {
        // On a repeated open the fragment is already attached, so it is only asked to wake up
        // again; the new playWelcome value and the listener below are not applied in that case.
        if (voiceAssistantDialogFragment.isAdded()) {
            voiceAssistantDialogFragment.wakeupAgain();
            return;
        }
        voiceAssistantDialogFragment.setPlayWelcome(playWelcome);
        voiceAssistantDialogFragment.setOnDialogListener(new VoiceAssistantDialogFragment.OnDialogListener() {
            // Dismissal needs no action here; the fragment instance stays in the field for the
            // next open.
            @Override
            public void onDismiss() {
            }

            @Override
            public void onListenEnd(VoiceAssistantTask task) {
                runTask(task);
            }

            // Positions other than 0, 1 and 2 are ignored.
            @Override
            public void onItemClick(int position) {
                // The shortcuts: 0 AI chat, 1 interpretation, 2 settings.
                if (position == 0) {
                    ActivityUtil.jump(AIHomeActivity.this, AIChatActivity.class);
                } else if (position == 1) {
                    ActivityUtil.jump(AIHomeActivity.this, SimulInterpActivity.class);
                } else if (position == 2) {
                    ActivityUtil.jump(AIHomeActivity.this, SettingsActivity.class);
                }
            }
        });
        voiceAssistantDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Voice commands act on the phone's media playback and music volume.
     */
    private void runTask(VoiceAssistantTask task) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Each known task code maps to one media action; unknown codes reach default and do
        // nothing.
        switch (task.getTaskCode()) {
            case VoiceAssistantTask.TASK_PLAY:
                sendMediaKey(audioManager, KeyEvent.KEYCODE_MEDIA_PLAY);
                break;
            case VoiceAssistantTask.TASK_PAUSE:
                sendMediaKey(audioManager, KeyEvent.KEYCODE_MEDIA_PAUSE);
                break;
            case VoiceAssistantTask.TASK_NEXT_SONG:
                sendMediaKey(audioManager, KeyEvent.KEYCODE_MEDIA_NEXT);
                break;
            case VoiceAssistantTask.TASK_PREVIOUS_SONG:
                sendMediaKey(audioManager, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                break;
            case VoiceAssistantTask.TASK_INCREASE_VOLUME:
                // Moves the music stream one step, and FLAG_SHOW_UI shows the system volume panel.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;
            case VoiceAssistantTask.TASK_DECREASE_VOLUME:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches a down event and then an up event for the same key code, so receivers see one
     * complete press.
     */
    private static void sendMediaKey(AudioManager audioManager, int keyCode) {
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
