/*
 * Builds a two-sided conversation from live recognition results, keeping one chat item per
 * recognition sid in insertion order and posting the items as a LiveData list. The recognition
 * listener is registered only inside getChatListLiveData, and fetchCacheChatList, clearChatList
 * and setChatListItemPlayState all use chatListLiveData directly, so that getter must run before
 * any of them. Source and translation text is appended to the item for its sid as it streams in.
 * When a sentence ends and auto broadcast is on, the item's translation is spoken and its playing
 * flag is switched on and off through a TTS callback.
 */
package com.selviro.ai.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.constant.Role;
import com.selviro.ai.data.ChatListItem;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.manager.TTSManager;
import com.selviro.ai.model.RTASRModel;
import com.selviro.ai.model.RTASRModelImplIf;
import com.selviro.ai.model.RTASRModelImplIfOversea;
import com.selviro.ai.util.GsonUtil;
import com.selviro.ai.util.SpUtil;
import com.selviro.ai.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VoiceTransViewModel extends ViewModel {
    public static final String TAG = "VoiceTransViewModel";

    private final RTASRModel rtasrModel;

    /**
     * Keyed by sid; LinkedHashMap keeps first-insert order, so re-putting an existing sid does not
     * move it in the posted list.
     */
    private final Map<String, ChatListItem> chatListItemMap = new LinkedHashMap<>();
    /**
     * Sid of the sentence that most recently reached source state 3; later translation updates for
     * it start playback again.
     */
    private String lastSid;
    private MutableLiveData<List<ChatListItem>> chatListLiveData;

    private MutableLiveData<Double> dbValueLiveData;

    public VoiceTransViewModel() {
        if (SettingsManager.getInstance().isOversea()) {
            rtasrModel = new RTASRModelImplIfOversea();
        } else {
            rtasrModel = new RTASRModelImplIf();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        rtasrModel.onClean();
    }

    public MutableLiveData<List<ChatListItem>> getChatListLiveData() {
        if (chatListLiveData == null) {
            chatListLiveData = new MutableLiveData<>();
            // The result's tag must be the name of a Role constant, since Role.valueOf throws for
            // any other string.
            rtasrModel.setRTASRListener(data -> addNewMsg(data.getSid(), data.getData(), data.getSrcLang(), data.getTransData(), data.getTransLang(), Role.valueOf(data.getTag()), data.getDataState(), data.getTranState()));
        }
        return chatListLiveData;
    }

    public MutableLiveData<Double> getDbValueLiveData() {
        if (dbValueLiveData == null) {
            dbValueLiveData = new MutableLiveData<>();
            rtasrModel.setDbChangeListener(dbValue -> getDbValueLiveData().postValue(dbValue));
        }
        return dbValueLiveData;
    }

    public void saveChatList() {
        // getValue returns only values already delivered to the main thread, so a list posted just
        // before this call may not be saved yet.
        List<ChatListItem> value = getChatListLiveData().getValue();
        if (value == null || value.isEmpty()) {
            return;
        }
        String json = GsonUtil.toJson(value, new TypeToken<List<ChatListItem>>() {
        }.getType());
        SpUtil.getInstance().putString("voice_trans_cache", json);
    }

    public void fetchCacheChatList() {
        String cacheJson = SpUtil.getInstance().getString("voice_trans_cache", "");
        if (TextUtils.isEmpty(cacheJson)) {
            return;
        }
        List<ChatListItem> list = GsonUtil.fromJson(cacheJson, new TypeToken<List<ChatListItem>>() {
        }.getType());
        // The restored list is posted as is, and the same item objects go into the map, so later
        // edits to them change that posted list too.
        chatListLiveData.postValue(list);
        for (ChatListItem item : list) {
            chatListItemMap.put(item.getId(), item);
        }
    }

    public void clearChatList() {
        SpUtil.getInstance().putString("voice_trans_cache", "");
        chatListItemMap.clear();
        chatListLiveData.postValue(new ArrayList<>());
    }

    public void startASR(String who, String srcLanguage, String targetLanguage) {
        rtasrModel.startRTASR(who, srcLanguage, targetLanguage, true);
    }


    public void stopASR() {
        rtasrModel.stopRTASR();
    }

    private void addNewMsg(String sid, String src, String srcLang, String trans, String transLang, Role role, int srcState, int transState) {
        if (TextUtils.isEmpty(sid) || role == null) {
            return;
        }
        // State 3 is let through even with no text so that the end of a sentence can still trigger
        // playback.
        if (TextUtils.isEmpty(src) && TextUtils.isEmpty(trans) && srcState != 3) {
            return;
        }
        //源文本实时和处理
        if (srcState == 2) {
            ChatListItem item = chatListItemMap.get(sid);
            if (item != null) {
                // Streaming source text is concatenated: "Hel" then "lo" leaves the item's source
                // as "Hello".
                item.setSrc(item.getSrc() + src);
            } else {
                item = new ChatListItem(sid, src, srcLang, "", transLang, role, System.currentTimeMillis());
            }
            chatListItemMap.put(sid, item);
            chatListLiveData.postValue(new ArrayList<>(chatListItemMap.values()));
        }
        //翻译文本实时和处理
        if (transState == 2) {
            ChatListItem item = chatListItemMap.get(sid);
            if (item != null) {
                //实时翻译模式
                item.setTrans(item.getTrans() + trans);
            } else {
                // Leading punctuation is stripped only when the translation starts a new item;
                // text appended to an existing item is kept as received.
                String cleanedTrans = StringUtil.removeLeadingPunctuationAndSpaces(trans);
                item = new ChatListItem(sid, "", srcLang, cleanedTrans, transLang, role, System.currentTimeMillis());
            }
            chatListItemMap.put(sid, item);
            chatListLiveData.postValue(new ArrayList<>(chatListItemMap.values()));
        }
        if (srcState == 3) {
            lastSid = sid;
        }
        // Playback starts when a sentence ends, and again on each translation update for that
        // sentence, because the translation may still be arriving after the source has finished.
        if (srcState == 3 || (transState == 2 && sid.equals(lastSid))) {
            if (!SettingsManager.getInstance().isAutoBroadcast()) {
                return;
            }
            ChatListItem chatListItem = getChatListItem(sid);
            if (chatListItem == null) {
                return;
            }
            String chatTrans = chatListItem.getTrans();
            if (StringUtil.isNullOrEmpty(chatTrans)) {
                return;
            }
            // A new listener is added for each playback and removes itself on play end, so the
            // playing flag follows just this item.
            TTSManager.getInstance().addTTSCallbackListener(new TTSManager.TTSCallbackListener() {
                @Override
                public void onPlayStart(String who) {
                    //设置播放中
                    setChatListItemPlayState(chatListItem.getId(), true);
                }

                @Override
                public void onPlayEnd(String who) {
                    //移除
                    TTSManager.getInstance().removeTTSCallbackListener(this);
                    //设置未播放
                    setChatListItemPlayState(chatListItem.getId(), false);
                }
            });
            // Playback is started under this class's TAG rather than the speaker's tag.
            TTSManager.getInstance().playTTSNoQueue(TAG, chatTrans, chatListItem.getTransLang());
        }
    }

    public ChatListItem getChatListItem(String sid) {
        if (TextUtils.isEmpty(sid)) {
            return null;
        }
        return chatListItemMap.get(sid);
    }

    /**
     * Posts a fresh copy of the map's values so observers redraw the changed item.
     */
    public void setChatListItemPlayState(String sid, boolean isPlaying) {
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        ChatListItem item = chatListItemMap.get(sid);
        if (item == null) {
            return;
        }
        item.setPlaying(isPlaying);
        chatListLiveData.postValue(new ArrayList<>(chatListItemMap.values()));

    }

    public boolean isRecording() {
        return rtasrModel.isRecording();
    }

}
