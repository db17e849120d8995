/* Stand-in for the iFlytek SparkChain SDK (cloud AI): only the members this app calls. */
package com.iflytek.sparkchain.core;

import com.iflytek.sparkchain.core.common.ApiType;

/**
 * Unlike the SDK, this keeps only appID and uid; the other setters drop their argument.
 */
public class SparkChainConfig {
    String appID;
    String uid;

    public static SparkChainConfig builder() {
        return new SparkChainConfig();
    }

    public SparkChainConfig appID(String appID) {
        this.appID = appID;
        return this;
    }

    public SparkChainConfig apiKey(String apiKey) {
        return this;
    }

    public SparkChainConfig apiSecret(String apiSecret) {
        return this;
    }

    public SparkChainConfig uid(String uid) {
        this.uid = uid;
        return this;
    }

    public SparkChainConfig apiType(ApiType apiType) {
        return this;
    }

    public SparkChainConfig logLevel(int logLevel) {
        return this;
    }
}
