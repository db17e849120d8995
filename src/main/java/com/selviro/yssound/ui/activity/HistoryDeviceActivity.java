/*
 * Lists saved devices that pass MyUtils.isShowMapFunction and opens MapActivity with the device
 * that is tapped.
 */
package com.selviro.yssound.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.selviro.yssound.R;
import com.selviro.yssound.app.AppActivity;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.other.bean.DeviceInfo;
import com.selviro.yssound.other.db.DBUtils;
import com.selviro.yssound.ui.adapter.HistoryDeviceAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 历史设备列表，点击查看设备最后的位置
 */
public final class HistoryDeviceActivity extends AppActivity {

    private HistoryDeviceAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.history_device_activity;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.rv_history_device_list);
        mAdapter = new HistoryDeviceAdapter();
        // The item is looked up in the adapter when the click happens, so it always matches the
        // filtered list set in initData.
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                MapActivity.start(this, mAdapter.getItem(position)));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // 只列出支持地图功能的设备
        List<DeviceInfo> list = new ArrayList<>();
        // Every stored device is read from DBUtils each time initData runs, and devices without
        // the map function are skipped.
        for (DeviceInfo device : DBUtils.getAllDevice()) {
            if (MyUtils.isShowMapFunction(device)) {
                list.add(device);
            }
        }
        // If no device passes the filter, the list simply shows no rows.
        mAdapter.setList(list);
    }
}
