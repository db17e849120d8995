/*
 * Turns text into speech one utterance at a time with the SparkChain online TTS engine, feeding
 * each audio result into an AudioPlayer in buffer-sized chunks. playTTS queues requests on a
 * single-thread executor, and processNextTTS starts the head of the queue only while isTts is
 * false. Each of the three ways an utterance ends (the final result, an error, or a failed aRun)
 * stops the engine, releases the player and audio focus, clears isTts and pulls the next request,
 * so queued utterances play back to back. playTTSNoQueue drops its text if something is already
 * playing instead of queueing it. Listeners get start and end events per tag, and losing audio
 * focus stops playback and empties the queue.
 */
package com.selviro.ai.manager;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.text.TextUtils;

import com.iflytek.sparkchain.core.tts.OnlineTTS;
import com.iflytek.sparkchain.core.tts.TTS;
import com.iflytek.sparkchain.core.tts.TTSCallbacks;
import com.selviro.ai.constant.LanguageConstant;
import com.selviro.ai.util.AudioPlayer;
import com.selviro.ai.util.ContextUtil;
import com.selviro.ai.util.LogUtil;

import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TTSManager {
    public static final String TAG = "TTSManager";
    private final AudioPlayer audioPlayer = new AudioPlayer();
    /**
     * One worker thread runs request intake, direct no-queue starts and stopTTS, so these run in
     * submission order. Synthesis callbacks call processNextTTS directly, not through this
     * executor.
     */
    private final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    /**
     * Filled on the executor thread and polled from synthesis callbacks, so it must be thread-safe.
     */
    private final Queue<TTSRequest> ttsQueue = new ConcurrentLinkedQueue<>();
    /**
     * True from the moment an utterance starts until one of its end paths clears it. It is
     * volatile so that isTts() and playTTSNoQueue see changes made on other threads.
     */
    private volatile boolean isTts;
    /**
     * Only the most recent engine instance, kept so stopTTS can stop it.
     */
    private OnlineTTS lastTTS;
    private final Set<TTSCallbackListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * One listener per tag: adding again with the same tag replaces the earlier listener.
     */
    private final Map<String, TTSCallbackListener> tagListeners = new ConcurrentHashMap<>();

    private String lastLanguageSpokesman;
    private AudioManager audioManager;
    private AudioFocusRequest audioFocusRequest;

    private TTSManager() {}

    private static final class SingleTon {
        public static final TTSManager instance = new TTSManager();
    }

    public static TTSManager getInstance() {
        return SingleTon.instance;
    }


    /**
     * If something is playing, the text is dropped rather than queued; otherwise it skips the
     * queue and runs playTTS on the executor at the current speed. playTTS checks isTts again and
     * drops the text there if playback began in the meantime.
     */
    public synchronized void playTTSNoQueue(String tag, String tranStr, String tranLang) {
        if (isTts) {
            return;
        }
        singleThreadExecutor.execute(() -> playTTS(tag, tranStr, tranLang, SettingsManager.getInstance().getTtsSpeed()));
    }

    /**
     * Speed is read when the task runs on the executor, not at call time. The request joins the
     * back of the queue before processNextTTS tries to start the head.
     */
    public synchronized void playTTS(String tag, String tranStr, String tranLang) {
        singleThreadExecutor.execute(() -> {
            TTSRequest ttsRequest = new TTSRequest(tag, tranStr, tranLang, SettingsManager.getInstance().getTtsSpeed());
            ttsQueue.add(ttsRequest);
            processNextTTS();
        });

    }

    /**
     * Starts the head of the queue only when nothing is playing. Otherwise the request waits, and
     * the current utterance's end path calls back here.
     */
    private synchronized void processNextTTS() {
        if (!isTts && !ttsQueue.isEmpty()) {
            TTSRequest ttsRequest = ttsQueue.poll();
            if (ttsRequest != null) {
                playTTS(ttsRequest.getTag(), ttsRequest.getTranStr(), ttsRequest.getTranLang(), ttsRequest.getSpeed());
            }
        } else {
            LogUtil.error(TAG, "is TTS");
        }
    }

    /**
     * Needs non-empty text and a speaker for the language from LanguageConstant; with no speaker
     * it returns at once without calling processNextTTS. The call returns once synthesis is
     * started, and playback, the end event and the next request follow from the callbacks.
     */
    public synchronized void playTTS(String tag, String tranStr, String tranLang, int speed) {
        String languageSpokesman = LanguageConstant.getLanguageSpokesman(tranLang);
        if (!isTts && !TextUtils.isEmpty(tranStr)) {
            if (TextUtils.isEmpty(languageSpokesman)) {
                LogUtil.debug(TAG, "languageSpokesman is null");
                return;
            }
            requestAudioFocus();
            LogUtil.debug(TAG, "playTTS tranStr = " + tranStr + " languageSpokesman = " + languageSpokesman);
            audioPlayer.startPlayer();
            // Set before the engine is created so that any other start attempt finds playback
            // busy; each end path below clears it.
            isTts = true;
            OnlineTTS tts = new OnlineTTS(languageSpokesman);
            lastTTS = tts;
            LogUtil.info(TAG, "TTS = " + tts);
            // Captured once per utterance and reused by the chunking in onResult.
            int minBufferSize = audioPlayer.getMinBufferSize();
            LogUtil.debug(TAG, "AudioPlayer getMinBufferSize " + minBufferSize);
            notifyPlayStart(tag);
            TTSCallbacks callbacks = new TTSCallbacks() {
                @Override
                public void onResult(TTS.TTSResult result, Object usrTag) {
                    // usrTag is the tag passed to aRun below, so the cast to String holds.
                    String usrTagStr = (String) usrTag;
                    byte[] data = result.getData();
                    int dataLength = data.length;
                    // Split the audio into chunks no larger than the player's minimum buffer size
                    int chunkSize = Math.min(minBufferSize, dataLength);
                    // Worked example: minBufferSize 3200 and a 7000-byte result give
                    // chunkSize 3200, chunkCount 3 and lastLength 600, so chunks of 3200,
                    // 3200 and 600 bytes. A 1000-byte result plays as one 1000-byte chunk. Empty
                    // data, or a buffer size of 0, gives chunkCount 0 and nothing is played.
                    int chunkCount = chunkSize == 0 ? 0 : (dataLength % chunkSize == 0) ? dataLength / chunkSize : dataLength / chunkSize + 1;
                    int lastIndex = chunkCount - 1;
                    int lastLength = dataLength - chunkSize * lastIndex;
                    for (int i = 0; i < chunkCount; i++) {
                        if (i == lastIndex) {
                            audioPlayer.play(data, chunkSize * i, lastLength);
                        } else {
                            audioPlayer.play(data, chunkSize * i, chunkSize);
                        }
                    }


                    // Status 2 is taken as the last result of the utterance. Only then does the
                    // end path run; other results just play their audio.
                    if (result.getStatus() == 2) {
                        tts.stop();
                        notifyPlayEnd(usrTagStr);
                        LogUtil.debug(TAG, "TTS end normal");
                        audioPlayer.stopPlayer();
                        abandonAudioFocus();
                        isTts = false;
                        processNextTTS();
                    }
                }

                @Override
                public void onError(TTS.TTSError error, Object usrTag) {
                    tts.stop();
                    // Uses the tag captured by playTTS; otherwise this is the same end path as for
                    // the final result.
                    notifyPlayEnd(tag);
                    LogUtil.debug(TAG, "TTS.TTSError error " + error.getCode());
                    audioPlayer.stopPlayer();
                    abandonAudioFocus();
                    isTts = false;
                    processNextTTS();
                }
            };
            tts.registerCallbacks(callbacks);
            // The audio format is raw L16 at 16000 Hz; format, pitch, speed and bgs are all set
            // before aRun starts synthesis.
            tts.auf("audio/L16;rate=16000");
            tts.aue("raw");
            tts.pitch(50);
            tts.speed(speed);
            tts.bgs(0);
            LogUtil.debug(TAG, "tts.arun start");
            int arun = tts.aRun(tranStr, tag);
            LogUtil.debug(TAG, "tts.arun ret:" + arun);
            // A non-zero return from aRun is treated as a failed start and gets the same end path
            // as onError, so the queue keeps moving.
            if (arun != 0) {
                tts.stop();
                notifyPlayEnd(tag);
                audioPlayer.stopPlayer();
                abandonAudioFocus();
                isTts = false;
                processNextTTS();
            }
        } else {
            LogUtil.error(TAG, "is TTS or text is null");
            // An empty request taken from the queue must not hold up the ones behind it.
            processNextTTS();
        }
    }

    public void stopTTS() {
        stopTTS(null);
    }

    /**
     * Runs on the executor, so it comes after tasks already submitted there. It stops only the
     * most recent engine, drops every queued request, releases the player and focus, and sends an
     * end event with TAG, which notifyPlayEnd turns into an end for every tagged listener. The
     * callback, if given, runs afterwards on the executor thread.
     */
    public void stopTTS(Runnable callback) {
        singleThreadExecutor.execute(() -> {
            if (lastTTS != null) {
                LogUtil.info(TAG, "stopTTS = " + lastTTS);
                lastTTS.stop();
            }
            isTts = false;
            ttsQueue.clear();
            audioPlayer.stopPlayer();
            abandonAudioFocus();
            notifyPlayEnd(TAG);
            if (callback != null) {
                callback.run();
            }
        });
    }

    public boolean isTts() {
        return isTts;
    }

    public void setVoiceCommunication(boolean voiceCommunication) {
        audioPlayer.setVoiceCommunication(voiceCommunication);
    }

    public synchronized void addTTSCallbackListener(TTSCallbackListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public synchronized void removeTTSCallbackListener(TTSCallbackListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public synchronized void addTTSCallbackListener(String tag, TTSCallbackListener listener) {
        if (listener != null) {
            tagListeners.put(tag, listener);
        }
    }

    public synchronized void removeTTSCallbackListener(String tag) {
        if (tag != null) {
            tagListeners.remove(tag);
        }
    }

    /**
     * Broadcast listeners hear every tag, while a tagged listener hears only its own.
     */
    private synchronized void notifyPlayStart(String tag) {
        LogUtil.debug(TAG, "notifyPlayStart tag = " + tag);
        for (TTSCallbackListener listener : listeners) {
            listener.onPlayStart(tag);
        }
        TTSCallbackListener listener = tagListeners.get(tag);
        if (listener != null) {
            listener.onPlayStart(tag);
        }
    }

    private synchronized void notifyPlayEnd(String tag) {
        LogUtil.debug(TAG, "notifyPlayEnd tag = " + tag);
        for (TTSCallbackListener listener : listeners) {
            listener.onPlayEnd(tag);
        }
        TTSCallbackListener listener = tagListeners.get(tag);
        if (listener != null) {
            listener.onPlayEnd(tag);
        }
        // A stop issued by the manager itself ends playback for every tagged listener
        if (TAG.equals(tag)) {
            for (Map.Entry<String, TTSCallbackListener> entry : tagListeners.entrySet()) {
                entry.getValue().onPlayEnd(entry.getKey());
            }
        }
    }

    /**
     * Builds a fresh AudioFocusRequest for each utterance and replaces the stored one, so
     * abandonAudioFocus releases the latest request. Without an app context it returns without
     * changing audioFocusRequest.
     */
    private void requestAudioFocus() {
        Context context = ContextUtil.getAppContext();
        if (context == null) return;
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(focusChange -> {
                    // Permanent and transient loss both stop playback and clear the queue; other
                    // focus changes, such as a ducking loss, are ignored.
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_LOSS:
                            getInstance().stopTTS();
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            getInstance().stopTTS();
                            break;
                    }
                })
                .build();
        // A denied request is simply not logged, and playback goes ahead either way.
        int result = audioManager.requestAudioFocus(audioFocusRequest);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            LogUtil.debug(TAG, "Audio focus granted");
        }
    }

    public void abandonAudioFocus() {
        if (audioManager != null && audioFocusRequest != null) {
            audioManager.abandonAudioFocusRequest(audioFocusRequest);
        }
    }


    public interface TTSCallbackListener {
        void onPlayStart(String tag);

        void onPlayEnd(String tag);
    }

    /**
     * Snapshot of one queued utterance with its speed fixed when the request is built, so a later
     * speed change does not affect it.
     */
    private static class TTSRequest {
        private String tag;
        private String tranStr;
        private String tranLang;
        private int speed;

        TTSRequest(String tag, String tranStr, String tranLang, int speed) {
            this.tag = tag;
            this.tranStr = tranStr;
            this.tranLang = tranLang;
            this.speed = speed;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTranStr() {
            return tranStr;
        }

        public void setTranStr(String tranStr) {
            this.tranStr = tranStr;
        }

        public String getTranLang() {
            return tranLang;
        }

        public void setTranLang(String tranLang) {
            this.tranLang = tranLang;
        }

        public int getSpeed() {
            return speed;
        }

        public void setSpeed(int speed) {
            this.speed = speed;
        }
    }
}
