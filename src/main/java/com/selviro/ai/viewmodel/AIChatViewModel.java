/*
 * Runs one chat screen. It keeps the message list, sends each question to one of two backends
 * chosen once at construction from the oversea setting, and writes replies into the list item with
 * the question's id. chat refuses a new question while isChatting is set, and chattingId lets
 * streamed callbacks for an older id be ignored. Recognised speech goes to asrDataLiveData, and
 * read-aloud start and end go to the play-state LiveData. The list can be stored in SpUtil as JSON
 * and restored from it.
 */
package com.selviro.ai.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;
import com.iflytek.sparkchain.core.LLM;
import com.iflytek.sparkchain.core.LLMCallbacks;
import com.iflytek.sparkchain.core.LLMConfig;
import com.iflytek.sparkchain.core.LLMError;
import com.iflytek.sparkchain.core.LLMEvent;
import com.iflytek.sparkchain.core.LLMFactory;
import com.iflytek.sparkchain.core.LLMResult;
import com.iflytek.sparkchain.core.Memory;
import com.selviro.ai.R;
import com.selviro.ai.api.ChatGptAzureApi;
import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.data.ChatGptMessages;
import com.selviro.ai.data.request.ChatCompletionsAzureRequestBody;
import com.selviro.ai.data.response.ChatGptCompletionsResponse;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.manager.TTSManager;
import com.selviro.ai.model.RTASRModel;
import com.selviro.ai.model.RTASRModelImplIf;
import com.selviro.ai.model.RTASRModelImplIfOversea;
import com.selviro.ai.util.ContextUtil;
import com.selviro.ai.util.GsonUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.MultiLanguageUtil;
import com.selviro.ai.util.SpUtil;
import com.selviro.ai.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * AI chat: questions go to the iFlytek Spark LLM (streamed, 5-round memory), or in oversea mode to
 * ChatGPT on Azure (one answer). Speech input comes from real-time ASR, answers are read aloud
 * with TTSManager. chatList is the working list; observers always get a copy.
 */
public class AIChatViewModel extends ViewModel {
    private static final String TAG = "AIChatViewModel";
    /**
     * Preferences key for the JSON written by saveCacheList; an empty string means there is no
     * cache.
     */
    private static final String CACHE_KEY = "ai_chat_cache";

    /**
     * Guarded by this: each access to chatList is in a synchronized method or block.
     */
    private final List<AIChatListItem> chatList = new ArrayList<>();
    private final MutableLiveData<List<AIChatListItem>> aiChatListLiveData = new MutableLiveData<>();
    /**
     * The sid of an answer that has fully arrived.
     */
    private final MutableLiveData<String> aiChatEndLiveData = new MutableLiveData<>();
    /**
     * The item being read aloud, or null once playback ends.
     */
    private final MutableLiveData<AIChatListItem> aiChatListItemPlayStateChangeLiveData = new MutableLiveData<>();
    private final MutableLiveData<AsrData> asrDataLiveData = new MutableLiveData<>();

    private final RTASRModel rtasrModel;
    /**
     * Fixed for the ViewModel's life; set from SettingsManager in the constructor.
     */
    private final boolean isGpt;
    /**
     * Stays null in oversea mode, so only the non-oversea path uses it.
     */
    private LLM llm;
    /**
     * Set when a question starts. It is cleared by the final streamed part, an error, or the
     * network answer, and chat refuses new text while it is set.
     */
    private volatile boolean isChatting;
    /**
     * Id of the answer in progress; Spark results for any other id are dropped.
     */
    private volatile String chattingId;
    /**
     * Sid of the item handed to TTS; onPlayStart uses it to find which item is playing.
     */
    private String playingSid;

    /**
     * Registered under TAG in the constructor and removed in onCleared. postValue hands values to
     * the main thread, so these callbacks may run on any thread.
     */
    private final TTSManager.TTSCallbackListener ttsCallbackListener = new TTSManager.TTSCallbackListener() {
        @Override
        public void onPlayStart(String tag) {
            // Observers get the item itself, looked up at start; they get null if no item has that
            // sid.
            aiChatListItemPlayStateChangeLiveData.postValue(findItem(playingSid));
        }

        @Override
        public void onPlayEnd(String tag) {
            playingSid = null;
            aiChatListItemPlayStateChangeLiveData.postValue(null);
        }
    };

    private final LLMCallbacks llmCallbacks = new LLMCallbacks() {
        @Override
        public void onLLMResult(LLMResult llmResult, Object usrContext) {
            // usrContext is the id that chat passed to arun.
            String id = (String) usrContext;
            if (!id.equals(chattingId)) {
                return;
            }
            String content = llmResult.getContent();
            if (!StringUtil.isNullOrEmpty(content)) {
                // Each streamed part is appended to the answer item with this id, and the item is
                // created if the list has none.
                appendAnswer(id, content);
            }
            // Status 2 is the last part of the answer.
            if (llmResult.getStatus() == 2) {
                isChatting = false;
                // The end event is posted only on the final status, after every content part has
                // been appended.
                aiChatEndLiveData.postValue(id);
            }
        }

        @Override
        public void onLLMEvent(LLMEvent llmEvent, Object usrContext) {
        }

        @Override
        public void onLLMError(LLMError error, Object usrContext) {
            LogUtil.error(TAG, "onLLMError " + error.getErrCode() + " " + error.getErrMsg());
            String id = (String) usrContext;
            if (!id.equals(chattingId)) {
                return;
            }
            // An error replaces any partial answer with the error text and posts no end event.
            setAnswer(id, ContextUtil.getAppContext().getString(R.string.generate_error_content));
            isChatting = false;
        }
    };

