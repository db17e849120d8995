package com.selviro.ai.model;

import com.selviro.ai.data.RTASRData;

/**
 * Microphone recording with real-time transcription (and translation).
 */
public interface RTASRModel {

    void setRTASRListener(IDataCallback<RTASRData> callback);

    /**
     * Loudness of each recorded chunk in dB.
     */
    void setDbChangeListener(IDataCallback<Double> callback);

    /**
     * Recorded time in ms, reported with each chunk.
     */
    void setRecordDurationListener(IDataCallback<Long> callback);

    /**
     * Path of the WAV file of the last recording started with startRTASR(tag, lang).
     */
    void getAudioFile(IDataCallback<String> callback);

    /**
     * Results carry tag; src and tran are iFlytek language codes; isTranslate asks for the
     * translation to tran.
     */
    void startRTASR(String tag, String srcLanguage, String tranLanguage, boolean isTranslate);

    /**
     * Transcription only, and the audio is kept in a file (see getAudioFile).
     */
    void startRTASR(String tag, String language);

    void stopRTASR();

    void pauseRecord();

    void resumeRecord();

    void onClean();

    boolean isRTASRRunning();

    boolean isPause();

    boolean isRecording();

    long getRecordDuration();

    interface IDataCallback<T> {
        void onResult(T data);
    }
}
