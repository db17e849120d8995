/*
 * Gets the phone onto the glasses' Wi-Fi access point, then shows the media list held on the
 * glasses. initData shows the disconnected layout and connects automatically only when permissions
 * are already granted and Wi-Fi is usable. Otherwise the guide button runs checkAndConnect, which
 * either connects directly or switches Wi-Fi on and opens the system Wi-Fi settings. Before
 * opening settings it sets isAwaitWifiConnect, so onActivityResume retries the connection on
 * return. The connect callback switches the screen between the guide and the media list through
 * updateUI and loads the list once the link is ready.
 */
package com.selviro.yssound.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.permissions.XXPermissions;
import com.selviro.lib.glassessdk.common.api.ClientConnector;
import com.selviro.lib.glassessdk.common.callback.OnClientConnectCallback;
import com.selviro.lib.glassessdk.common.wifi.WifiConnector;
import com.selviro.yssound.R;
import com.selviro.yssound.aop.Permissions;
import com.selviro.yssound.aop.SingleClick;
import com.selviro.yssound.app.TitleBarFragment;
import com.selviro.yssound.other.sdk.jieli.GlassesWIFIControl;
import com.selviro.yssound.ui.activity.GlassesHomeActivity;

public final class GlassesDeviceFragment extends TitleBarFragment<GlassesHomeActivity> {

    public static GlassesDeviceFragment newInstance() {
        return new GlassesDeviceFragment();
    }

    private ImageView iv_edit;
    private GlassesMediaListView media_list_view;
    private View layout_connect_guide;
    private TextView tv_connect_tip;
    private View btn_go_connect;
    @Override
    public void onLeftClick(View view) {
        super.onLeftClick(view);
        getAttachActivity().finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.glasses_device_fragment;
    }

    @Override
    protected void initView() {
        iv_edit = findViewById(R.id.iv_edit);
        media_list_view = findViewById(R.id.media_list_view);
        layout_connect_guide = findViewById(R.id.layout_connect_guide);
        tv_connect_tip = findViewById(R.id.tv_connect_tip);
        btn_go_connect = findViewById(R.id.btn_go_connect);
        setOnClickListener(R.id.btn_go_connect);

        // The live-stream flag comes from the current device config. The second argument false
        // configures the list for the glasses, whereas GlassesLocalFragment passes true with no
        // live stream.
        boolean hasLiveStream = ClientConnector.getInstance().getCurDeviceConfig().isHasLiveStream();
        media_list_view.setConfig(getAttachActivity(), false, hasLiveStream)
                .setEditView(findViewById(R.id.iv_edit))
                .setSaveView(findViewById(R.id.iv_save))
                .setDeleteView(findViewById(R.id.iv_delete));
    }

    @Override
    protected void initData() {
        // The screen starts in the guide layout, and only a ready connect callback switches it to
        // the media list.
        updateUI(false);
        // The check goes through hasPermission first, so opening the screen never leads into the
        // annotated permission path. Without permissions the user must press btn_go_connect.
        if (hasPermission() && ClientConnector.getInstance().isWifiConnectedAndAvailable()) {
            checkAndConnect();
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_go_connect:
                checkAndConnect();
                break;
        }
    }

    /**
     * With true, the guide is hidden and the edit icon and media list are shown; false does the
     * reverse. Edit mode is cleared on every call. The tip is formatted with the access point SSID
     * so the user knows which network to join.
     */
    private void updateUI(boolean isConnected) {
        if (iv_edit != null) {
            iv_edit.setVisibility(isConnected ? View.VISIBLE : View.GONE);
        }

        String ssid = ClientConnector.getInstance().getCurDeviceConfig().getApSSID();
        layout_connect_guide.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        tv_connect_tip.setText(getString(R.string.glasses_wifi_connect_tip_msg, ssid));
        media_list_view.setVisibility(isConnected ? View.VISIBLE : View.GONE);
        media_list_view.updateEditUI(false);
    }

    /**
     * Checks the same five permissions that are listed on checkAndConnect, without prompting the
     * user.
     */
    private boolean hasPermission() {
        return XXPermissions.isGranted(getContext(),
                "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.CHANGE_NETWORK_STATE",
                "android.permission.ACCESS_WIFI_STATE",
                "android.permission.CHANGE_WIFI_STATE",
                "android.permission.ACCESS_FINE_LOCATION");
    }

    @Permissions({
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.CHANGE_NETWORK_STATE",
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.CHANGE_WIFI_STATE",
            "android.permission.ACCESS_FINE_LOCATION"
    })
    private void checkAndConnect(){
        if (ClientConnector.getInstance().isWifiConnectedAndAvailable()) {
            connect();
        } else {
            showDialogMsg(R.string.connect_ing);
            // The progress dialog is hidden whatever the result. If Wi-Fi could not be opened,
            // nothing else happens and the guide stays on screen. On success the await flag is set
            // before settings open, so the resume after the user returns attempts the connection.
            GlassesWIFIControl.getInstance().checkAndOpenWifi(openWifiResult -> {
                hideDialog();
                if (openWifiResult) {
                    isAwaitWifiConnect = true;
                    startActivity(WifiConnector.getInstance().createWifiSettingIntent());
                }
            });
        }
    }

    private void connect(){
        // The progress dialog stays up until the connect callback arrives. The step value is
        // ignored and only isReady drives the UI.
        showDialogMsg(R.string.connect_ing);
        ClientConnector.getInstance().connectAp(new OnClientConnectCallback() {
            @Override
            public void onConnectResult(final boolean isReady, final int step) {
                hideDialog();
                updateUI(isReady);
                if (isReady) {
                    media_list_view.getMediaList();
                }
            }
        });
    }

    /**
     * Set only in checkAndConnect just before the Wi-Fi settings screen opens. The next
     * onActivityResume reads it and clears it.
     */
    private boolean isAwaitWifiConnect = false;
    @Override
    protected void onActivityResume() {
        // The flag is copied and cleared before the permission check, so even a resume that
        // returns early drops the pending retry.
        boolean isAwait = isAwaitWifiConnect;
        isAwaitWifiConnect = false;
        if (!hasPermission()) {
            return;
        }
        // A resume while already connected just refreshes the list. A resume after the settings
        // trip connects only if Wi-Fi is usable at that moment.
        if(ClientConnector.getInstance().isConnected()){
            media_list_view.getMediaList();
        } else if (isAwait) {
            if (ClientConnector.getInstance().isWifiConnectedAndAvailable()) {
                connect();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        media_list_view.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both are process-wide instances, so destroying this fragment releases the connector and
        // clears the Wi-Fi helper for every other user.
        ClientConnector.getInstance().release();
        GlassesWIFIControl.getInstance().clear();
    }
}
