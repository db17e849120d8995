/*
 * Ties a task code to the keywords that trigger it. The sentence that matched is kept in content,
 * which starts null and is set afterwards.
 */
package com.selviro.ai.data;

import java.util.List;

/**
 * A voice command: the words that trigger it, its task code and the sentence that matched.
 */
public class VoiceAssistantTask {

    /**
     * Task codes run from 1 to 7; no constant here has the value 0.
     */
    public static final int TASK_PLAY = 1;
    public static final int TASK_PAUSE = 2;
    public static final int TASK_NEXT_SONG = 3;
    public static final int TASK_PREVIOUS_SONG = 4;
    public static final int TASK_CLOSE = 5;
    public static final int TASK_INCREASE_VOLUME = 6;
    public static final int TASK_DECREASE_VOLUME = 7;

    private final int taskCode;
    /**
     * Holds the caller's own list reference, as the constructor passed it.
     */
    private final List<String> keywords;
    private String content;

    public VoiceAssistantTask(int taskCode, List<String> keywords) {
        this.taskCode = taskCode;
        this.keywords = keywords;
    }

    public int getTaskCode() {
        return taskCode;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
