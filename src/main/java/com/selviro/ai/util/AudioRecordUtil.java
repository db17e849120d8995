/*
 * Captures microphone audio and streams it to one listener. startRecord opens and starts the
 * recorder on the caller's thread. A background thread then reads chunks until stopRecord clears
 * the shared volatile flag, and afterwards stops and releases the recorder and reports the end.
 * The listener field is read again at each callback, so it can be swapped while recording.
 */
package com.selviro.ai.util;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.Arrays;

/**
 * Records 16 kHz mono 16-bit PCM from the microphone on its own thread and hands every 40 ms
 * chunk (1280 bytes) to the listener, with its loudness in dB.
 */
public class AudioRecordUtil {

    private static final String TAG = "AudioRecordUtil";
    public static final int SAMPLE_RATE = 16000;
    /**
     * 1280 bytes is 640 samples. At 16,000 samples of 2 bytes per second (32,000 bytes/s), that is
     * 40 ms.
     */
    public static final int CHUNK_SIZE = 1280;

    private OnRecordListener onRecordListener;
    /**
     * Volatile so the loop on the record thread sees a write made by stopRecord on another thread.
     */
    private volatile boolean isRecording;
    private Thread recordThread;

    public void setOnRecordListener(OnRecordListener listener) {
        this.onRecordListener = listener;
    }

    public boolean isRecording() {
        return isRecording;
    }

    @SuppressLint("MissingPermission")
    public synchronized void startRecord() {
        if (isRecording) return;
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord;
        try {
            // The internal buffer is at least four chunks (5120 bytes, 160 ms), even when the
            // platform minimum is smaller or getMinBufferSize returns a negative error code.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, CHUNK_SIZE * 4));
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            // On failure nothing is started and isRecording stays false, so a later startRecord
            // can try again.
            LogUtil.error(TAG, "startRecord failed " + e.getMessage());
            return;
        }
        isRecording = true;
        recordThread = new Thread(() -> {
            OnRecordListener listener = onRecordListener;
            if (listener != null) listener.isStart();
            byte[] buffer = new byte[CHUNK_SIZE];
            while (isRecording) {
                int size = audioRecord.read(buffer, 0, CHUNK_SIZE);
                // Zero or negative results from read are skipped, and the loop reads again while
                // still recording.
                if (size <= 0) continue;
                listener = onRecordListener;
                if (listener != null) {
                    // The listener gets a copy because buffer is overwritten by the next read.
                    listener.readByte(Arrays.copyOf(buffer, size), size);
                    listener.onDecibelReport(getDecibel(buffer, size));
                }
            }
            // The recorder is stopped and released only here, on the record thread, after the last
            // read has returned.
            audioRecord.stop();
            audioRecord.release();
            listener = onRecordListener;
            if (listener != null) listener.isEnd();
        }, TAG);
        recordThread.start();
    }

    public synchronized void stopRecord() {
        isRecording = false;
    }

    /**
     * 10 * log10 of the mean square sample value; silence gives 0.
     */
    private static double getDecibel(byte[] buffer, int size) {
        long sum = 0;
        // An odd trailing byte is ignored. Example: the bytes 0x10, 0x00 decode to sample 16. One
        // such sample gives a mean square of 256, and 10 * log10(256) ≈ 24.1. Full scale 32767
        // gives about 90.3.
        int count = size / 2;
        for (int i = 0; i < count; i++) {
            // The low byte comes first. The high byte keeps its sign, and the short cast gives the
            // signed sample.
            int sample = (short) ((buffer[2 * i] & 0xff) | (buffer[2 * i + 1] << 8));
            sum += (long) sample * sample;
        }
        if (count == 0 || sum == 0) return 0;
        return 10 * Math.log10((double) sum / count);
    }

    public interface OnRecordListener {
        void isStart();

        void readByte(byte[] byteArray, int size);

        void onDecibelReport(double decibelDiff);

        void isEnd();
    }
}
