/*
 * Shows a bottom-anchored dialog that records the microphone, streams the audio to real-time
 * speech recognition (RTASR), and acts on each final sentence. A sentence that matches a task is
 * passed to the listener; any other sentence is sent to a Spark LLM chat whose streamed answer is
 * spoken through TTS. onResume configures the LLM, can play a welcome phrase, starts recognition
 * on a single-thread executor and arms a 60 s idle-dismiss timer on a background HandlerThread.
 * Audio frames reach the recognizer only while a session runs, no LLM answer is pending and TTS is
 * silent, so the assistant does not transcribe its own reply. onDestroyView queues the shutdown of
 * chat, TTS and recognition on the same executor.
 */
package com.selviro.ai.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.iflytek.sparkchain.core.LLM;
import com.iflytek.sparkchain.core.LLMCallbacks;
import com.iflytek.sparkchain.core.LLMConfig;
import com.iflytek.sparkchain.core.LLMError;
import com.iflytek.sparkchain.core.LLMEvent;
import com.iflytek.sparkchain.core.LLMFactory;
import com.iflytek.sparkchain.core.LLMResult;
import com.iflytek.sparkchain.core.Memory;
import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.iflytek.sparkchain.core.rtasr.RTASRCallbacks;
import com.selviro.ai.R;
import com.selviro.ai.constant.Key;
import com.selviro.ai.data.VoiceAssistantTask;
import com.selviro.ai.databinding.DialogVoiceAssistantBinding;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.manager.TTSManager;
import com.selviro.ai.manager.VoiceAssistantTaskManager;
import com.selviro.ai.util.AudioRecordUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.StringUtil;
import com.selviro.ai.util.ThemeUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VoiceAssistantDialogFragment extends DialogFragment {
    private static final String TAG = "VoiceAssistantDialogFragment";
    /**
     * Idle timeout in milliseconds (60 000). startDismissTask re-arms it on every spoken LLM chunk
     * and every final recognition, so the dialog closes after a minute with neither.
     */
    private static final long DISMISS_TIME = 60 * 1000L;
    /**
     * Character count the buffered LLM answer must exceed before TTS starts speaking it.
     */
    private static final int LLM_WORD_LINE = 15;
    private DialogVoiceAssistantBinding binding;
    private OnDialogListener onDialogListener;
    /**
     * Volatile because it is set on the executor thread and read or cleared on recognizer callback
     * threads.
     */
    private volatile boolean isTranslate = false;
    /**
     * Set only when RTASR.start returned 0; readByte writes audio only while it is true.
     */
    private volatile boolean isRTASRRunning = false;
    private String srcLanguage = "cn";
    private RTASR mRTASR;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HandlerThread handlerThread = new HandlerThread("VoiceAssistantDialogFragment");
    /**
     * Runs the idle-dismiss and wake-again tasks on handlerThread; it is assigned in the instance
     * initializer at the end of the class.
     */
    private final Handler handler;
    /**
     * Serializes start and stop of recognition and recording, so a stop queued by onDestroyView
     * runs after any start already queued.
     */
    private final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    /**
     * True from a successful arun until a status-2 result, an error or stopChat; while true, new
     * chats are refused and microphone frames are discarded.
     */
    private boolean isLLMWorking = false;
    private boolean isPlayWelcome;
    /**
     * Incremented for each chat request and passed to the SDK as the user context, so callbacks
     * can be matched to their request.
     */
    private int token = 0;
    private LLM llm;
    /**
     * Records whether the buffered opening of the current answer has already been sent to TTS.
     */
    private boolean isPlayHeader;
    private final StringBuilder llmTextSb = new StringBuilder();
    /**
     * isAdded keeps a timer that fires after the fragment is removed from calling dismiss.
     */
    private final Runnable dismissTask = () -> {
        if (isAdded()) {
            dismiss();
        }
    };

    LLMCallbacks llmCallbacks = new LLMCallbacks() {
        @Override
        public void onLLMResult(LLMResult llmResult, Object usrContext) {
            // Drops results from superseded requests: once token is 3, late chunks tagged 2 are
            // ignored.
            if (token != (int) usrContext) {
                return;
            }

            LogUtil.debug(TAG, "onLLMResult sid:" + llmResult.getSid());
            String content = llmResult.getContent();
            LogUtil.error(TAG, "onLLMResult:" + content);
            int status = llmResult.getStatus();
            if (!StringUtil.isNullOrEmpty(content)) {
                llmTextSb.append(content);
                // Nothing is spoken until the buffer exceeds 15 chars. At that point the whole
                // buffer is spoken once, and each later chunk is spoken alone. Example: "Hello, "
                // (7) stays silent; adding "the weather " (19) speaks all 19 chars; the next chunk
                // "is mild." is spoken by itself. An answer of 15 chars or fewer is spoken when
                // its status-2 chunk arrives.
                if (llmTextSb.length() > LLM_WORD_LINE && isPlayHeader) {
                    TTSManager.getInstance().playTTS(TAG, content, srcLanguage);
                } else if (llmTextSb.length() > LLM_WORD_LINE && !isPlayHeader) {
                    isPlayHeader = true;
                    TTSManager.getInstance().playTTS(TAG, llmTextSb.toString(), srcLanguage);
                } else if (llmTextSb.length() <= LLM_WORD_LINE && status == 2) {
                    TTSManager.getInstance().playTTS(TAG, llmTextSb.toString(), srcLanguage);
                }

                startDismissTask();
            }

            // Status 2 marks the last result of an answer; clearing isLLMWorking lets microphone
            // frames and new chats through again.
            if (status == 2) {
                LogUtil.error(TAG, "completionTokens:" + llmResult.getCompletionTokens()
                        + "promptTokens:" + llmResult.getPromptTokens()
                        + "totalTokens:" + llmResult.getTotalTokens());
                isLLMWorking = false;
            }
        }

        @Override
        public void onLLMEvent(LLMEvent llmEvent, Object usrContext) {
            LogUtil.debug(TAG, "onLLMEvent\n");
            Log.w(TAG, "onLLMEvent: " + llmEvent.getEventID() + " " + llmEvent.getEventMsg());
        }

        @Override
        public void onLLMError(LLMError error, Object usrContext) {
            LogUtil.debug(TAG, "onLLMError\n");
            LogUtil.debug(TAG, "onLLMError sid:" + error.getSid());
            LogUtil.error(TAG, "errCode:" + error.getErrCode() + "errDesc:" + error.getErrMsg());
            // Also cleared on error, so recognition does not stay muted after a failed answer.
            isLLMWorking = false;
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        // A transparent window with full width and bottom gravity lets the layout's own background
        // form a bottom sheet.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final DisplayMetrics outMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.x = 0;
        params.y = 0;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
        ThemeUtil.setStatusBarLightMode(window, true);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        initCommonStyle(builder);
        AlertDialog dialog = builder.create();
        // Tapping outside closes the dialog, which reaches the listener through onDismiss.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.4f);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh LLM is created and registered on each resume; startChat refuses to run while llm
        // is null.
        setLLMConfig();
        if (isPlayWelcome) {
            // Played only when setPlayWelcome(true) was called before showing; onDestroyView
            // resets the flag.
            TTSManager.getInstance().playTTS(TAG, getString(R.string.ivw_welcome_word), "cn", 50);
        }

        startASR();
        startDismissTask();
    }

    private void startDismissTask() {
        // Removing before posting keeps a single pending timer, so each call restarts the full 60
        // s.
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, DISMISS_TIME);
    }

    private void stopDismissTask() {
        handler.removeCallbacks(dismissTask);
    }

    private void initCommonStyle(AlertDialog.Builder builder) {
        // The binding is created here, while the dialog is built; the recognizer callback later
        // writes into tvContentTip.
        binding = DialogVoiceAssistantBinding.inflate(requireActivity().getLayoutInflater());
        builder.setView(binding.getRoot());

        // Each jump button closes the dialog first, then reports its index (0, 1 or 2).
        binding.tvJump1.setOnClickListener(view -> {
            dismiss();
            if (onDialogListener != null) {
                onDialogListener.onItemClick(0);
            }
        });
        
        binding.tvJump2.setOnClickListener(view -> {
            dismiss();
            if (onDialogListener != null) {
                onDialogListener.onItemClick(1);
            }
        });

        binding.tvJump3.setOnClickListener(view -> {
            dismiss();
            if (onDialogListener != null) {
                onDialogListener.onItemClick(2);
            }
        });
    }

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reached for every close path, including the idle timeout and TASK_CLOSE.
        if (onDialogListener != null) {
            onDialogListener.onDismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the listener turns a notifyTask already posted on mainHandler into a no-op.
        onDialogListener = null;
        isPlayWelcome = false;
        stopDismissTask();
        // Stopping on the executor keeps the stop behind any queued startASR, so recording cannot
        // resume after teardown.
        singleThreadExecutor.execute(() -> {
            stopChat();
            TTSManager.getInstance().stopTTS();
            stopASR();
        });
    }

    public void setPlayWelcome(boolean playWelcome) {
        this.isPlayWelcome = playWelcome;
    }

    private void startASR() {
        // The session is opened before recording begins, so the first frames have a recognizer to
        // go to; both steps run off the main thread.
        singleThreadExecutor.execute(() -> {
            startRTASR();
            audioRecordUtil.startRecord();
        });
    }

    private void stopASR() {
        // The flags are cleared first so readByte stops writing and a later startRTASR is not
        // blocked by the guard.
        isTranslate = false;
        isRTASRRunning = false;
        audioRecordUtil.stopRecord();
        if (mRTASR != null) {
            try {
                mRTASR.stop();
            } catch (Exception e) {
                LogUtil.error(TAG, "stopASR ERROR " + e.getMessage());
            }
            // Nulled even when stop throws, so the next start builds a new instance.
            mRTASR = null;
        }
    }

    private void startRTASR() {
        // Guards against opening a second RTASR session while one is still open. The flag is
        // cleared on status 3, on error and in stopASR, as is isRTASRRunning.
        if (isTranslate) {
            return;
        }

        isTranslate = true;
        mRTASR = new RTASR(Key.getIflyRtasrKey());
        mRTASR.registerCallbacks(new RTASRCallbacks() {
            @Override
            public void onResult(RTASR.RtAsrResult result, Object usrTag) {
                LogUtil.debug(TAG, "-----------------------------------");
                LogUtil.debug(TAG, "data:" + result.getData());
                LogUtil.debug(TAG, "RawResult:" + result.getRawResult());
                LogUtil.debug(TAG, "data status:" + result.getStatus());
                LogUtil.debug(TAG, "src:" + result.getTransResult().getSrc());
                LogUtil.debug(TAG, "dst:" + result.getTransResult().getDst());
                LogUtil.debug(TAG, "transstatus:" + result.getTransResult().getStatus());
                LogUtil.debug(TAG, "sid:" + result.getSid());
                LogUtil.debug(TAG, "tag:" + usrTag);
                LogUtil.debug(TAG, "-----------------------------------");

                int status = result.getStatus();
                String data = result.getData();
                // A positive status carries partial or final text, which is shown with leading
                // punctuation stripped. The UI update is posted to the main thread because this
                // callback runs on an SDK thread.
                if (status > 0 && isAdded()) {
                    String displayText = StringUtil.removeLeadingPunctuationAndSpaces(data);
                    if (!StringUtil.isNullOrEmpty(displayText)) {
                        requireActivity().runOnUiThread(() -> binding.tvContentTip.setText(displayText));
                    }
                }
                // A status-2 result is a finished sentence. It is looked up as a task, or sent to
                // the LLM when no task matches. Checking isTranslate ignores finals that arrive
                // after stopASR.
                if (status == 2 && isTranslate) {
                    VoiceAssistantTask task = VoiceAssistantTaskManager.getInstance().getTask(data);
                    if (task == null) {
                        if (isAdded()) {
                            startChat(data);
                        }
                    } else {
                        task.setContent(data);
                        // TASK_CLOSE closes the dialog without notifying. Other tasks are passed
                        // on after 1 s.
                        if (task.getTaskCode() == VoiceAssistantTask.TASK_CLOSE) {
                            dismiss();
                        } else {
                            // Posted on mainHandler so that notifyTask dismisses the dialog and
                            // calls the listener on the main thread.
                            mainHandler.postDelayed(() -> notifyTask(task), 1000L);
                        }
                    }

                    startDismissTask();
                }

                // Status 3 ends the session; recognition stays off until wakeupAgain starts a new
                // one.
                if (status == 3) {
                    isTranslate = false;
                    isRTASRRunning = false;
                    LogUtil.info(TAG, "isEnd");
                }
            }

            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onError(RTASR.RtAsrError error, Object usrTag) {
                LogUtil.debug(TAG, "errorcode:" + error.getCode());
                LogUtil.debug(TAG, "errortag:" + usrTag);
                isTranslate = false;
                isRTASRRunning = false;
            }
        });

        mRTASR.lang(srcLanguage);
        LogUtil.info(TAG, "lang = " + srcLanguage);

        int ret = mRTASR.start(TAG);
        LogUtil.debug(TAG, "mRTASR.start ret:" + ret);
        if (ret == 0) {
            isRTASRRunning = true;
        } else {
            isRTASRRunning = false;
        }
    }

    /**
     * Does nothing once the listener is gone; otherwise it closes the dialog and then hands over
     * the task.
     */
    private void notifyTask(VoiceAssistantTask task) {
        if (task == null) {
            return;
        }

        if (onDialogListener == null) {
            return;
        }

        dismiss();
        onDialogListener.onListenEnd(task);
    }

    /**
     * Field initializers and initializer blocks run in textual order, so this instance exists
     * before the block below attaches its listener.
     */
    private final AudioRecordUtil audioRecordUtil = new AudioRecordUtil();

    {
        audioRecordUtil.setOnRecordListener(new AudioRecordUtil.OnRecordListener() {
            @Override
            public void isStart() {
            }

            @Override
            public void readByte(byte[] byteArray, int size) {
                // Empty reads carry no audio and are skipped.
                if (byteArray == null || byteArray.length == 0) {
                    return;
                }

                // Frames are dropped, not buffered, while an answer is pending or TTS is speaking,
                // so the spoken reply is not transcribed.
                boolean canRecord = !isLLMWorking;
                boolean isTtsIdle = !TTSManager.getInstance().isTts();
                if (mRTASR != null && isRTASRRunning && canRecord && isTtsIdle) {
                    mRTASR.write(byteArray);
                }
            }

            @Override
            public void onDecibelReport(double decibelDiff) {
            }

            @Override
            public void isEnd() {
            }
        });
    }

    private void setLLMConfig() {
        LogUtil.debug(TAG, "setLLMConfig");
        LLMConfig config = LLMConfig.builder()
                .domain("generalv3.5")
                .url("ws(s)://spark-api.xf-yun.com/v3.5/chat");
        Memory memory = Memory.windowMemory(5); // 开启window记忆, 并设置轮数为5条
        llm = LLMFactory.textGeneration(config, memory);
        llm.registerLLMCallbacks(llmCallbacks);
    }

    private boolean startChat(String text) {
        if (llm == null) {
            LogUtil.error(TAG, "startChat failed,please setLLMConfig before!");
            return false;
        }

        if (isLLMWorking) {
            LogUtil.error(TAG, "session not finished");
            return false;
        }

        if (text == null || TextUtils.isEmpty(text)) {
            return false;
        }

        // The recognized text is sent with a fixed instruction prefix; the address suffix is added
        // only when isNeedAddLocation accepts the text.
        String addressStr = " 当前位置：" + SettingsManager.getInstance().getSimpleLocation().getAddressStr();
        final String msg;
        if (isNeedAddLocation(text)) {
            msg = "简略回答 " + text + addressStr;
        } else {
            msg = "简略回答 " + text;
        }

        LogUtil.debug(TAG, "用户输入：" + msg);
        // Pre-incrementing gives this request a new id, e.g. 0 to 1, which onLLMResult compares
        // against.
        int ret = llm.arun(msg, ++token);
        if (ret != 0) {
            LogUtil.error(TAG,"SparkChain failed:\n" + ret);
            isLLMWorking = false;
            return false;
        }

        // The buffer and header flag are reset only after arun succeeded, so a refused request
        // leaves the previous answer's state untouched.
        llmTextSb.setLength(0);
        isPlayHeader = false;
        isLLMWorking = true;
        return true;
    }

    private boolean isNeedAddLocation(String userMsg) {
        return false;
    }

    private void stopChat() {
        if (llm == null) {
            LogUtil.error(TAG, "startChat failed,please setLLMConfig before!");
            return;
        }

        LogUtil.error(TAG, "stopChat");
        llm.stop();
        isLLMWorking = false;
    }

    /**
     * Tears down recognition, chat and TTS on the caller's thread and restarts the idle timer.
     * After 500 ms on the handler thread it plays the welcome phrase and restarts recognition.
     * Calls within 500 ms collapse into one.
     */
    public void wakeupAgain() {
        if (!isAdded()) {
            return;
        }
        stopASR();
        stopChat();
        TTSManager.getInstance().stopTTS();
        startDismissTask();
        handler.removeCallbacks(wakeupAgainTask);
        handler.postDelayed(wakeupAgainTask, 500);
    }

    private final Runnable wakeupAgainTask = () -> {
        TTSManager.getInstance().playTTS(TAG, getString(R.string.ivw_welcome_word), "cn");
        // stopASR has already cleared isRTASRRunning, so recognition restarts unless a new session
        // was opened meanwhile.
        if (!isRTASRRunning) {
            startASR();
        }
    };

    {
        // The thread must be started before getLooper, which waits until the looper exists; the
        // handler is assigned here, in the instance initializer.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * onDismiss fires on every close, onListenEnd receives a matched task that is not a close
     * task, and onItemClick receives a jump-button index from 0 to 2.
     */
    public interface OnDialogListener {
        void onDismiss();

        void onListenEnd(VoiceAssistantTask task);

        void onItemClick(int position);
    }
}
