/* Stand-in for the iFlytek SparkChain SDK (cloud AI): only the members this app calls. */
package com.iflytek.sparkchain.core;

import android.content.Context;

/** SDK entry: init answers 0 (success); the init code is -1 until then and after unInit. */
public class SparkChain {
    private static final SparkChain INST = new SparkChain();
    private volatile int initCode = -1;

    public static SparkChain getInst() {
        return INST;
    }

    public int init(Context context, SparkChainConfig config) {
        initCode = 0;
        return initCode;
    }

    public int unInit() {
        initCode = -1;
        return 0;
    }

    public int getInitCode() {
        return initCode;
    }
}
