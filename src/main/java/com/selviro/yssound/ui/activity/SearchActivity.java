/*
 * Shows devices found by the SDK scanner in a list, lets the user pick one, and moves to
 * DeviceActivity once that device is connected and its product info is loaded. initData calls
 * startSearch, which asks for confirmation when permissions are missing; search then requests them
 * and starts the scan. Scan callbacks fill mScanDeviceMap and the adapter together, and each scan
 * end schedules another scan five seconds later unless the SDK is busy or connected. A tap runs a
 * license check, then connectDevice, then loadProductInfo, then onConnected, with a progress
 * dialog shown from the connect call until success or failure.
 */
package com.selviro.yssound.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.hjq.base.BaseDialog;
import com.hjq.http.listener.HttpCallback;
import com.selviro.yssound.R;
import com.selviro.yssound.aop.Log;
import com.selviro.yssound.aop.SingleClick;
import com.selviro.yssound.app.AppActivity;
import com.selviro.yssound.other.DialogUtils;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.other.OnResultCallback;
import com.selviro.yssound.other.bean.DeviceInfo;
import com.selviro.yssound.other.sdk.SDKUtils;
import com.selviro.yssound.ui.adapter.SearchDeviceAdapter;
import com.selviro.yssound.ui.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述: 设备扫描搜索界面
 */
public final class SearchActivity extends AppActivity {


    RecyclerView mRecyclerView;
    SearchDeviceAdapter mSearchDeviceAdapter;
    /**
     * Keyed by classic address in insertion order; it only tells new devices from repeats, while
     * the adapter holds the rows that are shown.
     */
    Map<String, DeviceInfo> mScanDeviceMap = new LinkedHashMap<>();


    @Override
    protected int getLayoutId() {
        return R.layout.search_activity;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recycler_view);
        mSearchDeviceAdapter = new SearchDeviceAdapter();

        mSearchDeviceAdapter.setOnItemClickListener((adapter, view, position) -> {
            DeviceInfo item = mSearchDeviceAdapter.getItem(position);

            // BID 为 8 的设备无需校验 license
            if (MyUtils.checkLicense(item.getClassicsAddress()) || item.getBID() == 8) {
                LogUtils.e("license已校验");
                connectDevice(item);
                return;
            }

            // Reached only when the local license check fails and the BID is not 8; a false result
            // shows license_check_error and no connection is attempted.
            MyUtils.checkLicense(this, item, new HttpCallback<Boolean>(null) {
                @Override
                public void onSucceed(Boolean result) {
                    if (result) {
                        connectDevice(item);
                    } else {
                        DialogUtils.showError(getContext(), R.string.license_check_error);
                    }
                }

            });


        });


        mRecyclerView.setAdapter(mSearchDeviceAdapter);

        // With no item animator, the repeated in-place row replacements from onScan redraw without
        // change animations.
        mRecyclerView.setItemAnimator(null);
        mSearchDeviceAdapter.setList(new ArrayList<>());

    }

    @SingleClick
    void connectDevice(DeviceInfo item) {

        // The progress dialog stays up through the connect call and product loading;
        // onConnectFailed or onConnected hides it.
        showDialogMsg(R.string.connect_ing);
        LogUtils.d("search click connectDevice");
        SDKUtils.getInstance().connect(item, new SDKUtils.ConnectListener() {
            @Override
            public void onConnected() {
                LogUtils.d("Search= onConnected");
                loadProductInfo(item);
            }

            @Override
            public void onConnectFailed() {
                LogUtils.d("Search= onConnectFailed");
                hideDialog();
                DialogUtils.showError(getContext(), R.string.connect_failed);

            }
        });
    }

    void loadProductInfo(DeviceInfo item) {
        MyUtils.loadDeviceProductInfo(item, new OnResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean success) {
                // The Boolean is not consulted, so any completion of the product-info load moves
                // on to DeviceActivity.
                onConnected();
            }
        });
    }

    private void onConnected() {

        hideDialog();
        startActivity(DeviceActivity.class);
        finish();

    }

    @Override
    protected void initData() {
        startSearch();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Log
    private void startSearch() {
        if (!MyUtils.checkPermissions(this)) {
            DialogUtils.showConfirm(this, R.string.permissions_scan_hint, new MessageDialog.OnListener() {
                @Override
                public void onConfirm(BaseDialog dialog) {
                    search();
                }

                @Override
                public void onCancel(BaseDialog dialog) {
                    finish();
                }
            });
        } else {
            search();
        }

    }

    void search() {
        MyUtils.startPermissions(this, new OnResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean success) {
                if (!success) {
                    return;
                }
                SDKUtils.getInstance().startScan(new SDKUtils.ScanListener() {
                    @Override
                    public void onStartScan() {
                        // A fresh scan empties both the map and the list so they stay in step.
                        mScanDeviceMap.clear();
                        mSearchDeviceAdapter.setList(new ArrayList<>());
                    }

                    @Override
                    public void onScan(DeviceInfo device) {
                        // For a repeated address the matching row is found by linear search and
                        // replaced with the newer DeviceInfo; if the map has the key but no row
                        // matches, the report is dropped.
                        if (mScanDeviceMap.containsKey(device.getClassicsAddress())) {
                            List<DeviceInfo> data = mSearchDeviceAdapter.getData();
                            for (int i = 0; i < data.size(); i++) {
                                DeviceInfo deviceInfo = data.get(i);
                                if (deviceInfo.getClassicsAddress().equals(device.getClassicsAddress())) {
                                    mSearchDeviceAdapter.setData(i, device);
                                    return;
                                }
                            }
                        } else {
                            mSearchDeviceAdapter.addData(device);
                            mScanDeviceMap.put(device.getClassicsAddress(), device);
                        }
                    }

                    @Override
                    public void onEndScan() {
                        // Rescans 5000 ms after each scan ends, but skips this if the activity is
                        // finishing or destroyed, or if the SDK is scanning, connecting or
                        // connected.
                        postDelayed(() -> {

                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            if (SDKUtils.getInstance().isScanning() || SDKUtils.getInstance().isConnecting() || SDKUtils.getInstance().isConnect()) {
                                return;
                            }
                            LogUtils.d("startSearch", "自动重新扫描");
                            startSearch();
                        }, 5000);

                    }
                });

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops scanning when the screen goes away; the delayed rescan already checks isFinishing
        // and isDestroyed before restarting.
        SDKUtils.getInstance().stopScan();
    }

}
