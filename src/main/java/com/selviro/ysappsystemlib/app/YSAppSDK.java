/*
 * Entry point of an app SDK that stores the app id and key, then sends form posts to fixed
 * endpoints through a shared ApiClient. init saves the credentials under the "ysapp"
 * SharedPreferences file, enables logging and posts "home/index/b". At most once per week it also
 * posts "home/index/a", timed by the "appCheckTime" preference. appDevice and appKeyValue post
 * device or key/value data.
 */
package com.selviro.ysappsystemlib.app;

import android.app.Application;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;

import dog.ApiClient;
import dog.CheckTimeCallback;
import dog.InitCallback;
import dog.MacCallback;

import okhttp3.FormBody;

public class YSAppSDK {
    public static YSAppSDK instance;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static YSAppSDK getInstance() {
        if (instance == null) {
            instance = new YSAppSDK();
        }
        return instance;
    }

    public void init(Application context, String appId, String appkey) {

        // Credentials are written before any request is sent, which keeps them in the "ysapp"
        // preferences ahead of the first post.
        SPUtils.getInstance("ysapp").put("appId", appId);
        SPUtils.getInstance("ysapp").put("appKey", appkey);

        //======logUtils
        Utils.init(context);
        LogUtils.getConfig().setLogSwitch(true);

        //init 验证 并 获取url
        if (ApiClient.instance == null) {
            ApiClient.instance = new ApiClient();
        }
        ApiClient.instance.post("home/index/b", new FormBody.Builder().build(), new InitCallback());

        //定时验证
        long TIME_WEEK = 1000L * 60 * 60 * 24 * 7;// 1周的毫秒数
        // A week is 604,800,000 ms. If "appCheckTime" was never stored, the default of 0 makes the
        // difference the full current epoch time, so the first run always posts the check.
        if (TimeUtils.getNowMills() - SPUtils.getInstance("ysapp").getLong("appCheckTime", 0) >= TIME_WEEK) {
            //限制周期
            //验签
            if (ApiClient.instance == null) {
                ApiClient.instance = new ApiClient();
            }
            ApiClient.instance.post("home/index/a", new FormBody.Builder().build(), new CheckTimeCallback());
        }

    }


    public void appDevice(String pid, String mac, String model, String productName) {
        LogUtils.d("pid="+pid + "\nmac="+mac + "\nmodel="+model+"\nproductName="+productName);

        // The per-device flag key drops the colons from the MAC, so "AA:BB" becomes
        // "appDeviceMacAABB". When the flag is true, nothing is sent. A null mac throws here.
        if (!SPUtils.getInstance("ysapp").getBoolean("appDeviceMac"+mac.replaceAll(":",""), false)) {
            if (ApiClient.instance == null) {
                ApiClient.instance = new ApiClient();
            }
            ApiClient.instance.post("home/index/c", new FormBody.Builder()
                            .add("pid", pid)
                            .add("mac", mac)
                            .add("model", model)
                            .add("productName", productName)
                            .build()
                    , new MacCallback(mac));
        }
    }
    public void appKeyValue(String keyName, String keyValue) {
        if (ApiClient.instance == null) {
            ApiClient.instance = new ApiClient();
        }
        // No callback is passed, so this method does not handle the response.
        ApiClient.instance.post("home/index/d", new FormBody.Builder()
                        .add("keyName", keyName)
                        .add("keyValue", keyValue)
                        .build()
                , null);
    }

}
