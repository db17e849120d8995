/*
 * Shows one saved record (title, transcript parts, audio path and summary) and produces a summary
 * of its full text. setId must come before fetchRecordInfo, which loads the entity, posts its
 * fields and stores originText, which textSummary needs before it does anything. textSummary
 * picks, by the oversea setting, either a single chat-completion request or a flow that submits a
 * summary task and then polls for its result on a single-thread scheduler. Both paths post the
 * summary, save it to the database under id and set isSummary. pollCount and scheduledFuture are
 * shared between the submit step and the polls.
 */
package com.selviro.ai.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.api.ChatGptAzureApi;
import com.selviro.ai.api.IflyAiSolApi;
import com.selviro.ai.data.ChatGptMessages;
import com.selviro.ai.data.RecordPartListItem;
import com.selviro.ai.data.request.ChatCompletionsAzureRequestBody;
import com.selviro.ai.data.request.IflyTextSummaryRequest;
import com.selviro.ai.data.request.IflyTextSummaryTaskRequest;
import com.selviro.ai.data.response.ChatGptCompletionsResponse;
import com.selviro.ai.data.response.IflyAiSolResult;
import com.selviro.ai.data.response.IflySummaryResponse;
import com.selviro.ai.data.response.SummaryTaskData;
import com.selviro.ai.database.entity.RecordInfoEntity;
import com.selviro.ai.manager.DatabaseManager;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.util.FileUtil;
import com.selviro.ai.util.GsonUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecordSummaryViewModel extends ViewModel {

    /**
     * Delay in milliseconds between the end of one poll run and the start of the next, that is 10
     * s.
     */
    public static final long TASK_RESULT_GET_PERIOD = 10000;

    /**
     * getTaskResult issues a request while pollCount is at most 5. pollCount goes 0→1 … 5→6 over
     * six requests, and the seventh run sees 6 > 5 and fails.
     */
    private static final int MAX_TEST_TIMES = 5;

    private static final String TAG = "RecordSummaryViewModel";

    private MutableLiveData<List<RecordPartListItem>> recordPartListLiveData;

    private MutableLiveData<String> summaryLiveData;

    private MutableLiveData<String> recordNameLiveData;

    private MutableLiveData<String> audioFilePathLiveData;

    /**
     * -1 means no record has been chosen, and fetchRecordInfo returns early on it. editRecordName
     * and deleteRecord do not check it.
     */
    private long id = -1L;

    /**
     * Full transcript text, set only by fetchRecordInfo. While it is null, textSummary returns
     * without calling back.
     */
    private String originText;

    /**
     * Becomes true once a stored or newly produced summary has been posted. Nothing here sets it
     * back to false.
     */
    private boolean isSummary;

    /**
     * Number of poll requests made for the current task. textSummaryIfly sets it back to 0.
     */
    private int pollCount = 0;

    /**
     * Handle of the current polling schedule, so it can be stopped after success, failure or a
     * newer request.
     */
    private ScheduledFuture<?> scheduledFuture;

    /**
     * One thread, so poll runs never overlap each other. onCleared shuts it down, so no new polls
     * can be scheduled after that.
     */
    private final ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();

    @Override
    protected void onCleared() {
        super.onCleared();
        executorService.shutdown();
    }

    public MutableLiveData<List<RecordPartListItem>> getRecordPartListLiveData() {
        if (recordPartListLiveData == null) {
            recordPartListLiveData = new MutableLiveData<>();
        }
        return recordPartListLiveData;
    }

    public MutableLiveData<String> getSummaryLiveData() {
        if (summaryLiveData == null) {
            summaryLiveData = new MutableLiveData<>();
        }
        return summaryLiveData;
    }

    public MutableLiveData<String> getRecordNameLiveData() {
        if (recordNameLiveData == null) {
            recordNameLiveData = new MutableLiveData<>();
        }
        return recordNameLiveData;
    }

    public MutableLiveData<String> getAudioFilePathLiveData() {
        if (audioFilePathLiveData == null) {
            audioFilePathLiveData = new MutableLiveData<>();
        }
        return audioFilePathLiveData;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void fetchRecordInfo() {
        LogUtil.debug(TAG, "fetchRecordInfo id = " + id);
        if (id == -1L) return;
        // The early returns form a ladder. The title is posted for any found entity, but the
        // parts, audio path and originText are set only when listData parses to a non-empty list.
        // For example, a record with a title but empty listData shows its name, and textSummary
        // stays inert.
        DatabaseManager.getInstance().getRecordInfo(id, recordInfoEntity -> {
            if (recordInfoEntity == null) return;
            getRecordNameLiveData().postValue(recordInfoEntity.getTitle());
            String listData = recordInfoEntity.getListData();
            if (StringUtil.isNullOrEmpty(listData)) return;
            // Parsed with the same list type that the save methods used to write it.
            List<RecordPartListItem> recordPartListItems = GsonUtil.fromJson(listData,
                    new TypeToken<List<RecordPartListItem>>() {
                    }.getType());
            if (recordPartListItems == null || recordPartListItems.isEmpty()) return;
            getRecordPartListLiveData().postValue(recordPartListItems);
            getAudioFilePathLiveData().postValue(recordInfoEntity.getFilePath());
            originText = recordInfoEntity.getTextData();
            String summary = recordInfoEntity.getSummaryData();
            // With no stored summary, isSummary keeps its current value and the summary LiveData
            // is not touched.
            if (StringUtil.isNullOrEmpty(summary)) return;
            isSummary = true;
            getSummaryLiveData().postValue(summary);
        });
    }

    public boolean isSummary() {
        return isSummary;
    }

    public void textSummary(SummaryCallback summaryCallback) {
        // Returns silently, with no onFail, when there is no text or no callback.
        if (StringUtil.isNullOrEmpty(originText)
                || summaryCallback == null) {
            return;
        }
        if (SettingsManager.getInstance().isOversea()) {
            textSummaryGpt(summaryCallback);
        } else {
            textSummaryIfly(summaryCallback);
        }
    }

    public void textSummaryIfly(SummaryCallback summaryCallback) {
        // Gives each new task the full poll budget of MAX_TEST_TIMES.
        pollCount = 0;
        summaryCallback.onStart();
        Call<IflySummaryResponse<IflyAiSolResult>> summaryCall =
                IflyAiSolApi.create().textSummary(IflyAiSolApi.getOptions(),
                        new IflyTextSummaryRequest(originText));
        summaryCall.enqueue(new Callback<IflySummaryResponse<IflyAiSolResult>>() {
            @Override
            public void onResponse(Call<IflySummaryResponse<IflyAiSolResult>> call,
                                   Response<IflySummaryResponse<IflyAiSolResult>> response) {
                // A non-2xx reply, a missing body or missing data each end the request with
                // onFail. No polling is scheduled in those cases.
                if (!response.isSuccessful()) {
                    LogUtil.error(TAG, "textSummary response error");
                    summaryCallback.onFail("textSummary response error");
                    return;
                }
                IflySummaryResponse<IflyAiSolResult> commonResponse = response.body();
                if (commonResponse == null || commonResponse.getData() == null) {
                    LogUtil.error(TAG, "textSummary commonResponse error");
                    summaryCallback.onFail("textSummary commonResponse error");
                    return;
                }
                LogUtil.info(TAG, "textSummary response " + commonResponse);
                IflyAiSolResult summaryResponse = commonResponse.getData();
                if (summaryResponse == null) {
                    LogUtil.error(TAG, "textSummary data error");
                    summaryCallback.onFail("textSummary data error");
                    return;
                }
                String taskId = summaryResponse.getTaskId();
                int estimatedCost = summaryResponse.getEstimatedCost();
                summaryCallback.onEstimatedCost(estimatedCost);
                // Poll the task result after the estimated cost, then every TASK_RESULT_GET_PERIOD,
                // in place of any poll an earlier request left scheduled
                cancelGetTaskScheduled();
                // scheduleWithFixedDelay uses estimatedCost as the first delay in milliseconds.
                // For example, an estimated cost of 3000 polls at about 3 s, 13 s, 23 s and so on,
                // since each run only enqueues a request. Without a summary, the seventh run, at
                // about 63 s, reports the failure.
                scheduledFuture = executorService.scheduleWithFixedDelay(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the executor thread. Any response handling happens in
                                // the Retrofit callback.
                                getTaskResult(taskId, summaryCallback);
                            }
                        },
                        estimatedCost, TASK_RESULT_GET_PERIOD, TimeUnit.MILLISECONDS);
            }

            @Override
            public void onFailure(Call<IflySummaryResponse<IflyAiSolResult>> call, Throwable t) {
                LogUtil.error(TAG, "textSummary onFailure " + t.getMessage());
                // When the submit request fails, no task id exists, so nothing is scheduled.
                summaryCallback.onFail("textSummary onFailure");
            }

        });
    }

    public void textSummaryGpt(SummaryCallback summaryCallback) {
        summaryCallback.onStart();
        // This path has no task to wait for, so the caller is told the estimated cost is 0.
        summaryCallback.onEstimatedCost(0);
        ChatCompletionsAzureRequestBody body = getChatCompletionsAzureRequestBody();

        Call<ChatGptCompletionsResponse> call = ChatGptAzureApi.create()
                .chatCompletions("2024-02-15-preview", body);
        call.enqueue(new Callback<ChatGptCompletionsResponse>() {
            @Override
            public void onResponse(Call<ChatGptCompletionsResponse> call, Response<ChatGptCompletionsResponse> response) {
                if (response.isSuccessful()) {
                    ChatGptCompletionsResponse completionsResponse = response.body();
                    LogUtil.debug(TAG, "chatCompletions " + completionsResponse);
                    if (completionsResponse == null) {
                        LogUtil.error(TAG, "chatCompletions response error");
                        summaryCallback.onFail("chatCompletions response error");
                        return;
                    }
                    List<ChatGptCompletionsResponse.Choices> choices = completionsResponse.getChoices();
                    if (choices == null || choices.isEmpty()) {
                        LogUtil.error(TAG, "chatCompletions choices error");
                        summaryCallback.onFail("chatCompletions choices error");
                        return;
                    }
                    // Only the first choice is used. Any others are ignored.
                    ChatGptMessages messages = choices.get(0).getMessage();
                    if (messages == null) {
                        LogUtil.error(TAG, "chatCompletions messages error");
                        summaryCallback.onFail("chatCompletions messages error");
                        return;
                    }
                    String content = messages.getContent();
                    LogUtil.debug(TAG, "content " + content);
                    // Empty content is reported as a failure.
                    if (!StringUtil.isNullOrEmpty(content)) {
                        isSummary = true;
                        getSummaryLiveData().postValue(content);
                        // Saved after posting, under the current id. If setId was never called,
                        // this uses -1.
                        DatabaseManager.getInstance().saveRecordInfoSummary(id, content);
                        summaryCallback.onSuccess();
                        // Also stops any polling that an earlier task-based request left running.
                        cancelGetTaskScheduled();
                    } else {
                        LogUtil.error(TAG, "chatCompletions content error");
                        summaryCallback.onFail("chatCompletions content error");
                    }
                } else {
                    LogUtil.error(TAG, "response failed");
                    summaryCallback.onFail("response failed");
                }
            }

            @Override
            public void onFailure(Call<ChatGptCompletionsResponse> call, Throwable t) {
                LogUtil.error(TAG, "textSummaryGpt onFailure " + t.getMessage());
                summaryCallback.onFail("textSummaryGpt onFailure");
            }
        });
    }

    /**
     * Builds two messages, a system role then a user message with originText appended to the
     * instruction. textSummary has already checked that originText is not empty.
     */
    private ChatCompletionsAzureRequestBody getChatCompletionsAzureRequestBody() {
        List<ChatGptMessages> messages = new ArrayList<>();
        ChatGptMessages systemMessage = new ChatGptMessages("system", "You are a master of summarization");
        ChatGptMessages userMessage = new ChatGptMessages("user", "To summarize the following:" + originText);
        messages.add(systemMessage);
        messages.add(userMessage);
        ChatCompletionsAzureRequestBody body = new ChatCompletionsAzureRequestBody();
        body.setMessages(messages);
        return body;
    }

    private void getTaskResult(String taskId, SummaryCallback summaryCallback) {
        if (summaryCallback == null) return;
        // Checked before counting. Once the limit is passed, the caller gets one onFail and the
        // schedule is cancelled, so there are no further runs.
        if (pollCount > MAX_TEST_TIMES) {
            summaryCallback.onFail("MAX_TEST_TIMES");
            cancelGetTaskScheduled();
            return;
        }
        // Counted as soon as the request is issued. Requests that fail or never answer still use
        // up the budget.
        pollCount++;
        Call<IflySummaryResponse<SummaryTaskData>> call =
                IflyAiSolApi.create().getTextSummaryResult(IflyAiSolApi.getOptions(),
                        new IflyTextSummaryTaskRequest(taskId));

        call.enqueue(new Callback<IflySummaryResponse<SummaryTaskData>>() {
            @Override
            public void onResponse(Call<IflySummaryResponse<SummaryTaskData>> call,
                                   Response<IflySummaryResponse<SummaryTaskData>> response) {
                // Bad responses, missing data and network failures are only logged here. Polling
                // goes on until the next run, a summary, or the limit.
                if (!response.isSuccessful()) {
                    LogUtil.error(TAG, "getTaskResult response error");
                    return;
                }
                IflySummaryResponse<SummaryTaskData> iflySummaryResponse = response.body();
                if (iflySummaryResponse == null || iflySummaryResponse.getData() == null) {
                    LogUtil.error(TAG, "getTaskResult iflySummaryResponse error");
                    return;
                }
                SummaryTaskData taskData = iflySummaryResponse.getData();
                if (taskData == null) {
                    LogUtil.error(TAG, "getTaskResult data error");
                    return;
                }
                LogUtil.info(TAG, "getTaskResult response " + iflySummaryResponse);
                // Only a task status of 0 is read for a summary. Any other status leaves polling
                // running.
                if (taskData.getTaskStatus() == 0) {
                    String summary = taskData.getTextSummaryInfo().getSummary();
                    // An empty summary is not treated as done, so polling continues.
                    if (!StringUtil.isNullOrEmpty(summary)) {
                        isSummary = true;
                        getSummaryLiveData().postValue(summary);
                        DatabaseManager.getInstance().saveRecordInfoSummary(id, summary);
                        summaryCallback.onSuccess();
                        cancelGetTaskScheduled();
                    }
                }
            }

            @Override
            public void onFailure(Call<IflySummaryResponse<SummaryTaskData>> call, Throwable t) {
                LogUtil.error(TAG, "getTaskResult onFailure " + t.getMessage());
            }
        });
    }

    private void cancelGetTaskScheduled() {
        if (scheduledFuture != null) {
            // cancel(true) stops further runs and may interrupt a run in progress. Calling it with
            // no schedule does nothing.
            scheduledFuture.cancel(true);
        }
    }

    public void editRecordName(String name) {
        // Empty names are ignored. The name LiveData is not updated here, so it keeps the old
        // title until it is fetched again.
        if (StringUtil.isNullOrEmpty(name)) return;
        DatabaseManager.getInstance().saveRecordInfoName(id, name);
    }

    public void deleteRecord() {
        // The entity is loaded first to learn its audio path. The row is then removed, and the
        // file is deleted without waiting for the removal result.
        DatabaseManager.getInstance().getRecordInfo(id, recordInfoEntity -> {
            if (recordInfoEntity == null) return;
            DatabaseManager.getInstance().removeRecordInfo(recordInfoEntity.getId(),
                    removed -> LogUtil.debug(TAG, "deleteRecord result " + removed));
            FileUtil.deleteFile(recordInfoEntity.getFilePath());
        });
    }

    public String getOriginText() {
        return originText;
    }

    /**
     * Both summary paths call onStart first. Each failure reaches onFail with a short message
     * naming the step that failed.
     */
    public interface SummaryCallback {
        void onStart();

        void onSuccess();

        void onFail(String msg);

        void onEstimatedCost(int estimatedCost);
    }
}
