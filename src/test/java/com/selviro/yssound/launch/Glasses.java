package com.selviro.yssound.launch;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bluetrum.devicemanager.StandInEarbuds;
import com.selviro.lib.glassessdk.common.AppContextProvider;
import com.selviro.lib.glassessdk.common.api.DeviceConfig;
import com.selviro.lib.glassessdk.common.api.LocalMediaHelper;
import com.selviro.lib.glassessdk.common.wifi.WifiConnector;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.GlassesStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * For tests and the start command (-Dglasses=on): the stand-in camera glasses. Their media server
 * ({@link GlassesStandIn}) runs on this machine over a temp copy of their folder; the stand-in pair carries the glasses' BID/PID; the Robolectric host's WiFi is
 * joined to the glasses' access point, whose DHCP gateway is 127.0.0.1.
 */
public final class Glasses {

    public static final int BID = 0x74;
    public static final int PID = 0xF001;
    /** The access point DeviceConfig.createYK names. */
    public static final String SSID = "JM02_WIFI";

    public static GlassesStandIn server;
    /** The served folder (the glasses' DCIM folder). */
    public static Path folder;
    private static boolean joined;
    private static final Set<ConnectivityManager.NetworkCallback> served = new HashSet<>();

    /** The media server on the ports DeviceConfig names (fails if one is taken), over a temp copy of stubs/standin/data/glasses. */
    public static void start() throws Exception {
        folder = Files.createTempDirectory("glasses");
        for (File f : new File("stubs/standin/data/glasses").listFiles()) {
            Files.copy(f.toPath(), folder.resolve(f.getName()));
        }
        server = new GlassesStandIn(folder, DeviceConfig.DEFAULT_HTTP_PORT, DeviceConfig.DEFAULT_OTHER_OP_PORT).start();
    }

    public static void stop() {
        server.stop();
        joined = false;
    }

    /** The stand-in pair (StandInEarbuds.current) is the glasses: set before Earbuds.saved(). */
    public static void pair() {
        StandInEarbuds.current.bid = BID;
        StandInEarbuds.current.pid = PID;
    }

    /** Grants the permissions the glasses screens ask for (WiFi, location, storage) and joins the host's WiFi to the glasses' access point. */
    public static void wifiJoined() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CHANGE_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // as Android does at the app's start (Robolectric creates no manifest providers): the library's context provider
        Robolectric.setupContentProvider(AppContextProvider.class);
        // the library's singletons keep the context of the app they first saw (Robolectric keeps statics between tests)
        WifiConnector.getInstance().init(app);
        ReflectionHelpers.setField(LocalMediaHelper.getInstance(), "mContext", app);
        WifiManager wifi = (WifiManager) app.getSystemService(Application.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(SSID);
        shadowOf(info).setNetworkId(1);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F; // 127.0.0.1, low byte first
        shadowOf(wifi).setDhcpInfo(dhcp);
        served.clear();
        joined = true;
    }

    /** As the system does for a joined network: each callback newly registered for WiFi learns it is available. */
    static void networkUp() {
        if (!joined) return;
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Application.CONNECTIVITY_SERVICE);
        Set<ConnectivityManager.NetworkCallback> now = new HashSet<>(shadowOf(cm).getNetworkCallbacks());
        served.retainAll(now);
        Network network = ShadowNetwork.newInstance(1);
        for (ConnectivityManager.NetworkCallback callback : now) {
            if (served.add(callback)) callback.onAvailable(network);
        }
    }
}
