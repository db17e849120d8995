/*
 * Joins a Wi-Fi access point by name and reports through one callback whether it worked and the
 * network's gateway address. connect takes one of three paths: a WifiNetworkSpecifier request on
 * Android Q and later, an added WifiConfiguration below Q, or, when isSafe is false, the system
 * Wi-Fi settings screen; each path then waits on the shared networkCallback. When that callback
 * sees a network whose SSID matches, it starts a one-second poll of the DHCP gateway, and the
 * first non-zero gateway ends the attempt as a success. Timers, polling and result delivery all
 * run through mainHandler on the main looper, and a 30-second timeout reports failure if no result
 * came first.
 */
package com.selviro.lib.glassessdk.common.wifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PatternMatcher;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.annotation.NonNull;

import com.selviro.lib.glassessdk.common.AppContextProvider;
import com.selviro.lib.glassessdk.common.util.Dbug;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wifi 连接器
 */
public class WifiConnector {
    private final static String TAG = "WifiConnector";

    // 连接超时
    private final static int CONNECT_TIMEOUT = 30 * 1000;

    // 每个1000ms获取服务器请求
    private final static int GET_SERVER_IP_TIME_INTERVAL = 1000;

    // 连接超时
    private final static int MSG_CONNECT_TIMEOUT = 0xFF21;

    // 延迟获取服务端ip地址
    private final static int MSG_DELAY_GET_SERVER_IP = 0xFF22;

    // 连接结果
    private final static int MSG_CONNECT_RESULT = 0xFF23;

    // 断开连接
    private final static int MSG_CONNECT_DISCONNECT = 0xFF24;

    /**
     * Carried as msg.obj of MSG_CONNECT_RESULT; only STATE_OK counts as success, so a fail from
     * onLost and a cancel from onUnavailable both reach the callback as false with a null address.
     */
    private final static int STATE_FAIL = 0;

    //取消连接
    private final static int STATE_CANCEL = 1;

    private final static int STATE_OK = 2;

    private final AtomicBoolean isConnecting = new AtomicBoolean(false);
    private Context mContext;

    private WifiManager wifiManager;
    private ConnectivityManager mConnectivityManager;

    /**
     * Read by networkCallback to accept only a network whose name matches the last connect call.
     */
    private String mSSid;
    private String mPwd;

    private volatile String curServerIP = null;
    private volatile Thread mConnectSocketThread = null;

    private WifiConnectCallback mApConnectCallback;

    /**
     * Built from the application context; init can be called again to swap the context and the
     * system services.
     */
    private WifiConnector() {
        init(AppContextProvider.getAppContext());
    }

    /**
     * The instance is created once, on the first getInstance call, by class initialization of this
     * holder.
     */
    private static class SingletonHolder {
        private static final WifiConnector INSTANCE = new WifiConnector();
    }

    public static WifiConnector getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
        wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void setApConnectCallback(WifiConnectCallback callback) {
        mApConnectCallback = callback;
    }

    /**
     * Drops the network callback, the process binding, the gateway poll and the timeout; a result
     * message already queued and the callback reference are left in place.
     */
    public void destroy() {
        unregisterNetworkCallback();
        mainHandler.removeMessages(MSG_DELAY_GET_SERVER_IP);
        mainHandler.removeMessages(MSG_CONNECT_TIMEOUT);
    }

    @SuppressLint("MissingPermission")
    public void connect(boolean isSafe, String ssid, String pwd) {
        Dbug.d(TAG, "connect", ssid);
        // Clearing the timers and any earlier registration first lets connect be called while a
        // previous attempt is still waiting, whose timeout would otherwise fail the new one.
        mainHandler.removeMessages(MSG_DELAY_GET_SERVER_IP);
        mainHandler.removeMessages(MSG_CONNECT_TIMEOUT);

        unregisterNetworkCallback();
        mSSid = ssid;
        mPwd = pwd;

        // Dropping the internet capability lets a device access point without internet match, and
        // excluding cellular keeps the request on Wi-Fi.
        NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .removeTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);

