/*
 * Holds one AI chat line: its sid, the speaker's role, the text and whether the line is being read
 * aloud. Only the content and the playing flag change after construction.
 */
package com.selviro.ai.data;

/**
 * One line of the AI chat; role 0 is the user, 1 the AI.
 */
public class AIChatListItem {

    private String sid;
    private int role;
    private String content;
    /**
     * Starts false and is changed only through setPlaying.
     */
    private boolean isPlaying;

    public AIChatListItem(String sid, int role, String content) {
        this.sid = sid;
        this.role = role;
        this.content = content;
    }

    public String getSid() {
        return sid;
    }

    public int getRole() {
        return role;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