    public AIChatViewModel() {
        // The mode is read once; a later change of the setting does not affect this instance.
        isGpt = SettingsManager.getInstance().isOversea();
        if (isGpt) {
            rtasrModel = new RTASRModelImplIfOversea();
        } else {
            rtasrModel = new RTASRModelImplIf();
            LLMConfig config = LLMConfig.builder()
                    .domain("generalv3.5")
                    .url("ws(s)://spark-api.xf-yun.com/v3.5/chat");
            // The LLM instance lives as long as the ViewModel, so every question on this screen
            // shares its memory window.
            llm = LLMFactory.textGeneration(config, Memory.windowMemory(5));
            // Callbacks are registered once; all questions share llmCallbacks and are told apart
            // by their id.
            llm.registerLLMCallbacks(llmCallbacks);
        }
        // Interim (1) and final (2) sentences go to the input box.
        rtasrModel.setRTASRListener(data -> {
            int state = data.getDataState();
            // Other states and empty text are ignored. Leading punctuation and spaces are stripped
            // before the text reaches the input box.
            if ((state == 1 || state == 2) && !TextUtils.isEmpty(data.getData())) {
                asrDataLiveData.postValue(new AsrData(StringUtil.removeLeadingPunctuationAndSpaces(data.getData()), state));
            }
        });
        // Keyed by TAG, which is the key onCleared removes.
        TTSManager.getInstance().addTTSCallbackListener(TAG, ttsCallbackListener);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Unhooks TTS, releases the recognition model and stops the LLM if there is one. The list
        // is not saved here; saveCacheList must be called separately.
        TTSManager.getInstance().removeTTSCallbackListener(TAG);
        rtasrModel.onClean();
        if (llm != null) {
            llm.stop();
        }
    }

    public MutableLiveData<List<AIChatListItem>> getAiChatListLiveData() {
        return aiChatListLiveData;
    }

    public MutableLiveData<String> getAiChatEndLiveData() {
        return aiChatEndLiveData;
    }

    public MutableLiveData<AIChatListItem> getAiChatListItemPlayStateChangeLiveData() {
        return aiChatListItemPlayStateChangeLiveData;
    }

    public MutableLiveData<AsrData> getAsrDataLiveData() {
        return asrDataLiveData;
    }

    public boolean isGpt() {
        return isGpt;
    }

    public boolean isChatting() {
        return isChatting;
    }

    /**
     * Sends text as a question; the answer will be the item with this id. False when the request
     * could not be started.
     */
    public boolean chat(String id, String text) {
        // A question while another is running, or empty text, returns false and changes no state.
        if (isChatting || StringUtil.isNullOrEmpty(text)) {
            return false;
        }
        if (isGpt) {
            // On the network path the state is set before enqueueing, because every outcome
            // arrives later through callbacks that clear isChatting.
            chattingId = id;
            isChatting = true;
            chatGpt(id, text);
            return true;
        }
        // arun returns at once, and the answer streams into llmCallbacks with id as usrContext.
        // The state is set only after a zero return, so a failed start leaves the ViewModel idle.
        int ret = llm.arun(text, id);
        if (ret != 0) {
            LogUtil.error(TAG, "SparkChain failed: " + ret);
            return false;
        }
        chattingId = id;
        isChatting = true;
        return true;
    }

    private void chatGpt(String id, String text) {
        // Only the current question is sent, with no earlier messages, so this path has no
        // conversation memory.
        List<ChatGptMessages> messages = new ArrayList<>();
        messages.add(new ChatGptMessages("user", text));
        ChatCompletionsAzureRequestBody body = new ChatCompletionsAzureRequestBody();
        body.setMessages(messages);
        ChatGptAzureApi.create().chatCompletions("2024-02-15-preview", body).enqueue(new Callback<ChatGptCompletionsResponse>() {
            @Override
            public void onResponse(Call<ChatGptCompletionsResponse> call, Response<ChatGptCompletionsResponse> response) {
                // Retrofit gives a null body for a non-2xx response, and that ends up as an empty
                // answer.
                ChatGptCompletionsResponse completions = response.body();
                String content = null;
                // Takes the first choice's message; any missing level leaves content null.
                if (completions != null && completions.getChoices() != null && !completions.getChoices().isEmpty()
                        && completions.getChoices().get(0).getMessage() != null) {
                    content = completions.getChoices().get(0).getMessage().getContent();
                }
                isChatting = false;
                // Empty content shows the error text and posts no end event. A real answer
                // replaces the item text and then posts the end.
                if (StringUtil.isNullOrEmpty(content)) {
                    setAnswer(id, ContextUtil.getAppContext().getString(R.string.generate_error_content));
                } else {
                    setAnswer(id, content);
                    aiChatEndLiveData.postValue(id);
                }
            }

            @Override
            public void onFailure(Call<ChatGptCompletionsResponse> call, Throwable t) {
                LogUtil.error(TAG, "chatCompletions error " + t.getMessage());
                // A network failure also clears isChatting and puts the error text in the answer
                // item.
                isChatting = false;
                setAnswer(id, ContextUtil.getAppContext().getString(R.string.generate_error_content));
            }
        });
    }

