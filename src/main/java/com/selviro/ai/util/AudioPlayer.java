/*
 * Lifecycle: startPlayer builds and starts one streaming track, play writes PCM chunks into it,
 * and stopPlayer stops and releases it. After stopPlayer a later startPlayer builds a fresh track.
 * These three are synchronized on the instance, so a stop from one thread cannot release the track
 * during a write on another. The usage type is read only when the track is built.
 */
package com.selviro.ai.util;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

/**
 * Streams raw 16 kHz mono 16-bit PCM (the TTS output) through an AudioTrack.
 */
public class AudioPlayer {

    private static final int SAMPLE_RATE = 16000;

    private AudioTrack audioTrack;
    private boolean voiceCommunication;

    /**
     * The minimum buffer size in bytes for 16 kHz mono 16-bit output, which is also used as the
     * track's buffer size.
     */
    public int getMinBufferSize() {
        return AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    public synchronized void startPlayer() {
        // A second start while playing is a no-op.
        if (audioTrack != null) return;
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(voiceCommunication ? AudioAttributes.USAGE_VOICE_COMMUNICATION : AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();
        AudioFormat format = new AudioFormat.Builder()
                .setSampleRate(SAMPLE_RATE)
                .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .build();
        audioTrack = new AudioTrack.Builder()
                .setAudioAttributes(attributes)
                .setAudioFormat(format)
                .setBufferSizeInBytes(getMinBufferSize())
                .setTransferMode(AudioTrack.MODE_STREAM)
                .build();
        audioTrack.play();
    }

    public synchronized void play(byte[] data, int offset, int length) {
        // Data written before startPlayer or after stopPlayer is dropped.
        if (audioTrack != null) {
            // In stream mode this write blocks until the data fits in the buffer, and it holds the
            // lock while it waits, so stopPlayer waits too.
            audioTrack.write(data, offset, length);
        }
    }

    public synchronized void stopPlayer() {
        if (audioTrack == null) return;
        try {
            // stop() can throw IllegalStateException on a track that never initialised. It is
            // ignored so release() still runs.
            audioTrack.stop();
        } catch (IllegalStateException ignored) {
        }
        audioTrack.release();
        // Cleared so the next startPlayer builds a new track.
        audioTrack = null;
    }

    /**
     * Takes effect from the next startPlayer().
     */
    public void setVoiceCommunication(boolean voiceCommunication) {
        this.voiceCommunication = voiceCommunication;
    }
}
