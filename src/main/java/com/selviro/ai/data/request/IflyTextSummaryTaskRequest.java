package com.selviro.ai.data.request;

/**
 * Body of a summary result query: the task id returned when the task was created.
 */
public class IflyTextSummaryTaskRequest {

    private final String taskId;

    public IflyTextSummaryTaskRequest(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }
}
