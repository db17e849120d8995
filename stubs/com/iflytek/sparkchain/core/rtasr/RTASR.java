/* Stand-in for the iFlytek SparkChain SDK (cloud AI): only the members this app calls. */
package com.iflytek.sparkchain.core.rtasr;

import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Real-time speech recognition. The stand-in recognises nothing: each write is answered with an
 * empty partial result (status 1), and stop ends the session with status 3. What it "hears" is given from outside: a sentence queued with
 * hear(text, translation), or with the system property standin.speech ("text|translation", more
 * sentences separated by ";"), is reported whole as the finished sentence (status 2) of the next
 * write, with that translation.
 */
public class RTASR {
    private static final Queue<String[]> heard = new ConcurrentLinkedQueue<>();

    static {
        for (String s : System.getProperty("standin.speech", "").split(";")) {
            if (!s.isEmpty()) heard.add((s + "|").split("\\|", -1));
        }
    }

    /** Queues a sentence the next written audio is recognised as, with its translation. */
    public static void hear(String text, String translation) {
        heard.add(new String[]{text, translation});
    }

    private RTASRCallbacks callbacks;
    private Object tag;
    private String sid;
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
        started = true;
        return 0;
    }

    public synchronized void write(byte[] audio) {
        if (!started) return;
        String[] sentence = heard.poll();
        if (sentence == null) {
            report(1);
        } else if (callbacks != null) {
            callbacks.onResult(new RtAsrResult(sid, 2, sentence[0], sentence[1]), tag);
        }
    }

    public synchronized void stop() {
        if (!started) return;
        started = false;
        report(3);
    }

    private void report(int status) {
        if (callbacks != null) {
            callbacks.onResult(new RtAsrResult(sid, status, "", ""), tag);
        }
    }

    public static class RtAsrResult {
        private final String sid;
        private final int status;
        private final String data;
        private final String dst;

        RtAsrResult(String sid, int status, String data, String dst) {
            this.sid = sid;
            this.status = status;
            this.data = data;
            this.dst = dst;
        }

        /** The recognised text: empty unless a sentence was heard. */
        public String getData() {
            return data;
        }

        public String getRawResult() {
            return "{\"text\":\"" + data + "\"}";
        }

        /** 1 = partial, 2 = sentence end, 3 = session end. */
        public int getStatus() {
            return status;
        }

        public String getSid() {
            return sid;
        }

        public TransResult getTransResult() {
            return new TransResult(status, data, dst);
        }
    }

    /** Translation of the recognised text: the one given with the heard sentence. */
    public static class TransResult {
        private final int status;
        private final String src;
        private final String dst;

        TransResult(int status, String src, String dst) {
            this.status = status;
            this.src = src;
            this.dst = dst;
        }

        public String getSrc() {
            return src;
        }

        public String getDst() {
            return dst;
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
