package com.selviro.ai.data.response;

/**
 * State of a summary task: taskStatus 0 when done, then textSummaryInfo holds the summary.
 */
public class SummaryTaskData {

    private int taskStatus;
    private TextSummaryInfo textSummaryInfo;

    public int getTaskStatus() {
        return taskStatus;
    }

    public TextSummaryInfo getTextSummaryInfo() {
        return textSummaryInfo;
    }

    public static class TextSummaryInfo {
        private String summary;

        public String getSummary() {
            return summary;
        }
    }
}
