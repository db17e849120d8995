/* Stand-in for the iFlytek SparkChain SDK (cloud AI): only the members this app calls. */
package com.iflytek.sparkchain.core;

public interface LLMCallbacks {
    void onLLMResult(LLMResult result, Object usrContext);

    void onLLMEvent(LLMEvent event, Object usrContext);

    void onLLMError(LLMError error, Object usrContext);
}
