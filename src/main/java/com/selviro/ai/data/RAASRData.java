package com.selviro.ai.data;

import java.util.List;

/**
 * Transcription of a whole audio file: its sentences with start times (ms), the full text, the
 * duration (ms) and the copy of the audio kept by the app.
 */
public class RAASRData {

    private final String orderId;
    private final long duration;
    private final String textData;
    private final String audioFilePath;
    private final List<RAASRPartData> partDataList;

    public RAASRData(String orderId, long duration, String textData, String audioFilePath, List<RAASRPartData> partDataList) {
        this.orderId = orderId;
        this.duration = duration;
        this.textData = textData;
        this.audioFilePath = audioFilePath;
        this.partDataList = partDataList;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getDuration() {
        return duration;
    }

    public String getTextData() {
        return textData;
    }

    public String getAudioFilePath() {
        return audioFilePath;
    }

    public List<RAASRPartData> getPartDataList() {
        return partDataList;
    }

    public static class RAASRPartData {
        private final String data;
        private final long startTime;

        public RAASRPartData(String data, long startTime) {
            this.data = data;
            this.startTime = startTime;
        }

        public String getData() {
            return data;
        }

        public long getStartTime() {
            return startTime;
        }
    }
}
