/*
 * Runs a live recording with real-time transcription and saves it as a record. Each LiveData
 * getter creates its data and registers the matching model listener on first call, so parts, level
 * and duration are delivered only after the UI has asked for them. dealRTASRData keeps segments
 * whose state is 2 in two lists: rtasrDataList holds every such segment for the full text, and
 * recordPartList holds the trimmed, non-empty parts shown on screen. saveData gets the audio file
 * from the model, writes both lists into a RecordInfoEntity, then clears them for the next
 * recording. Start, stop, pause and resume go straight to the model chosen in the constructor.
 */
package com.selviro.ai.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.data.RTASRData;
import com.selviro.ai.data.RecordPartListItem;
import com.selviro.ai.database.entity.RecordInfoEntity;
import com.selviro.ai.manager.DatabaseManager;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.model.RTASRModel;
import com.selviro.ai.model.RTASRModelImplIf;
import com.selviro.ai.model.RTASRModelImplIfOversea;
import com.selviro.ai.util.DateUtil;
import com.selviro.ai.util.GsonUtil;
import com.selviro.ai.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordViewModel extends ViewModel {

    public static final String TAG = "RecordViewModel";

    public static final long SAVE_ERROR = -1;

    private final RTASRModel model;

    /**
     * Displayed parts, each stamped with the recording duration when it arrived. It is also
     * serialized as listData.
     */
    private final List<RecordPartListItem> recordPartList = new ArrayList<>();

    /**
     * Every segment kept by dealRTASRData, including those that trim to nothing. It is used for
     * the record's full text.
     */
    private final List<RTASRData> rtasrDataList = new ArrayList<>();

    private MutableLiveData<List<RecordPartListItem>> recordPartListLiveData;

    private MutableLiveData<Double> dbValueLiveData;

    private MutableLiveData<Long> recordDurationLiveData;

    public RecordViewModel() {
        if (SettingsManager.getInstance().isOversea()) {
            model = new RTASRModelImplIfOversea();
        } else {
            model = new RTASRModelImplIf();
        }

    }

    @Override
    protected void onCleared() {
        super.onCleared();
        model.onClean();
    }

    public MutableLiveData<List<RecordPartListItem>> getRecordPartListLiveData() {
        if (recordPartListLiveData == null) {
            recordPartListLiveData = new MutableLiveData<>();
            // The transcript listener is registered only here. Segments arriving before this
            // getter is first called are not collected.
            model.setRTASRListener(new RTASRModel.IDataCallback<RTASRData>() {
                @Override
                public void onResult(RTASRData rtasrData) {
                    dealRTASRData(rtasrData);

                }
            });
        }
        return recordPartListLiveData;
    }

    public MutableLiveData<Double> getDbValueLiveData() {
        if (dbValueLiveData == null) {
            dbValueLiveData = new MutableLiveData<>();
            // The lambda goes back through the getter, which returns the same instance once it has
            // been created.
            model.setDbChangeListener(dbValue -> getDbValueLiveData().postValue(dbValue));
        }
        return dbValueLiveData;
    }

    public MutableLiveData<Long> getRecordDurationLiveData() {
        if (recordDurationLiveData == null) {
            recordDurationLiveData = new MutableLiveData<>();
            model.setRecordDurationListener(duration -> getRecordDurationLiveData().postValue(duration));
        }
        return recordDurationLiveData;
    }

    public void startRecord(String lang) {
        // TAG is passed as the model's first argument.
        model.startRTASR(TAG, lang);
    }

    public void stopRecord() {
        model.stopRTASR();
    }

    public void pauseRecord() {
        model.pauseRecord();
    }

    public void resumeRecord() {
        model.resumeRecord();
    }

    public boolean isRTASRRunning() {
        return model.isRTASRRunning();
    }


    public boolean isPause() {
        return model.isPause();
    }

    private void dealRTASRData(RTASRData rtasrData) {
        int dataState = rtasrData.getDataState();
        // Segments with any other state are ignored.
        if (dataState == 2) {
            // Added before the empty check, so text that is only punctuation or spaces still ends
            // up in the saved full text.
            rtasrDataList.add(rtasrData);
            String realData = StringUtil.removeLeadingPunctuationAndSpaces(rtasrData.getData());
            if (StringUtil.isNullOrEmpty(realData)) return;
            // Stamped with the model's recording duration at arrival, not a time carried in the
            // segment.
            RecordPartListItem recordPartListItem = new RecordPartListItem(rtasrData.getSid(),
                    realData, model.getRecordDuration());
            recordPartList.add(recordPartListItem);

            // A copy is posted so observers never hold the list this ViewModel keeps changing.
            getRecordPartListLiveData().postValue(new ArrayList<>(recordPartList));
        }
    }

    public void saveData(String title, IDataCallback<Long> dataCallback) {
        if (StringUtil.isNullOrEmpty(title)) {
            title = DateUtil.convertAbsoluteTime(System.currentTimeMillis());
        }
        // Copied into an effectively final local so the lambda can use it.
        String finalTitle = title;
        // Saving waits for the model to supply the audio file path. dataCallback is reached only
        // through that callback.
        model.getAudioFile(audioFile -> saveRecord(finalTitle, audioFile, dataCallback));
    }

    private void saveRecord(String title, String audioFile, IDataCallback<Long> dataCallback) {
        RecordInfoEntity recordInfoEntity = new RecordInfoEntity();
        recordInfoEntity.setTitle(title);
        recordInfoEntity.setAddTime(System.currentTimeMillis());
        // Duration is read when saving, not when recording stopped.
        recordInfoEntity.setDuration(model.getRecordDuration());
        recordInfoEntity.setFilePath(audioFile);
        recordInfoEntity.setListData(GsonUtil.toJson(recordPartList, new TypeToken<List<RecordPartListItem>>() {
        }.getType()));
        StringBuilder textDataSb = new StringBuilder();
        // Segment texts are joined without separators.
        for (RTASRData data : rtasrDataList) {
            textDataSb.append(data.getData());
        }
        recordInfoEntity.setTextData(textDataSb.toString());
        DatabaseManager.getInstance().addRecordInfo(recordInfoEntity, dataCallback::onResult);
        // Clearing is safe here because the entity already holds the JSON and text strings built
        // above.
        recordPartList.clear();
        rtasrDataList.clear();
        // An empty list is posted so the screen clears for the next recording.
        getRecordPartListLiveData().postValue(new ArrayList<>(recordPartList));
    }

    /**
     * True while no non-empty part has been kept. A long recording that is silent throughout still
     * counts as too short.
     */
    public boolean isRecordTooShort() {
        return recordPartList.isEmpty();
    }

    public interface IDataCallback<T> {
        void onResult(T data);
    }


}
