package com.selviro.yssound.other;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import org.json.JSONObject;

/**
 * Remembers where the phone was when a device connected, so the device can be found later.
 * The newest last-known fix of the GPS or network provider is saved in SPUtils under
 * "location_" + mac as JSON {"latitude", "longitude", "time"}.
 */
public class LocationUtils {

    private static final LocationUtils INSTANCE = new LocationUtils();

    public static LocationUtils getInstance() {
        return INSTANCE;
    }

    public void startLocation(String mac) {
        LocationManager manager = (LocationManager) Utils.getApp().getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (Exception e) {
            LogUtils.e("LocationUtils", e);
        }
        if (best == null) {
            LogUtils.d("LocationUtils", "no location for " + mac);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("latitude", best.getLatitude());
            json.put("longitude", best.getLongitude());
            json.put("time", best.getTime());
            SPUtils.getInstance().put("location_" + mac, json.toString());
        } catch (Exception e) {
            LogUtils.e("LocationUtils", e);
        }
    }
}