        if (isSafe) {
            if (isAndroidQ()) {
                // With a prefix pattern a requested name "Cam" also matches "Cam_01", the same
                // rule isCurrentWifiSsid applies.
                WifiNetworkSpecifier.Builder wifiNetworkSpecifierBuilder = new WifiNetworkSpecifier.Builder();
                WifiNetworkSpecifier wifiNetworkSpecifier = wifiNetworkSpecifierBuilder
                        .setSsidPattern(new PatternMatcher(ssid, PatternMatcher.PATTERN_PREFIX))
                        .setWpa2Passphrase(pwd)
                        .build();
                builder.setNetworkSpecifier(wifiNetworkSpecifier);

                // The system carries out the join; if it ends without a network, onUnavailable
                // reports STATE_CANCEL.
                mConnectivityManager.requestNetwork(builder.build(), networkCallback);
            } else {
                WifiConfiguration wifiInfo = createWifiInfo(ssid, pwd);
                int wcgID = wifiManager.addNetwork(wifiInfo);
                // addNetwork returns -1 when the configuration is rejected; failure is reported at
                // once and the return skips the timeout.
                if (wcgID == -1) {
                    Dbug.d(TAG, "connect", "android Q以下 连接失败");

                    Message.obtain(mainHandler,
                            MSG_CONNECT_RESULT, STATE_FAIL).sendToTarget();
                    return;
                } else {
                    // Disconnecting first and enabling with disableOthers set makes the device
                    // switch to this network before reconnect.
                    wifiManager.disconnect();
                    wifiManager.enableNetwork(wcgID, true);
                    wifiManager.reconnect();
                    mConnectivityManager.registerNetworkCallback(builder.build(), networkCallback);
                }
            }
        } else {
            // If the device is already on a matching network the settings screen is skipped, and
            // the callback registered next receives that network through onAvailable.
            if (!isWifiConnectedAndAvailable(ssid)) {
                mContext.startActivity(createWifiSettingIntent());
            }
            mConnectivityManager.registerNetworkCallback(builder.build(), networkCallback);
        }
        // Removed once MSG_CONNECT_RESULT is handled, so only an attempt with no result within 30
        // seconds reports failure.
        mainHandler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, CONNECT_TIMEOUT);
    }


    @SuppressLint("QueryPermissionsNeeded")
    @NonNull
    public Intent createWifiSettingIntent() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // NEW_TASK is needed because connect starts this intent from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    private void unregisterNetworkCallback() {
        Dbug.d(TAG, "disconnect unregisterNetworkCallback");
        if (isAndroidQ()) {
            // Undoes the process binding made in onAvailable, so sockets are no longer routed to
            // the device network.
            mConnectivityManager.bindProcessToNetwork(null);
        }
        // Unregistering a callback that is not registered throws, and the catch swallows it, so
        // this can run on every path even when nothing was registered.
        try {
            mConnectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (Throwable ignored) {
        }
    }

    @SuppressLint("MissingPermission")
    public boolean isWifiEnabled() {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    @SuppressLint("MissingPermission")
    public boolean isWifiConnectedAndAvailable(String ssid) {
        // A null or empty name returns false at once, so a connect with no name opens the settings
        // screen.
        boolean hasSsid = !TextUtils.isEmpty(ssid);
        if (!hasSsid) {
            return false;
        }

        boolean wifiEnabled = isWifiEnabled();
        boolean isCurrent = isCurrentWifiSsid(ssid);
        return wifiEnabled && isCurrent;
    }

    private boolean isCurrentWifiSsid(String ssid) {
        String wifiSsid = getCurrentWifiSsid();
        // The current name counts when it equals the requested one or starts with it, e.g.
        // "Cam_01" for "Cam"; a missing current SSID never matches.
        return !TextUtils.isEmpty(wifiSsid) && !TextUtils.isEmpty(wifiSsid)
                && (TextUtils.equals(wifiSsid, ssid)
                || wifiSsid.startsWith(ssid));
    }

    @SuppressLint("HandlerLeak")
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Dbug.d(TAG, "handleMessage", msg.what);
            // Timeout: stops polling and listening, then reports failure with no address.
            if (msg.what == MSG_CONNECT_TIMEOUT) {
                mainHandler.removeMessages(MSG_DELAY_GET_SERVER_IP);
                mainHandler.removeMessages(MSG_CONNECT_TIMEOUT);

                unregisterNetworkCallback();

                if (mApConnectCallback != null) {
                    mApConnectCallback.onConnect(false, null);
                }
            } else if (msg.what == MSG_DELAY_GET_SERVER_IP) {
                //轮询获取服务器ip
                mainHandler.removeMessages(MSG_DELAY_GET_SERVER_IP);
                // A gateway of 0 means no DHCP lease yet, so the poll repeats each second until an
                // address appears or the timeout fires.
                if (!TextUtils.isEmpty(getServerIP())) {
                    // Below Q the callback is dropped on success, so a later drop goes unreported;
                    // on Q and later it stays registered, keeping the requested network and the
                    // process binding, and onLost can still report STATE_FAIL.
                    if (!isAndroidQ()) {
                        unregisterNetworkCallback();
                    }
                    Message.obtain(mainHandler, MSG_CONNECT_RESULT, STATE_OK).sendToTarget();
                } else {
                    mainHandler.sendEmptyMessageDelayed(MSG_DELAY_GET_SERVER_IP, GET_SERVER_IP_TIME_INTERVAL);
                }
            } else if (msg.what == MSG_CONNECT_RESULT) {
                mainHandler.removeMessages(MSG_DELAY_GET_SERVER_IP);
                mainHandler.removeMessages(MSG_CONNECT_TIMEOUT);

                // msg.obj holds a boxed state constant, which the cast unboxes.
                boolean isSuccess = (int) msg.obj == STATE_OK;
                String serverIP = null;
                if (isSuccess) {
                    // The gateway is read again here, so the address reported is the one current
                    // at delivery time.
                    serverIP = getServerIP();
                    if (!isAndroidQ()) {
                        unregisterNetworkCallback();
                    }
                } else {
                    // Every failure or cancel also releases the request and the process binding.
                    unregisterNetworkCallback();
                }

                if (mApConnectCallback != null) {
                    mApConnectCallback.onConnect(isSuccess, serverIP);
                }
            }
        }
    };

    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        // The network accepted by onAvailable; onLost ignores any other Wi-Fi network the callback
        // matches.
        Network iCurNetwork;

        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
            Dbug.d(TAG, "onAvailable", network);
            if (isAndroidQ()) {
                // The request can match other Wi-Fi networks, so only one whose SSID matches mSSid
                // starts the poll; any other leaves the attempt to the timeout.
                if (isCurrentWifiSsid(mSSid)) {
                    iCurNetwork = network;
                    // Binding routes this process's sockets over the device network even though it
                    // has no internet access.
                    mConnectivityManager.bindProcessToNetwork(iCurNetwork);
                    mainHandler.sendEmptyMessageDelayed(MSG_DELAY_GET_SERVER_IP, GET_SERVER_IP_TIME_INTERVAL);
                }
            } else {
                if (isCurrentWifiSsid(mSSid)) {
                    iCurNetwork = network;
                    mainHandler.sendEmptyMessageDelayed(MSG_DELAY_GET_SERVER_IP, GET_SERVER_IP_TIME_INTERVAL);
                }
            }
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
            Dbug.d(TAG, "onUnavailable");
            // Reported as a cancel, which the caller sees as failure with no address.
            Message.obtain(mainHandler, MSG_CONNECT_RESULT, STATE_CANCEL).sendToTarget();
        }

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            Dbug.d(TAG, "onLost1", network, iCurNetwork, mSSid, getCurrentWifiSsid());
            // Only the accepted network counts; losing any other matching Wi-Fi network is
            // ignored.
            if (network.equals(iCurNetwork)) {
                iCurNetwork = null;
                Dbug.d(TAG, "onLost2", network, iCurNetwork, mSSid, getCurrentWifiSsid());
                Message.obtain(mainHandler, MSG_CONNECT_RESULT, STATE_FAIL).sendToTarget();
            }
        }
    };

    @SuppressLint("MissingPermission")
    private String getServerIP() {
        DhcpInfo info = (wifiManager == null ? null : wifiManager.getDhcpInfo());
        int serverAddress = (null == info ? 0 : info.gateway);
        if (serverAddress != 0) {
            return Formatter.formatIpAddress(serverAddress);
        }
        return null;
    }

    @SuppressLint("MissingPermission")
    private String getCurrentWifiSsid() {
        if (wifiManager == null) {
            return null;
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return null;
        }

        // The name comes from WifiInfo first with quotes stripped; if that is empty, the
        // configured network with the same id supplies it.
        int networkId = wifiInfo.getNetworkId();
        // 直接获取
        String ssid = formatSSID(wifiInfo.getSSID());

        // 访问配置列表获取ssid
        if (networkId != -1 && TextUtils.isEmpty(ssid)) {
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            if (configuredNetworks != null) {
                for (WifiConfiguration configuredNetwork : configuredNetworks) {
                    if (configuredNetwork != null && networkId == configuredNetwork.networkId) {
                        ssid = configuredNetwork.SSID;
                        if (!TextUtils.isEmpty(ssid)) {
                            ssid = formatSSID(ssid);
                            break;
                        }
                    }
                }
            }
        }
        // An id of -1 means no network is associated, so any name found is discarded and null is
        // returned.
        if (networkId == -1) {
            ssid = null;
        }
        Dbug.d(TAG, "getCurrentWifiSsid", "networkId =" + networkId, "ssid = " + ssid);
        return ssid;
    }

    /*
     * 创建连上wifi的配置信息
     */
    private WifiConfiguration createWifiInfo(String ssid, String password) {

        WifiConfiguration configuration = new WifiConfiguration();
        configuration.allowedAuthAlgorithms.clear();
        configuration.allowedGroupCiphers.clear();
        configuration.allowedKeyManagement.clear();
        configuration.allowedPairwiseCiphers.clear();
        configuration.allowedProtocols.clear();

        // Name and passphrase are wrapped in double quotes, as WifiConfiguration expects for
        // plain-text values.
        configuration.SSID = "\"" + ssid + "\"";
        configuration.preSharedKey = "\"" + password + "\"";

        // Allows WPA and WPA2 (RSN) with a pre-shared key and TKIP or CCMP ciphers, so an access
        // point using either can accept the configuration.
        configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

        configuration.status = WifiConfiguration.Status.ENABLED;
        return configuration;
    }

    private static String intToIp(int ipInt) {
        return (ipInt & 0xFF) + "." + ((ipInt >> 8) & 0xFF) + "."
                + ((ipInt >> 16) & 0xFF) + "." + (ipInt >> 24 & 0xFF);
    }

    /**
     * All quotes are stripped and surrounding spaces trimmed, so "\"My Cam\"" becomes "My Cam",
     * which equals the raw name.
     */
    private static String formatSSID(String ssid) {
        // Null or empty yields null, which getCurrentWifiSsid treats as no name before falling
        // back to the configured networks.
        if (TextUtils.isEmpty(ssid)) return null;
        if (ssid.contains("\"")) {
            ssid = ssid.replace("\"", "");
        }
        if (ssid.contains(" ")) {
            ssid = ssid.trim();
        }
        return ssid;
    }
}
