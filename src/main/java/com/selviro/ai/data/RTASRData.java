/*
 * Immutable result of real-time transcription. It carries the segment's sid, the recognised text
 * and its language, the translation and its language, the speaker tag, and separate states for the
 * text and for the translation. With two states, the text can be final while its translation is
 * still interim.
 */
package com.selviro.ai.data;

/**
 * One real-time transcription result. States follow the iFlytek result status: 1 interim,
 * 2 final, 3 end of session (0 none).
 */
public class RTASRData {

    private final String sid;
    private final String data;
    private final String srcLang;
    private final String transData;
    private final String transLang;
    private final String tag;
    private final int dataState;
    /**
     * Uses the same 0 to 3 scale as dataState, but applies it to transData.
     */
    private final int tranState;

    public RTASRData(String sid, String data, String srcLang, String transData, String transLang, String tag, int dataState, int tranState) {
        this.sid = sid;
        this.data = data;
        this.srcLang = srcLang;
        this.transData = transData;
        this.transLang = transLang;
        this.tag = tag;
        this.dataState = dataState;
        this.tranState = tranState;
    }

    public String getSid() {
        return sid;
    }

    public String getData() {
        return data;
    }

    public String getSrcLang() {
        return srcLang;
    }

    public String getTransData() {
        return transData;
    }

    public String getTransLang() {
        return transLang;
    }

    public String getTag() {
        return tag;
    }

    public int getDataState() {
        return dataState;
    }

    public int getTranState() {
        return tranState;
    }
}
