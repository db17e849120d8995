/*
 * Main screen that lists saved headset devices from the database and lets the user open, connect
 * to or delete them. Tapping an item checks Bluetooth and location before connecting through the
 * SDK singleton and opening the device screen. A long press asks for confirmation before removing
 * the device from the list, the database and any live connection. EventBus messages on the main
 * thread update the scan status and single rows, and handle connection and reset events.
 * Permission state drives the empty-list hint and an automatic scan that a self-reposting runnable
 * repeats about every second.
 */
package com.selviro.yssound.ui.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.hjq.base.BaseDialog;
import com.selviro.yssound.R;
import com.selviro.yssound.aop.Permissions;
import com.selviro.yssound.aop.SingleClick;
import com.selviro.yssound.app.AppActivity;
import com.selviro.yssound.manager.ActivityManager;
import com.selviro.yssound.other.AppConfig;
import com.selviro.yssound.other.BluetoothUtil;
import com.selviro.yssound.other.DialogUtils;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.other.OnResultCallback;
import com.selviro.yssound.other.bean.DeviceInfo;
import com.selviro.yssound.other.db.DBUtils;
import com.selviro.yssound.other.event.MessageEvent;
import com.selviro.yssound.other.sdk.SDKUtils;
import com.selviro.yssound.ui.adapter.DeviceAdapter;
import com.selviro.yssound.ui.dialog.MessageDialog;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MainActivity extends AppActivity {

    DeviceAdapter mDeviceAdapter;
    RecyclerView mRecyclerView;
    TextView tv_scan_status;
    /**
     * Hint text inside the empty view; it is assigned in getEmptyView, so it stays null until
     * initView has set the empty view.
     */
    TextView tv_empty_hint;



    @Override
    protected int getLayoutId() {
        return R.layout.main_activity;
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        tv_scan_status = findViewById(R.id.tv_scan_status);
        mRecyclerView = findViewById(R.id.recycler_view);
        mDeviceAdapter = new DeviceAdapter();
        mDeviceAdapter.setOnItemClickListener((adapter, view, position) ->
                connectDevice(mDeviceAdapter.getItem(position)));
        mDeviceAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            deleteDevice(mDeviceAdapter.getItem(position));
            // Returning true consumes the long press so it is not also handled as a normal click.
            return true;
        });
        mRecyclerView.setAdapter(mDeviceAdapter);
        mDeviceAdapter.setEmptyView(getEmptyView());
        // With no item animator, notifyItemChanged from status events redraws rows in place
        // without a change animation.
        mRecyclerView.setItemAnimator(null);
        setOnClickListener(R.id.iv_setting,R.id.iv_search_device,R.id.iv_history_device);
        // INVISIBLE rather than GONE keeps the left slot's space, so the title layout does not
        // shift.
        getTitleBar().getLeftView().setVisibility(View.INVISIBLE);
    }

    private View getEmptyView(){
        View emptyView = View.inflate(this,R.layout.empty_view_add_device,null);
        tv_empty_hint = emptyView.findViewById(R.id.tv_empty_hint);
        // Before permissions are granted, and while no earlier rejection is stored, the hint
        // offers to enable auto pop-up; otherwise it shows the tak_your_headset prompt.
        if(!MyUtils.checkPermissions(this)
                && !MyUtils.isRejectPermissions()
        ){
            tv_empty_hint.setText(R.string.quick_open_auto_pop);
        } else {
            tv_empty_hint.setText(R.string.tak_your_headset);
        }
        // Tapping the hint records that auto pop-up is wanted and starts the permission request;
        // debouncing drops repeated taps that come in quick succession.
        ClickUtils.applyGlobalDebouncing(tv_empty_hint, v -> {
            MyUtils.saveAutoPop(true);
            startPermissions();
        });
        return emptyView;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_setting: {
                startActivity(SettingActivity.class);
            }
            break;

            case R.id.iv_search_device: {
                startActivity(SearchActivity.class);
            }
            break;

            case R.id.iv_history_device: {
                startActivity(HistoryDeviceActivity.class);
            }
            break;

        }
    }

    @Override
    public void onLeftClick(View view) {
        startActivity(MoreSettingActivity.class);
    }

    /**
     * Only debug builds open the log file viewer from the title; in other builds title taps do
     * nothing.
     */
    @Override
    public void onTitleClick(View view) {
        if(AppConfig.isDebug()){
            startActivity(LogFileActivity.class);
        }
    }

    private void deleteDevice(DeviceInfo info) {
        // The device leaves the adapter and the database only after the user confirms; a live
        // connection to the same classic address is then dropped.
        DialogUtils.showConfirm(this, StringUtils.getString(R.string.delete_device_hint, info.getName()), dialog -> {
            mDeviceAdapter.remove(info);
            DBUtils.deleteDevice(info);
            if (SDKUtils.getInstance().isConnect(info.getClassicsAddress())) {
                SDKUtils.getInstance().disconnect();
            }
        });

    }

    @Permissions({Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.BLUETOOTH_SCAN,Manifest.permission.BLUETOOTH_CONNECT})
    private void connectDevice(DeviceInfo item) {
        // Each unmet prerequisite opens the matching system screen and returns. On coming back,
        // the method calls itself again only if that prerequisite now holds, so Bluetooth is
        // handled first, then location, then the connection.
        if (!MyUtils.isBluetoothEnable()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), (resultCode, data) -> {
                if (MyUtils.isBluetoothEnable()) {
                    connectDevice(item);
                }
            });
            return;
        }
        if (!MyUtils.isLocationEnabled()) {
            // Retries on return only if location was actually turned on; leaving it off ends the
            // attempt.
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), (resultCode, data) -> {
                if (MyUtils.isLocationEnabled()) {
                    connectDevice(item);
                }
            });
            return;
        }
        // A device that is already connected goes straight to the device screen; otherwise a
        // loading dialog stays up until the SDK reports success or failure.
        if (SDKUtils.getInstance().isConnect(item.getClassicsAddress())) {
            startActivity(DeviceActivity.class);
        } else {
            showDialogMsg(R.string.connect_ing);
            SDKUtils.getInstance().connect(item, new SDKUtils.ConnectListener() {
                @Override
                public void onConnected() {
                    hideDialog();
                    startActivity(DeviceActivity.class);
                }

                @Override
                public void onConnectFailed() {
                    hideDialog();
                    DialogUtils.showError(getContext(),R.string.connect_failed);
                }
            });
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.type) {
            // scan status changed
            case 1000: {
                // event.data is unboxed as a Boolean here, so a scan-status event must carry a
                // non-null Boolean.
                tv_scan_status.setText((Boolean) event.data ? R.string.scan_status_yes : R.string.sacan_status_no);
            }
            break;

            // device info updated
            case 1001: {
                // Expects a DeviceInfo; a null here would redraw every row instead of one.
                updateDeviceInfo((DeviceInfo) event.data);
            }break;

            // device connected
            case 1005: {
                // A showing dialog marks a connect the user started: it is closed and, if the SDK
                // is connected and no device screen is already in the back stack, one is opened.
                // Without a dialog the event is only logged.
                if(isShowDialog()){
                    hideDialog();
                    if(SDKUtils.getInstance().isConnect()
                            && !ActivityUtils.isActivityExistsInStack(DeviceActivity.class)){
                        LogUtils.e("ys_log","MAIN DEVICE_CONNECT");
                        startActivity(DeviceActivity.class);
                    }
                } else {
                    LogUtils.e("ys_log","MAIN DEVICE_CONNECT NO LOADING");
                }
                // The list is reloaded from the database in both branches.
                refresh();
            } break;

            // reset: refresh the list and reload
            case 1004:
                // Redraws all rows at once, then after one second reloads the list and runs the
                // permission flow again through initData.
                updateDeviceInfo(null);
                postDelayed(() -> {
                    initData();
                }, 1000);
                break;

        }
    }

    private void updateDeviceInfo(DeviceInfo device) {
        if(device!=null){
            for (int i = 0; i < mDeviceAdapter.getData().size(); i++) {
                // Rows are matched by classic Bluetooth address and only the first match is
                // redrawn; if none matches, nothing changes.
                if (mDeviceAdapter.getData().get(i).getClassicsAddress().equals(device.getClassicsAddress())) {
                    mDeviceAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }else {
            mDeviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        // The list is loaded first. Without permissions the hint invites enabling auto pop-up and
        // the explanation dialog below may follow; with them, the permission flow runs again to
        // trigger auto-connect or scanning, and the method stops there.
        refresh();
        if(!MyUtils.checkPermissions(this)){
            tv_empty_hint.setText(R.string.quick_open_auto_pop);
        } else {
            startPermissions();
            return;
        }
        // The explanation dialog appears only when MyUtils.isStartPermissions holds; cancelling it
        // stores a rejection, which getEmptyView reads when choosing its hint.
        if(MyUtils.isStartPermissions()){
            DialogUtils.showConfirm(this, R.string.permissions_hint, new MessageDialog.OnListener() {
                @Override
                public void onConfirm(BaseDialog dialog) {
                    startPermissions();
                }
                @Override
                public void onCancel(BaseDialog dialog) {
                    MyUtils.saveRejectPermissions(true);
                }
            });
        }
    }

    private void startPermissions(){
        MyUtils.startPermissions(this, new OnResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // When permissions are granted, the hint switches and the code first tries to
                // attach to a device the system already has connected. It starts an SDK scan only
                // if none was accepted. A refusal is stored as a rejection.
                if(result){
                    tv_empty_hint.setText(R.string.tak_your_headset);
                    if(!checkAutoConnect()){
                        SDKUtils.getInstance().autoStartScan();
                    }
                } else {
                    MyUtils.saveRejectPermissions(true);
                }
            }
        });
    }

    private void refresh(){
        // Replaces the adapter data with every device from the database; with no saved devices
        // left, any open SDK connection is closed, for example after the last device is deleted.
        mDeviceAdapter.setNewInstance(DBUtils.getAllDevice());
        if(mDeviceAdapter.getData().isEmpty() && SDKUtils.getInstance().isConnect()){
            SDKUtils.getInstance().disconnect();
        }
    }

    private boolean checkAutoConnect(){
        // Walks the system's connected Bluetooth devices in order and stops at the first one
        // autoConnect accepts; a null list counts as no match.
        List<BluetoothDevice> list = BluetoothUtil.getSystemConnectedBtDeviceList();
        if(list!=null){
            for (BluetoothDevice bluetoothDevice : list) {
                if(SDKUtils.getInstance().autoConnect(this,bluetoothDevice)){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        // Each return to the screen reloads the list and restarts the one-second permission and
        // scan polling.
        super.onResume();
        refresh();
        checkAutoScan();
    }

    Runnable checkAutoScan = new Runnable() {
        @Override
        public void run() {
            // Runs about once per second. With permissions it shows the headset prompt and asks
            // the SDK to auto-scan; without them it shows the auto pop-up prompt. It then
            // schedules itself again.
            if(MyUtils.checkPermissions(MainActivity.this)){
                tv_empty_hint.setText(R.string.tak_your_headset);
                SDKUtils.getInstance().autoStartScan();
            } else {
                tv_empty_hint.setText(R.string.quick_open_auto_pop);
            }
            checkAutoScan();
        }
    };

    private void checkAutoScan(){
        // Removing pending copies before posting leaves exactly one scheduled run, so repeated
        // onResume calls do not stack extra loops.
        removeCallbacks(checkAutoScan);
        postDelayed(checkAutoScan,1000);
    }

    @Override
    public void onBackPressed() {
        SDKUtils.getInstance().stopScan();
        SDKUtils.getInstance().onDestroy();
        postDelayed(() -> {
            ActivityManager.getInstance().finishAllActivities();
            System.exit(0);
        },100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
