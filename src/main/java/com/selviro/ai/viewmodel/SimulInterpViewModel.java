/*
 * Turns live speech recognition and translation results into a numbered list of rows, one row per
 * finished sentence, and exposes that list and the input level as LiveData. The recognition
 * listener is registered only when getSimulInterpListLiveData first runs, so results reach the
 * list only after that getter has been called. Each result is applied to the row at currentIndex,
 * and currentIndex moves to the next row only when a final source result arrives. The list can be
 * cached in SpUtil and restored, and saveList stores the whole session in the database and then
 * clears both the cache and the list.
 */
package com.selviro.ai.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.data.SimulInterpListItem;
import com.selviro.ai.database.entity.SimulInterpInfoEntity;
import com.selviro.ai.manager.DatabaseManager;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.manager.TTSManager;
import com.selviro.ai.model.RTASRModel;
import com.selviro.ai.model.RTASRModelImplIf;
import com.selviro.ai.model.RTASRModelImplIfOversea;
import com.selviro.ai.util.GsonUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.SpUtil;
import com.selviro.ai.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SimulInterpViewModel extends ViewModel {
    private static final String TAG = "SimulInterpViewModel";

    /**
     * Chosen once in the constructor from the oversea setting, so changing that setting affects
     * only view models created afterwards.
     */
    private final RTASRModel rtasrModel;

    /**
     * Created lazily by its getter, which also hooks the recognition listener to this instance.
     */
    private MutableLiveData<List<SimulInterpListItem>> simulInterpListLiveData;
    private MutableLiveData<Double> dbValueLiveData;

    private final List<SimulInterpListItem> simulInterpList = new ArrayList<>();
    /**
     * One-based number of the row the next source result fills, so that row sits at list index
     * currentIndex - 1 and exists only while size >= currentIndex.
     */
    private int currentIndex = 1;// 列表编号，从1开始

    public SimulInterpViewModel() {
        if (SettingsManager.getInstance().isOversea()) {
            rtasrModel = new RTASRModelImplIfOversea();
        } else {
            rtasrModel = new RTASRModelImplIf();
        }
    }

    /**
     * Gate for incoming results: after stopRecord sets it false, any results the model still
     * delivers are dropped.
     */
    private boolean isStart;
    /**
     * When true, final translations are also spoken through TTSManager.
     */
    private boolean isAutoPlay;

    @Override
    protected void onCleared() {
        super.onCleared();
        // Releases the recognition model when the owner of this view model is gone.
        rtasrModel.onClean();
    }

    public MutableLiveData<List<SimulInterpListItem>> getSimulInterpListLiveData() {
        if (simulInterpListLiveData == null) {
            simulInterpListLiveData = new MutableLiveData<>();
            rtasrModel.setRTASRListener(data -> {
                String sid = data.getSid();
                if (!isStart) {
                    return;
                }
                // Only states above 1 are passed on, and the callees check the state again.
                if (data.getDataState() > 1) {
                    addSrcMsg(sid, data.getData(), data.getSrcLang(), data.getDataState());
                }
                if (data.getTranState() > 1) {
                    addTransMsg(sid, data.getTransData(), data.getTransLang(), data.getTranState());
                }
            });
        }
        return simulInterpListLiveData;
    }

    public MutableLiveData<Double> getDbValueLiveData() {
        if (dbValueLiveData == null) {
            dbValueLiveData = new MutableLiveData<>();
            rtasrModel.setDbChangeListener(dbValue -> getDbValueLiveData().postValue(dbValue));
        }
        return dbValueLiveData;
    }

    public void fetchCacheList() {
        String cacheJson = SpUtil.getInstance().getString("simul_interp_cache", "");
        if (TextUtils.isEmpty(cacheJson)) {
            return;
        }
        List<SimulInterpListItem> list = GsonUtil.fromJson(cacheJson, new TypeToken<List<SimulInterpListItem>>() {
        }.getType());
        // Cached rows are appended to whatever the list already holds.
        simulInterpList.addAll(list);
        // With 3 rows restored, currentIndex becomes 4, so the next final source result appends a
        // fourth row instead of overwriting the third.
        currentIndex = simulInterpList.size() + 1;
        // A copy is posted each time so later adds don't change a list an observer already holds;
        // the row objects themselves are shared.
        getSimulInterpListLiveData().postValue(new ArrayList<>(simulInterpList));
    }

    public void saveCacheList() {
        // An empty list returns early and leaves any earlier cache in place.
        if (simulInterpList == null || simulInterpList.isEmpty()) {
            return;
        }
        String json = GsonUtil.toJson(simulInterpList, new TypeToken<List<SimulInterpListItem>>() {
        }.getType());
        SpUtil.getInstance().putString("simul_interp_cache", json);
    }


    /**
     * Synchronized with addSrcMsg and addTransMsg so the list and currentIndex are reset together.
     */
    public synchronized void clearCacheList() {
        SpUtil.getInstance().putString("simul_interp_cache", "");
        simulInterpList.clear();
        currentIndex = 1;
        // Resetting currentIndex to 1 makes the next final source result start a new first row.
        getSimulInterpListLiveData().postValue(new ArrayList<>());
    }

    public void startRecord(String srcLanguage, String tranLanguage) {
        isStart = true;
        rtasrModel.startRTASR(TAG, srcLanguage, tranLanguage, true);
    }

    public void stopRecord() {
        isStart = false;
        rtasrModel.stopRTASR();
    }

    public boolean isRTASRRunning() {
        return rtasrModel.isRTASRRunning();
    }

    public boolean isPause() {
        return rtasrModel.isPause();
    }

    /**
     * Synchronized with addTransMsg and clearCacheList because they change simulInterpList and
     * currentIndex.
     */
    private synchronized void addSrcMsg(String sid, String src, String srcLang, int dataState) {
        // A missing sid, a zero state or empty text leaves the list untouched.
        if (TextUtils.isEmpty(sid) || dataState == 0) {
            return;
        }
        if (TextUtils.isEmpty(src)) {
            return;
        }
        int size = simulInterpList.size();
        LogUtil.debug(TAG, "size = " + size + " currentIndex " + currentIndex);
        SimulInterpListItem item = null;
        if (dataState == 1) {
            //实时结果
            if (currentIndex > 0 && size >= currentIndex) {
                item = simulInterpList.get(currentIndex - 1);
            }
            if (item == null) {
                //新增
                item = new SimulInterpListItem(currentIndex, sid, src, "", srcLang, "",System.currentTimeMillis());
                LogUtil.debug(TAG, "add new");
                simulInterpList.add(item);
            } else {
                //不需要考虑的索引越界问题，应为是从前往后依次对索引做处理，size不会出问题
                //更新
                item.setSrc(src);
            }
            getSimulInterpListLiveData().postValue(new ArrayList<>(simulInterpList));
        }
        if (dataState == 2) {
            //最终结果
            final String cleanedSrc = StringUtil.removeLeadingPunctuationAndSpaces(src);
            if (StringUtil.isNullOrEmpty(cleanedSrc)) {
                return;
            }
            // For example, with an empty list and currentIndex 1, size 0 < 1, so a new row 1 is
            // appended and currentIndex becomes 2; if row 1 had already been added, its text would
            // be replaced instead.
            if (currentIndex > 0 && size >= currentIndex) {
                item = simulInterpList.get(currentIndex - 1);
                item.setSrc(cleanedSrc);
            }
            if (item == null) {
                item = new SimulInterpListItem(currentIndex, sid, cleanedSrc, "", srcLang, "",System.currentTimeMillis());
                simulInterpList.add(item);
            }
            //进入到下一个索引
            currentIndex++;
            // Posted after currentIndex has advanced, so the next result targets a fresh row.
            getSimulInterpListLiveData().postValue(new ArrayList<>(simulInterpList));
        }
    }

    private synchronized void addTransMsg(String sid, String trans, String transLang, int tranState) {
        if (TextUtils.isEmpty(sid) || tranState == 0) {
            return;
        }
        if (TextUtils.isEmpty(trans)) {
            return;
        }
        if (tranState >= 1) {
            final String cleanedTrans = StringUtil.removeLeadingPunctuationAndSpaces(trans);
            // The translation always goes onto the last row whatever the sid; with no source row
            // it is dropped.
            if (StringUtil.isNullOrEmpty(cleanedTrans) || simulInterpList.isEmpty()) {
                return;
            }
            // The last row is the sentence most recently started or finished, so a translation
            // that arrives after its final source result lands on that row.
            SimulInterpListItem item = simulInterpList.get(simulInterpList.size() - 1);
            item.setTranLang(transLang);
            item.setTran(cleanedTrans);
            getSimulInterpListLiveData().postValue(new ArrayList<>(simulInterpList));
        }

        // The uncleaned text is spoken; this is reached only if the cleaned translation was
        // non-empty, because the branch above returns otherwise.
        if (tranState == 2 && isAutoPlay) {
            TTSManager.getInstance().playTTS(TAG, trans, transLang);
        }
    }

    public void saveList() {
        if (simulInterpList == null || simulInterpList.isEmpty()) {
            return;
        }
        // Start and end times come from the first and last rows; an empty list writes nothing.
        SimulInterpListItem startItem = simulInterpList.get(0);
        SimulInterpListItem endItem = simulInterpList.get(simulInterpList.size() - 1);
        SimulInterpInfoEntity entity = new SimulInterpInfoEntity();
        entity.setTitle("");
        entity.setStartTime(startItem.getTime());
        entity.setEndTime(endItem.getTime());
        // Both languages are taken from the last row only, so a session that switched languages is
        // stored with its final pair.
        entity.setSrcLanguage(endItem.getSrcLang());
        entity.setTranLanguage(endItem.getTranLang());
        entity.setData(GsonUtil.toJson(simulInterpList, new TypeToken<List<SimulInterpListItem>>() {
        }.getType()));
        DatabaseManager.getInstance().addSimulInterpInfo(entity, new DatabaseManager.IDataCallback<Long>() {
            @Override
            public void onResult(Long id) {
                LogUtil.debug(TAG, "数据已保存 id = " + id);
                // The cache and the in-memory list are cleared only after the database reports an
                // id, so a failed insert keeps them.
                clearCacheList();
            }
        });
    }

    public boolean isRecording() {
        return rtasrModel.isRecording();
    }

    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }
}
