/* Stand-in for the iFlytek SparkChain SDK (cloud AI): only the members this app calls. */
package com.iflytek.sparkchain.core;

public class Memory {
    public static Memory windowMemory(int rounds) {
        return new Memory();
    }
}
