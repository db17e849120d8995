/*
 * Runs live recognition from the microphone. start opens an optional WAV file, a fresh RTASR
 * session and the recorder. The recorder listener then saves each unpaused chunk, sends it while
 * the session is open and reports the recorded time, and the SDK callback forwards each result
 * with this session's tag and languages. stopRTASR stops the recorder, ends the session and
 * finishes the WAV header. start, stop and the file methods share this object's lock.
 */
package com.selviro.ai.model;

import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.iflytek.sparkchain.core.rtasr.RTASRCallbacks;
import com.selviro.ai.constant.Key;
import com.selviro.ai.data.RTASRData;
import com.selviro.ai.util.AudioRecordUtil;
import com.selviro.ai.util.ContextUtil;
import com.selviro.ai.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records with AudioRecordUtil and streams the audio to the SparkChain RTASR service. A session
 * runs from startRTASR to stopRTASR; while paused nothing is sent or counted.
 */
public class RTASRModelImplIf implements RTASRModel {

    private static final String TAG = "RTASRModelImplIf";
    /**
     * Two bytes per sample of mono audio, used for the durations and the WAV byte rate.
     */
    private static final int BYTES_PER_SECOND = AudioRecordUtil.SAMPLE_RATE * 2;

    private final AudioRecordUtil audioRecordUtil = new AudioRecordUtil();

    private volatile IDataCallback<RTASRData> rtasrListener;
    private volatile IDataCallback<Double> dbChangeListener;
    private volatile IDataCallback<Long> recordDurationListener;

    private RTASR mRTASR;
    private volatile boolean isRTASRRunning;
    /**
     * True while the service accepts audio: from a successful start until an error or the end.
     */
    private volatile boolean isSessionOpen;
    private volatile boolean isPause;
    private volatile long recordBytes;

    private String tag;
    private String srcLanguage;
    private String tranLanguage;
    private boolean isTranslate;

    private RandomAccessFile audioFile;
    private String audioFilePath;

    public RTASRModelImplIf() {
        audioRecordUtil.setOnRecordListener(new AudioRecordUtil.OnRecordListener() {
            @Override
            public void isStart() {
            }

            @Override
            public void readByte(byte[] byteArray, int size) {
                // A paused chunk is dropped entirely: it is not saved, sent or counted, though the
                // recorder keeps running.
                if (isPause) return;
                recordBytes += size;
                // writeAudio does nothing unless a file is open, which only the saving overload
                // arranges.
                writeAudio(byteArray, size);
                // Read once into a local, because stopRTASR may set mRTASR to null meanwhile.
                RTASR rtasr = mRTASR;
                // After an error or status 3, chunks are still saved and counted but no longer
                // sent.
                if (rtasr != null && isSessionOpen) {
                    rtasr.write(byteArray);
                }
                IDataCallback<Long> listener = recordDurationListener;
                if (listener != null) listener.onResult(getRecordDuration());
            }

            @Override
            public void onDecibelReport(double decibelDiff) {
                IDataCallback<Double> listener = dbChangeListener;
                if (!isPause && listener != null) listener.onResult(decibelDiff);
            }

            @Override
            public void isEnd() {
                // When the recorder ends, the header is finalized so the saved file is complete.
                closeAudioFile();
            }
        });
    }

    @Override
    public void setRTASRListener(IDataCallback<RTASRData> callback) {
        rtasrListener = callback;
    }

    @Override
    public void setDbChangeListener(IDataCallback<Double> callback) {
        dbChangeListener = callback;
    }

    @Override
    public void setRecordDurationListener(IDataCallback<Long> callback) {
        recordDurationListener = callback;
    }

    @Override
    public void getAudioFile(IDataCallback<String> callback) {
        // Closing first writes the header, so the returned path points at a finished file. The
        // path is null until a file has been opened.
        closeAudioFile();
        callback.onResult(audioFilePath);
    }

    @Override
    public void startRTASR(String tag, String srcLanguage, String tranLanguage, boolean isTranslate) {
        start(tag, srcLanguage, tranLanguage, isTranslate, false);
    }

    @Override
    public void startRTASR(String tag, String language) {
        // Passes an empty translation language and sets saveAudio, so only this overload records
        // to a file.
        start(tag, language, "", false, true);
    }

    private synchronized void start(String tag, String srcLanguage, String tranLanguage, boolean isTranslate, boolean saveAudio) {
        // A start while a session is running first ends the old session and closes its file.
        if (isRTASRRunning) {
            stopRTASR();
        }
        LogUtil.debug(TAG, "startRTASR " + tag + " " + srcLanguage + " -> " + tranLanguage);
        this.tag = tag;
        this.srcLanguage = srcLanguage;
        this.tranLanguage = tranLanguage;
        this.isTranslate = isTranslate;
        isPause = false;
        recordBytes = 0;
        // Opened before the recorder starts, so the first chunk lands in the file.
        if (saveAudio) {
            openAudioFile();
        }
        isRTASRRunning = true;
        // The session is set up before recording, so the first chunks find mRTASR. If start fails,
        // recording still runs and chunks are only saved and counted.
        startSession();
        audioRecordUtil.startRecord();
    }

