/*
 * Shows a saved device and the last location stored for it, and offers navigation through
 * MyUtils.showMapAppDialog. The device is passed by its classic address and looked up again in
 * DBUtils. The location is JSON text in SPUtils, stored under "location_" plus that address,
 * holding latitude, longitude and a time in milliseconds.
 */
package com.selviro.yssound.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.selviro.yssound.R;
import com.selviro.yssound.app.AppActivity;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.other.bean.DeviceInfo;
import com.selviro.yssound.other.db.DBUtils;

import org.json.JSONObject;

/**
 * desc   : 设备最后连接时手机所在的位置（LocationUtils 记录），可用地图应用导航过去
 */
public final class MapActivity extends AppActivity {

    private static final String INTENT_KEY_IN_ADDRESS = "address";

    public static void start(Context context, DeviceInfo deviceInfo) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra(INTENT_KEY_IN_ADDRESS, deviceInfo.getClassicsAddress());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private DeviceInfo mDeviceInfo;
    private String mLatitude;
    private String mLongitude;

    @Override
    protected int getLayoutId() {
        return R.layout.map_activity;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.tv_map_navigation);
    }

    @Override
    protected void initData() {
        // An unknown address closes the screen before any view is filled.
        mDeviceInfo = DBUtils.getDevice(getString(INTENT_KEY_IN_ADDRESS));
        if (mDeviceInfo == null) {
            finish();
            return;
        }
        TextView nameView = findViewById(R.id.tv_map_device_name);
        TextView locationView = findViewById(R.id.tv_map_location);
        nameView.setText(mDeviceInfo.getName());

        String saved = SPUtils.getInstance().getString("location_" + mDeviceInfo.getClassicsAddress());
        try {
            // Any failure here, such as no saved text, bad JSON or a missing key, goes to the
            // catch. The coordinates then stay null and the navigation button is hidden.
            JSONObject json = new JSONObject(saved);
            mLatitude = String.valueOf(json.getDouble("latitude"));
            mLongitude = String.valueOf(json.getDouble("longitude"));
            String time = DateFormat.format("yyyy-MM-dd HH:mm", json.getLong("time")).toString();
            locationView.setText(getString(R.string.ui_map_location, mLatitude, mLongitude, time));
        } catch (Exception e) {
            // 还没有记录位置
            locationView.setText(R.string.ui_map_no_location);
            findViewById(R.id.tv_map_navigation).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_map_navigation) {
            // This is only reachable with coordinates set, because the button is hidden whenever
            // parsing failed.
            MyUtils.showMapAppDialog(this, mDeviceInfo.getName(), mLatitude, mLongitude);
        }
    }
}
