/* Stand-in for the iFlytek SparkChain SDK (cloud AI): only the members this app calls. */
package com.iflytek.sparkchain.core;

public class LLMFactory {
    public static LLM textGeneration(LLMConfig config, Memory memory) {
        return new LLM();
    }
}