    private void startSession() {
        RTASR rtasr = new RTASR(Key.getIflyRtasrKey());
        rtasr.registerCallbacks(new RTASRCallbacks() {
            @Override
            public void onResult(RTASR.RtAsrResult result, Object usrTag) {
                int status = result.getStatus();
                // Translation fields are read only when translation was requested; otherwise they
                // stay empty text and status 0.
                String transData = isTranslate ? result.getTransResult().getDst() : "";
                int transStatus = isTranslate ? result.getTransResult().getStatus() : 0;
                if (status == 3) {
                    isSessionOpen = false;
                }
                IDataCallback<RTASRData> listener = rtasrListener;
                if (listener != null) {
                    listener.onResult(new RTASRData(result.getSid(), result.getData(), srcLanguage,
                            transData, tranLanguage, tag, status, transStatus));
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
                LogUtil.error(TAG, "RTASR error " + error.getCode());
                isSessionOpen = false;
            }
        });
        rtasr.lang(srcLanguage);
        // Set before start so that stopRTASR can stop even a session whose start failed.
        mRTASR = rtasr;
        int ret = rtasr.start(tag);
        LogUtil.debug(TAG, "RTASR start ret " + ret);
        isSessionOpen = ret == 0;
    }

    @Override
    public synchronized void stopRTASR() {
        LogUtil.debug(TAG, "stopRTASR");
        // The recorder stops first so no new chunk arrives. mRTASR is cleared before stop so a
        // late chunk cannot write into a stopped session.
        audioRecordUtil.stopRecord();
        isRTASRRunning = false;
        isPause = false;
        isSessionOpen = false;
        RTASR rtasr = mRTASR;
        mRTASR = null;
        if (rtasr != null) {
            try {
                rtasr.stop();
            } catch (Exception e) {
                LogUtil.error(TAG, "stop error " + e.getMessage());
            }
        }
        closeAudioFile();
    }

    @Override
    public void pauseRecord() {
        // Only sets a flag: the recorder and the service session keep running, and readByte drops
        // the chunks.
        isPause = true;
    }

    @Override
    public void resumeRecord() {
        isPause = false;
    }

    @Override
    public void onClean() {
        // Listeners are cleared first, so results that arrive during stop reach no one.
        rtasrListener = null;
        dbChangeListener = null;
        recordDurationListener = null;
        stopRTASR();
    }

    @Override
    public boolean isRTASRRunning() {
        return isRTASRRunning;
    }

    @Override
    public boolean isPause() {
        return isPause;
    }

    @Override
    public boolean isRecording() {
        return audioRecordUtil.isRecording();
    }

    /**
     * Recorded time in ms, pauses excluded.
     */
    @Override
    public long getRecordDuration() {
        // Example: 96000 bytes at 32000 bytes per second is 3000 ms.
        return recordBytes * 1000 / BYTES_PER_SECOND;
    }

    /**
     * A new WAV file under filesDir/ai_record with room for the 44-byte header.
     */
    private synchronized void openAudioFile() {
        closeAudioFile();
        File dir = new File(ContextUtil.getAppContext().getFilesDir(), "ai_record");
        dir.mkdirs();
        File file = new File(dir, "record_" + System.currentTimeMillis() + ".wav");
        try {
            audioFile = new RandomAccessFile(file, "rw");
            // 44 zero bytes reserve room for the header, which closeAudioFile fills in once the
            // data size is known.
            audioFile.write(new byte[44]);
            audioFilePath = file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.error(TAG, "open audio file error " + e.getMessage());
            audioFile = null;
        }
    }

    private synchronized void writeAudio(byte[] data, int size) {
        if (audioFile == null) return;
        try {
            audioFile.write(data, 0, size);
        } catch (IOException e) {
            LogUtil.error(TAG, "write audio error " + e.getMessage());
        }
    }

    private synchronized void closeAudioFile() {
        if (audioFile == null) return;
        try {
            // Example: a 320044-byte file holds 320000 bytes of audio.
            int dataSize = (int) (audioFile.length() - 44);
            audioFile.seek(0);
            audioFile.write(wavHeader(dataSize));
            audioFile.close();
        } catch (IOException e) {
            LogUtil.error(TAG, "close audio file error " + e.getMessage());
        }
        // Cleared even after an error, so later writes and closes do nothing.
        audioFile = null;
    }

    /**
     * RIFF header of 16 kHz mono 16-bit PCM.
     */
    static byte[] wavHeader(int dataSize) {
        // RIFF fields are little-endian. The header holds 36 + dataSize (the file length minus 8),
        // then a 16-byte fmt chunk: format 1 (PCM), 1 channel, the sample rate, the byte rate,
        // block align 2 and 16 bits per sample. It ends with the data size.
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(AudioRecordUtil.SAMPLE_RATE).putInt(BYTES_PER_SECOND).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(dataSize);
        return b.array();
    }
}
