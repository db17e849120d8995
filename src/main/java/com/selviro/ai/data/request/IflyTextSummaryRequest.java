package com.selviro.ai.data.request;

/**
 * Body of a text summary task: the text to summarise.
 */
public class IflyTextSummaryRequest {

    private final String text;

    public IflyTextSummaryRequest(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
