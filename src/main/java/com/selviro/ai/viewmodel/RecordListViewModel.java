/*
 * Lists the saved recordings and runs one file transcription that can be saved as a new record.
 * fetchAudioRecordList reads all records from DatabaseManager, turns each into a list item and
 * posts the list to a lazily created LiveData, and deleteRecord reloads the list through it.
 * startRAASR has the model's listener keep the latest transcription result in raasrData, and
 * saveData later turns that result into a RecordInfoEntity. The model is chosen once in the
 * constructor from the oversea setting and released in onCleared.
 */
package com.selviro.ai.viewmodel;

import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.data.AudioRecordListItem;
import com.selviro.ai.data.RAASRData;
import com.selviro.ai.data.RecordPartListItem;
import com.selviro.ai.database.entity.RecordInfoEntity;
import com.selviro.ai.manager.DatabaseManager;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.model.RAASRModel;
import com.selviro.ai.model.RAASRModelImplIf;
import com.selviro.ai.model.RAASRModelImplIfOversea;
import com.selviro.ai.util.DateUtil;
import com.selviro.ai.util.GsonUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordListViewModel extends ViewModel {

    public static final String TAG = "AudioRecordViewModel";

    public static final long SAVE_ERROR = -1;

    private final RAASRModel raasrModel;

    /**
     * Latest result from the model's listener. startRAASR sets it back to null before each run, so
     * saveData can only persist a result from the current run.
     */
    private RAASRData raasrData;

    private MutableLiveData<List<AudioRecordListItem>> audioRecordListLiveData;

    public RecordListViewModel() {
        // The choice is fixed for the life of this ViewModel. Changing the oversea setting later
        // has no effect until a new instance is created.
        if (SettingsManager.getInstance().isOversea()) {
            raasrModel = new RAASRModelImplIfOversea();
        } else {
            raasrModel = new RAASRModelImplIf();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Releases the model when the owning screen is gone for good. No transcription events
        // should be expected after this.
        raasrModel.onClean();
    }

    public MutableLiveData<List<AudioRecordListItem>> getAudioRecordListLiveData() {
        // Created on first use. fetchAudioRecordList posts through this getter, so the data is
        // kept even if nothing observes yet.
        if (audioRecordListLiveData == null) {
            audioRecordListLiveData = new MutableLiveData<>();
        }
        return audioRecordListLiveData;
    }

    public void fetchAudioRecordList() {
        // The callback uses postValue, which LiveData allows from any thread, so it works
        // whichever thread DatabaseManager calls it on.
        DatabaseManager.getInstance().getRecordInfoListDesc(recordInfoList ->
        {
            List<AudioRecordListItem> audioRecordListItems = new ArrayList<>();
            for (RecordInfoEntity recordInfoEntity : recordInfoList) {
                AudioRecordListItem audioRecordListItem = new AudioRecordListItem();
                audioRecordListItem.setId(recordInfoEntity.getId());
                audioRecordListItem.setAddTime(recordInfoEntity.getAddTime());
                audioRecordListItem.setDuration(recordInfoEntity.getDuration());
                String title = recordInfoEntity.getTitle();
                // A record with a null or empty title is shown under its add time formatted by
                // DateUtil. The stored title stays empty.
                if (TextUtils.isEmpty(title)) {
                    title = DateUtil.convertAbsoluteTime(audioRecordListItem.getAddTime());
                }
                audioRecordListItem.setTitle(title);
                audioRecordListItems.add(audioRecordListItem);
            }
            // A fresh list is posted on every fetch. An empty database posts an empty list rather
            // than nothing.
            getAudioRecordListLiveData().postValue(audioRecordListItems);
        });
    }

    public void deleteRecord(long id) {
        // Removes the record by id, also when it is already gone. The list is refreshed only when
        // removal reports true.
        DatabaseManager.getInstance().removeRecordInfo(id, removed -> {
            LogUtil.debug(TAG, "deleteRecord result " + removed);
            if (removed) {
                // The whole list is read again instead of removing one item, so the screen always
                // matches the database.
                fetchAudioRecordList();
            }
        });
    }

    public void startRAASR(Uri uri, String lang, RAASRModel.IProgressCallback progressCallback) {
        // Without this reset, a result from an earlier run could be saved when the new run
        // produces none.
        raasrData = null;
        raasrModel.setRAASRListener(data -> raasrData = data);
        // Each event is forwarded unchanged to the caller. progressCallback must not be null, or
        // the first event throws a NullPointerException.
        raasrModel.setProgressListener(new RAASRModel.IProgressCallback() {

            @Override
            public void onStart() {
                progressCallback.onStart();
            }

            @Override
            public void onSuccess() {
                progressCallback.onSuccess();
            }

            @Override
            public void onFail(String message) {
                progressCallback.onFail(message);
            }

            @Override
            public void onEstimatedCost(int estimatedCost) {
                progressCallback.onEstimatedCost(estimatedCost);
            }
        });
        // Started once both listeners are set, so no early event is missed.
        raasrModel.startRAASR(uri, lang);
    }

    public void saveData(String title, IDataCallback<Long> dataCallback) {
        // A null or empty title becomes the current time formatted by DateUtil.
        if (StringUtil.isNullOrEmpty(title)) {
            title = DateUtil.convertAbsoluteTime(System.currentTimeMillis());
        }
        // Returns without calling dataCallback, so a caller that saves before any result has
        // arrived never hears back.
        if (raasrData == null) return;
        List<RecordPartListItem> recordPartListItems = new ArrayList<>();
        List<RAASRData.RAASRPartData> dataList = raasrData.getPartDataList();
        // Each part becomes one item holding the run's order id, the part text and its start time.
        // For example, three parts give three items in the same order.
        for (RAASRData.RAASRPartData partData : dataList) {
            recordPartListItems.add(new RecordPartListItem(raasrData.getOrderId(),
                    partData.getData(), partData.getStartTime()));
        }
        RecordInfoEntity recordInfoEntity = new RecordInfoEntity();
        recordInfoEntity.setTitle(title);
        recordInfoEntity.setAddTime(System.currentTimeMillis());
        recordInfoEntity.setDuration(raasrData.getDuration());
        // The TypeToken keeps the element type for Gson. RecordSummaryViewModel parses listData
        // back with the same type.
        recordInfoEntity.setListData(GsonUtil.toJson(recordPartListItems, new TypeToken<List<RecordPartListItem>>() {
        }.getType()));
        recordInfoEntity.setTextData(raasrData.getTextData());
        recordInfoEntity.setFilePath(raasrData.getAudioFilePath());
        // The id or error value from addRecordInfo is passed to the caller unchanged.
        DatabaseManager.getInstance().addRecordInfo(recordInfoEntity, dataCallback::onResult);
    }

    public interface IDataCallback<T> {
        void onResult(T data);
    }
}
