/*
 * Loads one stored session by id through DatabaseManager and posts its rows; deleteData removes
 * the session.
 */
package com.selviro.ai.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.data.SimulInterpListItem;
import com.selviro.ai.manager.DatabaseManager;
import com.selviro.ai.util.GsonUtil;
import com.selviro.ai.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One saved interpretation session: its rows are the JSON list stored in the entity's data.
 */
public class SimulInterpShowViewModel extends ViewModel {
    private final MutableLiveData<List<SimulInterpListItem>> simulInterpListLiveData = new MutableLiveData<>();

    public MutableLiveData<List<SimulInterpListItem>> getSimulInterpListLiveData() {
        return simulInterpListLiveData;
    }

    public void fetchData(long id) {
        // postValue lets the result be posted from whichever thread the database callback uses.
        DatabaseManager.getInstance().getSimulInterpInfo(id, entity -> {
            List<SimulInterpListItem> list = null;
            if (entity != null && !StringUtil.isNullOrEmpty(entity.getData())) {
                list = GsonUtil.fromJson(entity.getData(), new TypeToken<List<SimulInterpListItem>>() {
                }.getType());
            }
            // A missing entity, empty data, or JSON that parses to null all post an empty list, so
            // observers never get null from this path.
            simulInterpListLiveData.postValue(list == null ? new ArrayList<>() : list);
        });
    }

    public void deleteData(long id) {
        // The deletion result is ignored, so the caller gets no report of the outcome.
        DatabaseManager.getInstance().removeSimulInterpInfo(id, result -> {
        });
    }
}
