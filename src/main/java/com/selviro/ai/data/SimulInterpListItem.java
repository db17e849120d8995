/*
 * Holds one numbered sentence of an interpretation: its index, sid, source text and language,
 * translation and its language, and time. The source text, the translation and the translation
 * language can change after construction. The index, sid, source language and time cannot.
 */
package com.selviro.ai.data;

/**
 * One numbered sentence of a simultaneous interpretation with its translation.
 */
public class SimulInterpListItem {

    /**
     * Set once by the constructor; nothing here checks it for uniqueness or order.
     */
    private int index;
    private String sid;
    private String src;
    private String tran;
    private String srcLang;
    private String tranLang;
    private long time;

    public SimulInterpListItem(int index, String sid, String src, String tran, String srcLang, String tranLang, long time) {
        this.index = index;
        this.sid = sid;
        this.src = src;
        this.tran = tran;
        this.srcLang = srcLang;
        this.tranLang = tranLang;
        this.time = time;
    }

    public int getIndex() {
        return index;
    }

    public String getSid() {
        return sid;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getTran() {
        return tran;
    }

    public void setTran(String tran) {
        this.tran = tran;
    }

    public String getSrcLang() {
        return srcLang;
    }

    public String getTranLang() {
        return tranLang;
    }

    public void setTranLang(String tranLang) {
        this.tranLang = tranLang;
    }

    public long getTime() {
        return time;
    }
}
