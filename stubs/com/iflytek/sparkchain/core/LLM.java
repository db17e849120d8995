/* Stand-in for the iFlytek SparkChain SDK (cloud AI): only the members this app calls. */
package com.iflytek.sparkchain.core;

import java.util.UUID;

/**
 * Text generation. The stand-in reaches no model: arun answers asynchronously by echoing the
 * question back as one final result (status 2), with one token counted per character.
 */
public class LLM {
    private volatile LLMCallbacks callbacks;
    private volatile Thread running;

    public void registerLLMCallbacks(LLMCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** @return 0 when the request was started */
    public int arun(String question, Object usrContext) {
        String sid = UUID.randomUUID().toString();
        Thread t = new Thread(() -> {
            LLMCallbacks cb = callbacks;
            if (cb != null && running == Thread.currentThread()) {
                cb.onLLMResult(new LLMResult(sid, question, 2, question.length(), question.length()), usrContext);
            }
        }, "LLM-arun");
        running = t;
        t.start();
        return 0;
    }

    public void stop() {
        running = null;
    }
}