    /**
     * Adds a line; role 0 is the user, 1 the AI.
     */
    public synchronized void addNewMsg(String id, int role, String text) {
        chatList.add(new AIChatListItem(id, role, text));
        aiChatListLiveData.postValue(new ArrayList<>(chatList));
    }

    private synchronized void appendAnswer(String id, String content) {
        AIChatListItem item = findItem(id);
        if (item == null) {
            chatList.add(new AIChatListItem(id, 1, content));
        } else {
            // Example: the parts "Hel" then "lo" on an item whose content is "" end as "Hello".
            item.setContent(item.getContent() + content);
        }
        aiChatListLiveData.postValue(new ArrayList<>(chatList));
    }

    /**
     * Replaces the text of the answer (e.g. the "generating" placeholder).
     */
    private synchronized void setAnswer(String id, String content) {
        AIChatListItem item = findItem(id);
        if (item == null) {
            chatList.add(new AIChatListItem(id, 1, content));
        } else {
            // Unlike appendAnswer, the old text is discarded.
            item.setContent(content);
        }
        aiChatListLiveData.postValue(new ArrayList<>(chatList));
    }

    private synchronized AIChatListItem findItem(String sid) {
        // A null sid, as when nothing is playing, finds nothing.
        if (sid == null) {
            return null;
        }
        // Linear scan; if several items share a sid, the first one wins.
        for (AIChatListItem item : chatList) {
            if (sid.equals(item.getSid())) {
                return item;
            }
        }
        return null;
    }

    public void startASR() {
        // The language is read from the app locale at each start, so a language change applies
        // from the next session.
        rtasrModel.startRTASR(TAG, getLanguage());
    }

    public void stopASR() {
        rtasrModel.stopRTASR();
    }

    /**
     * Reads the item aloud, stopping what was playing.
     */
    public void playTTS(String sid) {
        AIChatListItem item = findItem(sid);
        if (item == null || StringUtil.isNullOrEmpty(item.getContent())) {
            return;
        }
        // The new playback starts from the callback given to stopTTS, so it follows the stop of
        // any current playback.
        TTSManager.getInstance().stopTTS(() -> {
            playingSid = sid;
            // The content is read when the callback runs, not when playTTS was called.
            TTSManager.getInstance().playTTS(TAG, item.getContent(), getLanguage());
        });
    }

    public void stopTTS() {
        TTSManager.getInstance().stopTTS();
    }

    public void fetchCacheList() {
        // Empty when nothing has been saved yet or after clearCacheList.
        String json = SpUtil.getInstance().getString(CACHE_KEY, "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Parsing runs outside the lock, and only the swap into chatList is synchronized. The
        // restored list replaces the current items rather than merging with them.
        List<AIChatListItem> list = GsonUtil.fromJson(json, new TypeToken<List<AIChatListItem>>() {
        }.getType());
        synchronized (this) {
            chatList.clear();
            chatList.addAll(list);
            aiChatListLiveData.postValue(new ArrayList<>(chatList));
        }
    }

    public synchronized void clearCacheList() {
        // Clears both the stored JSON and the in-memory list.
        SpUtil.getInstance().putString(CACHE_KEY, "");
        chatList.clear();
        aiChatListLiveData.postValue(new ArrayList<>());
    }

    public synchronized void saveCacheList() {
        // The TypeToken gives Gson the element type; fetchCacheList reads this JSON back with the
        // same type.
        SpUtil.getInstance().putString(CACHE_KEY, GsonUtil.toJson(chatList, new TypeToken<List<AIChatListItem>>() {
        }.getType()));
    }

    /**
     * Speech and read-aloud follow the app language: Chinese, otherwise English.
     */
    private static String getLanguage() {
        // These codes are what the recognition and TTS calls receive.
        return MultiLanguageUtil.isChinese(ContextUtil.getAppContext()) ? "cn" : "en";
    }

    /**
     * Recognised speech; state 1 interim, 2 final.
     */
    public static class AsrData {
        private final String text;
        private final int state;

        public AsrData(String text, int state) {
            this.text = text;
            this.state = state;
        }

        public String getText() {
            return text;
        }

        public int getState() {
            return state;
        }
    }
}
