/* Stand-in for the iFlytek SparkChain SDK (cloud AI): only the members this app calls. */
package com.iflytek.sparkchain.core.tts;

/**
 * Online speech synthesis. The stand-in synthesises no voice: aRun answers asynchronously with
 * silent 16 kHz 16-bit mono PCM, 100 ms per character of the text, then an empty final result
 * (status 2). After stop() nothing more is reported.
 */
public class OnlineTTS extends TTS {
    private static final int BYTES_PER_CHAR = 3200;
    private volatile TTSCallbacks callbacks;
    private volatile Thread running;

    public OnlineTTS(String vcn) {
    }

    public void registerCallbacks(TTSCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void auf(String auf) {
    }

    public void aue(String aue) {
    }

    public void pitch(int pitch) {
    }

    public void speed(int speed) {
    }

    public void bgs(int bgs) {
    }

    /** @return 0 when synthesis started */
    public int aRun(String text, Object usrTag) {
        Thread t = new Thread(() -> {
            report(new TTSResult(new byte[text.length() * BYTES_PER_CHAR], 1), usrTag);
            report(new TTSResult(new byte[0], 2), usrTag);
        }, "OnlineTTS-aRun");
        running = t;
        t.start();
        return 0;
    }

    private void report(TTSResult result, Object usrTag) {
        TTSCallbacks cb = callbacks;
        if (cb != null && running == Thread.currentThread()) {
            cb.onResult(result, usrTag);
        }
    }

    public void stop() {
        running = null;
    }
}
