/* Stand-in for the iFlytek SparkChain SDK (cloud AI): only the members this app calls. */
package com.iflytek.sparkchain.core.rtasr;

import java.util.UUID;

/**
 * Real-time speech recognition. The stand-in recognises nothing: each write is answered with an
 * empty partial result (status 1) whose raw result gives the audio bytes received so far, and stop
 * ends the session with status 3.
 */
public class RTASR {
    private RTASRCallbacks callbacks;
    private Object tag;
    private String sid;
    private long bytesWritten;
    private boolean started;

    public RTASR(String apiKey) {
    }

    public void registerCallbacks(RTASRCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void lang(String lang) {
    }

    /** @return 0 when the session started */
    public synchronized int start(Object usrTag) {
        tag = usrTag;
        sid = UUID.randomUUID().toString();
        bytesWritten = 0;
        started = true;
        return 0;
    }

    public synchronized void write(byte[] audio) {
        if (!started) return;
        bytesWritten += audio.length;
        report(1);
    }

    public synchronized void stop() {
        if (!started) return;
        started = false;
        report(3);
    }

    private void report(int status) {
        if (callbacks != null) {
            callbacks.onResult(new RtAsrResult(sid, status, "{\"audio_bytes\":" + bytesWritten + "}"), tag);
        }
    }

    public static class RtAsrResult {
        private final String sid;
        private final int status;
        private final String rawResult;

        RtAsrResult(String sid, int status, String rawResult) {
            this.sid = sid;
            this.status = status;
            this.rawResult = rawResult;
        }

        /** The recognised text: always empty here. */
        public String getData() {
            return "";
        }

        public String getRawResult() {
            return rawResult;
        }

        /** 1 = partial, 2 = sentence end, 3 = session end. */
        public int getStatus() {
            return status;
        }

        public String getSid() {
            return sid;
        }

        public TransResult getTransResult() {
            return new TransResult(status);
        }
    }

    /** Translation of the recognised text: empty, as nothing is recognised. */
    public static class TransResult {
        private final int status;

        TransResult(int status) {
            this.status = status;
        }

        public String getSrc() {
            return "";
        }

        public String getDst() {
            return "";
        }

        public int getStatus() {
            return status;
        }
    }

    public static class RtAsrError {
        private int code;

        public int getCode() {
            return code;
        }
    }
}
