/* Stand-in for the iFlytek SparkChain SDK (cloud AI): only the members this app calls. */
package com.iflytek.sparkchain.core;

public class LLMError {
    private final String sid;
    private final int errCode;
    private final String errMsg;

    LLMError(String sid, int errCode, String errMsg) {
        this.sid = sid;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getSid() {
        return sid;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
