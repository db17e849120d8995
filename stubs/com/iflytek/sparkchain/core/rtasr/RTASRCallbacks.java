/* Stand-in for the iFlytek SparkChain SDK (cloud AI): only the members this app calls. */
package com.iflytek.sparkchain.core.rtasr;

public interface RTASRCallbacks {
    void onResult(RTASR.RtAsrResult result, Object usrTag);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onError(RTASR.RtAsrError error, Object usrTag);
}
