/* Stand-in for the iFlytek SparkChain SDK (cloud AI): only the members this app calls. */
package com.iflytek.sparkchain.core.tts;

public interface TTSCallbacks {
    void onResult(TTS.TTSResult result, Object usrTag);

    void onError(TTS.TTSError error, Object usrTag);
}
