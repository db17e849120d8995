/*
 * Mutable entry of a recording list with id, add time, duration and title. A new entry has 0 for
 * each number and a null title until its setters are called.
 */
package com.selviro.ai.data;

public class AudioRecordListItem {

    private long id;
    private long addTime;
    private long duration;
    private String title;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
