/*
 * Shows the devices stored in the database as a clickable list, connects to a tapped device, and
 * drives the permission prompts and automatic scanning. initView builds the adapter and its empty
 * view, and initData loads the list and asks for permissions and notification access. When
 * permissions are granted, startPermissions first tries to auto-connect to a device the system
 * already has connected, and only otherwise starts a scan. Each resume reloads the list and
 * restarts a self-reposting one-second check. EventBus messages update the scan status text and
 * list rows, and open DeviceActivity once a connection exists.
 */
package com.selviro.yssound.ui.fragment;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NotificationUtils;
import com.blankj.utilcode.util.StringUtils;
import com.hjq.base.BaseDialog;
import com.selviro.yssound.R;
import com.selviro.yssound.aop.Permissions;
import com.selviro.yssound.aop.SingleClick;
import com.selviro.yssound.app.TitleBarFragment;
import com.selviro.yssound.other.BluetoothUtil;
import com.selviro.yssound.other.DialogUtils;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.other.OnResultCallback;
import com.selviro.yssound.other.bean.DeviceInfo;
import com.selviro.yssound.other.db.DBUtils;
import com.selviro.yssound.other.event.MessageEvent;
import com.selviro.yssound.other.sdk.SDKUtils;
import com.selviro.yssound.ui.activity.DeviceActivity;
import com.selviro.yssound.ui.activity.HistoryDeviceActivity;
import com.selviro.yssound.ui.activity.HomeActivity;
import com.selviro.yssound.ui.activity.SearchActivity;
import com.selviro.yssound.ui.adapter.DeviceAdapter;
import com.selviro.yssound.ui.dialog.MessageDialog;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class DeviceListFragment extends TitleBarFragment<HomeActivity> {

    private static final String TAG = DeviceListFragment.class.getSimpleName();

    public static DeviceListFragment newInstance() {
        return new DeviceListFragment();
    }

    RecyclerView mRecyclerView;
    DeviceAdapter mDeviceAdapter;
    /**
     * Shown or hidden by refresh on every reload, depending on the current list contents.
     */
    View iv_history_device;

    /**
     * Assigned only inside getEmptyView, so initData, startPermissions and the checkAutoScan
     * runnable all rely on initView having run first.
     */
    TextView tv_empty_hint;

    TextView tv_scan_status;

    @Override
    protected void initView() {
        tv_scan_status = findViewById(R.id.tv_scan_status);
        iv_history_device = findViewById(R.id.iv_history_device);
        mRecyclerView = findViewById(R.id.recycler_view);
        mDeviceAdapter = new DeviceAdapter();
        mDeviceAdapter.setOnItemClickListener((adapter, view, position) -> connectDevice(mDeviceAdapter.getItem(position)));
        // Returning true marks the long press as handled.
        mDeviceAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            deleteDevice(mDeviceAdapter.getItem(position));
            return true;
        });
        mRecyclerView.setAdapter(mDeviceAdapter);
        mDeviceAdapter.setEmptyView(getEmptyView());
        // With no item animator, notifyItemChanged in updateDeviceInfo redraws a row in place
        // without the default change animation.
        mRecyclerView.setItemAnimator(null);
        setOnClickListener(R.id.iv_search_device, R.id.iv_history_device);

    }

    private View getEmptyView() {
        View view = View.inflate(getContext(), R.layout.empty_view_add_device, null);
        tv_empty_hint = view.findViewById(R.id.tv_empty_hint);
        // The "quick open" hint appears only while permissions are missing and no rejection has
        // been saved; a saved rejection falls back to the headset hint even though permissions are
        // still missing.
        if (!MyUtils.checkPermissions(getAttachActivity()) && !MyUtils.isRejectPermissions()) {
            tv_empty_hint.setText(R.string.quick_open_auto_pop);
        } else {
            tv_empty_hint.setText(R.string.tak_your_headset);
        }
        // Debounced so rapid taps do not stack several dialogs or permission requests.
        ClickUtils.applyGlobalDebouncing(tv_empty_hint, v -> {
            // Without permissions the user must confirm first, and cancelling leaves the auto-pop
            // flag untouched; with permissions the flag is saved and the grant flow reruns
            // directly.
            if (!MyUtils.checkPermissions(getAttachActivity())) {
                DialogUtils.showConfirm(getContext(), R.string.permissions_scan_hint, new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        MyUtils.saveAutoPop(true);
                        startPermissions();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                });

            } else {
                MyUtils.saveAutoPop(true);
                startPermissions();
            }

        });

        return view;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search_device:
                startActivity(SearchActivity.class);
                break;
            case R.id.iv_history_device:
                startActivity(HistoryDeviceActivity.class);
                break;
        }
    }

    private void deleteDevice(DeviceInfo item) {
        // The row is removed from both the adapter and the database (by classic address and by
        // item), and any live connection to that address is dropped; refresh then reloads from the
        // database so the adapter mirrors what was stored.
        DialogUtils.showConfirm(getContext(), StringUtils.getString(R.string.delete_device_hint, item.getName()), dialog -> {
            mDeviceAdapter.remove(item);
            DBUtils.deleteDeviceEq(item.getClassicsAddress());
            DBUtils.deleteDevice(item);
            if (SDKUtils.getInstance().isConnect(item.getClassicsAddress())) {
                SDKUtils.getInstance().disconnect();
            }
            refresh();
        });
    }

    @Permissions({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT})
    private void connectDevice(DeviceInfo item) {
        LogUtils.d("deviceList click connectDevice");
        // Bluetooth is checked before location. Each missing one opens a system screen, and the
        // callback re-enters this method only if it is now enabled, so declining ends the attempt.
        // Example: with both off, the user enables Bluetooth, re-enters, then enables location,
        // re-enters, and the connect runs.
        if (MyUtils.isBluetoothEnable()) {
            if (MyUtils.isLocationEnabled()) {
                // An existing connection to this exact address skips reconnecting.
                if (SDKUtils.getInstance().isConnect(item.getClassicsAddress())) {
                    startActivity(DeviceActivity.class);
                } else {
                    // The progress dialog is hidden by either callback, and also by event 1005 in
                    // onMessageEvent.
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
                            DialogUtils.showError(getContext(), R.string.connect_failed);
                        }
                    });
                }
            } else {
                // The result code is ignored; the connect is retried on return only if location
                // is now on.
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), (resultCode, data) -> {
                    if (MyUtils.isLocationEnabled()) {
                        connectDevice(item);
                    }
                });
            }
        } else {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), (resultCode, data) -> {
                if (MyUtils.isBluetoothEnable()) {
                    connectDevice(item);
                }
            });
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.type) {
            case 1000:
                // For type 1000, event.data must hold a Boolean; a null would throw when it is
                // unboxed.
                tv_scan_status.setText((boolean) event.data ? R.string.scan_status_yes : R.string.sacan_status_no);
                break;
            case 1005:
                if (isShowDialog()) {
                    hideDialog();
                }
                // DeviceActivity opens only when a connection exists, it is not already in the
                // back stack, and the home pager is on page 0, which avoids stacking a second
                // copy.
                if (SDKUtils.getInstance().isConnect() && !ActivityUtils.isActivityExistsInStack(DeviceActivity.class)
                        && getAttachActivity().mViewPager != null && getAttachActivity().mViewPager.getCurrentItem() == 0) {
                    LogUtils.e("ys_log", "MAIN DEVICE_CONNECT", getClass().toString(), this.toString());
                    startActivity(DeviceActivity.class);
                }
                refresh();
                break;
            case 1004:
                // A full redraw comes first, then initData reruns after one second, reloading the
                // list and repeating the permission and notification prompts.
                updateDeviceInfo(null);
                postDelayed(() -> {
                    initData();
                }, 1000);

                break;
            case 1001:
                // For type 1001, event.data must be a DeviceInfo.
                updateDeviceInfo((DeviceInfo) event.data);
                break;
        }

    }

    private void updateDeviceInfo(DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            // Rows are matched by classic address and only the first match is redrawn; the row
            // keeps its existing data object. updateConnectPop is called even when no row matches.
            for (int i = 0; i < mDeviceAdapter.getData().size(); i++) {
                if (mDeviceAdapter.getData().get(i).getClassicsAddress().equals(deviceInfo.getClassicsAddress())) {
                    mDeviceAdapter.notifyItemChanged(i);
                    break;
                }
            }
            SDKUtils.getInstance().updateConnectPop(deviceInfo);
        } else {
            mDeviceAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void initData() {
        refresh();
        // Missing permissions set the hint. If isStartPermissions is false, the method returns
        // early, which also skips the notification check below. Cancelling the dialog saves a
        // rejection that getEmptyView later reads. If permissions are already held, the grant flow
        // starts at once.
        if (!MyUtils.checkPermissions(getAttachActivity())) {
            tv_empty_hint.setText(R.string.quick_open_auto_pop);
            if (!MyUtils.isStartPermissions()) {
                LogUtils.d(TAG, "initData  ---->\u6ca1\u6709\u6743\u9650\uff0c\u8fd8\u4e0d\u80fd\u63d0\u793a\u7533\u8bf7\u6743\u9650");
                return;
            }
            DialogUtils.showConfirm(getContext(), R.string.permissions_hint, new MessageDialog.OnListener() {
                @Override
                public void onConfirm(BaseDialog dialog) {
                    startPermissions();
                }

                @Override
                public void onCancel(BaseDialog dialog) {
                    MyUtils.saveRejectPermissions(true);
                }
            });
        } else {
            LogUtils.d(TAG, "initData  ---->startPermissions");
            startPermissions();
        }

        // Runs independently of the permission branch, so both dialogs can be shown in one pass.
        if (!NotificationUtils.areNotificationsEnabled()) {
            DialogUtils.showConfirm(getContext(), R.string.permissions_nofity_hint, new MessageDialog.OnListener() {
                @Override
                public void onConfirm(BaseDialog dialog) {
                    AppUtils.launchAppDetailsSettings();
                }

                @Override
                public void onCancel(BaseDialog dialog) {

                }
            });
        }
    }

    final void startPermissions() {
        MyUtils.startPermissions(getAttachActivity(), new OnResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // Auto-connect is tried first, and a scan starts only when no system-connected
                // device was accepted; a denial saves the rejection flag.
                if (result) {
                    tv_empty_hint.setText(R.string.tak_your_headset);
                    if (!checkAutoConnect()) {
                        SDKUtils.getInstance().autoStartScan();
                    }
                } else {
                    MyUtils.saveRejectPermissions(true);
                }
            }
        });
    }

    private void refresh() {
        // Replaces the whole adapter list with the current database contents.
        mDeviceAdapter.setNewInstance(DBUtils.getAllDevice());
        // An empty list drops any current connection, including one left over after the last
        // device is deleted.
        if (mDeviceAdapter.getData().isEmpty()) {
            if (SDKUtils.getInstance().isConnect()) {
                SDKUtils.getInstance().disconnect();
            }
        }

        // The history button is shown only for a non-empty list that isShowMapFunction accepts.
        if (!mDeviceAdapter.getData().isEmpty() && MyUtils.isShowMapFunction(mDeviceAdapter.getData())) {
            iv_history_device.setVisibility(View.VISIBLE);
        } else {
            iv_history_device.setVisibility(View.GONE);
        }

        //上传设备列表
        MyUtils.uploadDeviceList(getAttachActivity(), mDeviceAdapter.getData());
    }

    /**
     * 检测系统已连接的设备并尝试自动连接
     */
    private boolean checkAutoConnect() {
        // A null list means nothing is tried. The loop stops at the first device autoConnect
        // accepts, so later devices are not attempted.
        List<BluetoothDevice> bluetoothDevices = BluetoothUtil.getSystemConnectedBtDeviceList();
        if (bluetoothDevices != null) {
            for (BluetoothDevice bluetoothDevice : bluetoothDevices) {
                if (SDKUtils.getInstance().autoConnect(getContext(), bluetoothDevice)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Each run re-posts itself through checkAutoScan(), so once started it repeats about every
     * second. While permissions are granted, every run calls autoStartScan again; otherwise it
     * just keeps the hint on the quick-open text.
     */
    Runnable checkAutoScan = new Runnable() {
        @Override
        public void run() {
            if (MyUtils.checkPermissions(getAttachActivity())) {
                tv_empty_hint.setText(R.string.tak_your_headset);
                SDKUtils.getInstance().autoStartScan();
            } else {
                tv_empty_hint.setText(R.string.quick_open_auto_pop);
            }
            checkAutoScan();
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.d(TAG, "onStart------>");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d(TAG, "onStop------>");
    }

    @Override
    protected void onActivityResume() {
        super.onActivityResume();
        LogUtils.d(TAG, "onActivityResume------>");
        refresh();
        // Reloads the list and restarts the one-second auto-scan loop whenever the host activity
        // resumes.
        checkAutoScan();
    }

    @Override
    protected void onFragmentResume(boolean first) {
        LogUtils.d(TAG, "onFragmentResume------>" + first);
        refresh();
        // Does the same when this fragment becomes visible.
        checkAutoScan();
    }

    private void checkAutoScan() {
        // Removing any pending copy first keeps a single loop alive; without it, each resume would
        // start another chain and multiply the scan calls.
        removeCallbacks(checkAutoScan);
        postDelayed(checkAutoScan, 1000);
    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_list_fragment;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    protected boolean isUseEventBus() {
        // Enables EventBus delivery to onMessageEvent, which runs on the main thread because it
        // updates views.
        return true;
    }

    @Override
    public void onLeftClick(View v) {

    }
}
