package com.selviro.ai.data;

/**
 * A sentence of a recording and its time (ms from the start).
 */
public class RecordPartListItem {

    private String id;
    private String text;
    private long time;

    public RecordPartListItem(String id, String text, long time) {
        this.id = id;
        this.text = text;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }
}
