/*
 * Contract for transcribing a stored audio file. The caller sets the listeners, then startRAASR
 * begins the job. The text arrives through IDataCallback and the steps through IProgressCallback,
 * and onClean ends everything.
 */
package com.selviro.ai.model;

import android.net.Uri;

import com.selviro.ai.data.RAASRData;

/**
 * Transcription of a recorded audio file.
 */
public interface RAASRModel {

    void startRAASR(Uri uri, String language);

    void setRAASRListener(IDataCallback<RAASRData> callback);

    void setProgressListener(IProgressCallback callback);

    void onClean();

    interface IDataCallback<T> {
        void onResult(T data);
    }

    interface IProgressCallback {
        void onStart();

        void onSuccess();

        void onFail(String message);

        /**
         * Expected processing time in ms.
         */
        void onEstimatedCost(int estimatedCost);
    }
}
