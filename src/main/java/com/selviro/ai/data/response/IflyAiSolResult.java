package com.selviro.ai.data.response;

/**
 * A created summary task and its estimated run time in ms.
 */
public class IflyAiSolResult {

    private String taskId;
    private int estimatedCost;

    public String getTaskId() {
        return taskId;
    }

    public int getEstimatedCost() {
        return estimatedCost;
    }
}
