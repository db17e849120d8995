/* Stand-in for the iFlytek SparkChain SDK (cloud AI): only the members this app calls. */
package com.iflytek.sparkchain.core;

public class LLMResult {
    private final String sid;
    private final String content;
    private final int status;
    private final int promptTokens;
    private final int completionTokens;

    LLMResult(String sid, String content, int status, int promptTokens, int completionTokens) {
        this.sid = sid;
        this.content = content;
        this.status = status;
        this.promptTokens = promptTokens;
        this.completionTokens = completionTokens;
    }

    public String getSid() {
        return sid;
    }

    public String getContent() {
        return content;
    }

    /** 2 = last part of the answer. */
    public int getStatus() {
        return status;
    }

    public int getPromptTokens() {
        return promptTokens;
    }

    public int getCompletionTokens() {
        return completionTokens;
    }

    public int getTotalTokens() {
        return promptTokens + completionTokens;
    }
}
