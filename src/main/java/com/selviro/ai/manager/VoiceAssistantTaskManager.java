package com.selviro.ai.manager;

import android.content.Context;

import com.selviro.ai.data.VoiceAssistantTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Voice commands of the assistant. A sentence containing one of a task's words selects it; the
 * list is checked in order, so "暂停播放" is a pause, not a play.
 */
public class VoiceAssistantTaskManager {

    private final List<VoiceAssistantTask> tasks = new ArrayList<>();

    private VoiceAssistantTaskManager() {
    }

    public static VoiceAssistantTaskManager getInstance() {
        return SingleTon.instance;
    }

    public void init(Context context) {
        tasks.clear();
        add(VoiceAssistantTask.TASK_CLOSE, "关闭", "退出", "再见", "close", "exit", "goodbye", "good bye");
        add(VoiceAssistantTask.TASK_PAUSE, "暂停", "停止播放", "pause");
        add(VoiceAssistantTask.TASK_NEXT_SONG, "下一首", "下一曲", "next song");
        add(VoiceAssistantTask.TASK_PREVIOUS_SONG, "上一首", "上一曲", "previous song");
        add(VoiceAssistantTask.TASK_INCREASE_VOLUME, "增大音量", "调大音量", "大声点", "volume up", "increase volume");
        add(VoiceAssistantTask.TASK_DECREASE_VOLUME, "减小音量", "调小音量", "小声点", "volume down", "decrease volume");
        add(VoiceAssistantTask.TASK_PLAY, "播放", "play");
    }

    private void add(int code, String... keywords) {
        tasks.add(new VoiceAssistantTask(code, Arrays.asList(keywords)));
    }

    /**
     * A new task for the first match, or null when the sentence is no command.
     */
    public VoiceAssistantTask getTask(String text) {
        if (text == null) return null;
        String lower = text.toLowerCase(Locale.ROOT);
        for (VoiceAssistantTask task : tasks) {
            for (String keyword : task.getKeywords()) {
                if (lower.contains(keyword)) {
                    return new VoiceAssistantTask(task.getTaskCode(), task.getKeywords());
                }
            }
        }
        return null;
    }

    private static final class SingleTon {
        private static final VoiceAssistantTaskManager instance = new VoiceAssistantTaskManager();
    }
}
