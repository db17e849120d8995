/*
 * Static helpers shared across the app. Most of them store small settings in the default SPUtils
 * store under fixed keys, often with a device's classic Bluetooth address appended, and read them
 * back with fixed defaults. The network helpers post license checks and device lists and fetch
 * product data; that data is cached through DBUtils and later parsed by the image and config
 * getters. Other groups build equalizer entries and convert gains to and from 10-byte arrays, run
 * the permission, Bluetooth and location request chain, launch map, share, market and browser
 * intents, and format times, distances and versions. State that lasts between calls lives in
 * preferences, the DB and one static upload timestamp.
 */
package com.selviro.yssound.other;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;

import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.Utils;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.hjq.language.MultiLanguages;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.selviro.ai.data.response.UserInfo;
import com.selviro.ai.manager.LoginManager;
import com.selviro.yssound.R;
import com.selviro.yssound.app.AppActivity;
import com.selviro.yssound.app.AppApplication;
import com.selviro.yssound.http.api.LicenseApi;
import com.selviro.yssound.http.api.ProductInfoApi;
import com.selviro.yssound.http.api.ProductTypeInfoApi;
import com.selviro.yssound.http.api.UploadDeviceListApi;
import com.selviro.yssound.http.model.HttpData;
import com.selviro.yssound.other.bean.DeviceImageInfo;
import com.selviro.yssound.other.bean.DeviceInfo;
import com.selviro.yssound.other.bean.DeviceProductInfo;
import com.selviro.yssound.other.bean.DeviceUploadInfo;
import com.selviro.yssound.other.bean.EqInfo;
import com.selviro.yssound.other.db.DBUtils;
import com.selviro.yssound.other.sdk.SDKUtils;
import com.selviro.yssound.ui.activity.BrowserActivity;
import com.selviro.yssound.ui.activity.HomeActivity;
import com.selviro.yssound.ui.dialog.MenuDialog;
import com.selviro.yssound.ui.dialog.MessageDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class MyUtils {

    /**
     * Stores the privacy consent flag; isAgreePrivacy reads it back, and a missing key reads as
     * false.
     */
    public static void setAgreePrivacy(boolean b) {
        SPUtils.getInstance().put("isAgreePrivacy", b);
    }

    public static boolean isAgreePrivacy() {
        return SPUtils.getInstance().getBoolean("isAgreePrivacy");
    }

    /**
     * License results are stored per device under "license_" plus the classic address, so each
     * paired device keeps its own flag; the two-argument checkLicense writes it and
     * checkLicense(String) reads it.
     */
    public static void saveLicense(String classicsAddress, boolean b) {
        SPUtils.getInstance().put("license_" + classicsAddress, b);
    }

    /**
     * Reads the per-device license flag; a device never checked reads as false.
     */
    public static boolean checkLicense(String freeAddress) {
        return SPUtils.getInstance().getBoolean("license_" + freeAddress, false);
    }

    public static void saveAutoPop(boolean b) {
        SPUtils.getInstance().put("isAutoPop", b);
    }

    /**
     * Auto popup is on by default: it reads true until saveAutoPop(false) has been called.
     */
    public static boolean isAutoPop() {
        return SPUtils.getInstance().getBoolean("isAutoPop", true);
    }

    /**
     * Only ever writes true, so once a device is recorded as supporting ANC this class offers no
     * way to clear the flag again.
     */
    public static void saveAncSupport(String deviceAddress) {
        SPUtils.getInstance().put("isAncSupport_" + deviceAddress, true);
    }

    public static boolean isAncSupport(String deviceAddress) {
        return SPUtils.getInstance().getBoolean("isAncSupport_" + deviceAddress, false);
    }

    public static boolean readShutDownTime() {
        return SPUtils.getInstance().getBoolean("ShutDownTime", false);
    }

    public static void saveShutDownTime(boolean b) {
        SPUtils.getInstance().put("ShutDownTime", b);
    }

    /**
     * The auto-shut value is an int; readAutoShut falls back to 0 when nothing has been saved.
     */
    public static void saveAutoShut(int autoShut) {
        SPUtils.getInstance().put("AutoShut", autoShut);
    }

    public static int readAutoShut() {
        return SPUtils.getInstance().getInt("AutoShut", 0);
    }

    public static void saveCurrentWhiteNoise(int index) {
        SPUtils.getInstance().put("CurrentWhiteNoise", index);
    }

    /**
     * Defaults to 1, not 0, when no white-noise index has been saved yet.
     */
    public static int readCurrentWhiteNoise() {
        return SPUtils.getInstance().getInt("CurrentWhiteNoise", 1);
    }

    public static void saveCurrentPlayMode(int playMode) {
        SPUtils.getInstance().put("CurrentPlayMode", playMode);
    }

    /**
     * Play mode also defaults to 1 when nothing has been stored.
     */
    public static int readCurrentPlayMode() {
        return SPUtils.getInstance().getInt("CurrentPlayMode", 1);
    }

    public static void saveRejectPermissions(boolean b) {
        SPUtils.getInstance().put("isRejectPermissions", b);
    }

    /**
     * The rejection flag defaults to true, so before anything is saved the app behaves as if
     * permissions had been rejected.
     */
    public static boolean isRejectPermissions() {
        return SPUtils.getInstance().getBoolean("isRejectPermissions", true);
    }

    /**
     * Returns true when the stored rejection flag is false; otherwise the result depends only on
     * the two RomUtils checks and is true only when the ROM matches neither of them.
     */
    public static boolean isStartPermissions() {
        if (!isRejectPermissions()) return true;
        return !RomUtils.isHuawei() && !RomUtils.isVivo();
    }

    /**
     * Posts the device's BID, PID and license to the license API. On a response it stores true for
     * the device only when the code is exactly 200, and reports to the caller whether the code is
     * at most 999. On a request failure the caller gets true and the stored flag is left
     * unchanged.
     */
    public static void checkLicense(AppActivity activity, DeviceInfo deviceInfo, final HttpCallback<Boolean> callback) {
        ((PostRequest) EasyHttp.post(activity)
                .server("http://203.0.113.10:9001/")
                .api(new LicenseApi(deviceInfo.getBID(), deviceInfo.getPID(), deviceInfo.getLicense())))
                .request(new HttpCallback<LicenseApi.Bean>(null) {
                    @Override
                    public void onSucceed(LicenseApi.Bean bean) {
                        MyUtils.saveLicense(deviceInfo.getClassicsAddress(), bean.getCode() == 200);
                        callback.onSucceed(bean.getCode() <= 999);
                    }

                    @Override
                    public void onFail(Exception e) {
                        callback.onSucceed(true);
                    }
                });
    }

    /**
     * Time of the last upload attempt in ms, shared by every caller of uploadDeviceList; 0 means
     * no attempt has been made yet.
     */
    private static long lastUploadDeviceTime;

    /**
     * Uploads devices that have not been uploaded before, at most one attempt per 5 seconds across
     * the whole process.
     */
    public static void uploadDeviceList(AppActivity activity, List<DeviceInfo> deviceInfoList) {
        if(lastUploadDeviceTime>0 && TimeUtils.getNowMills()-lastUploadDeviceTime<5000){
            LogUtils.e("uploadDeviceList 两次上传间隔时间小于5s");
            return;
        }
        // The timestamp is set before the null or empty check, so an empty call still starts a new
        // 5-second window and blocks a following real call.
        lastUploadDeviceTime = TimeUtils.getNowMills();
        LogUtils.d("uploadDeviceList", deviceInfoList);
        if (deviceInfoList == null || deviceInfoList.isEmpty()) return;
        List<DeviceUploadInfo> uploadDeviceInfoList = new ArrayList<>();
        UserInfo userInfo = null;
        // When logged out, userInfo stays null and every entry gets an empty uid.
        if (LoginManager.getInstance().isLogin()) userInfo = LoginManager.getInstance().getUserInfo();
        for (DeviceInfo deviceInfo : deviceInfoList) {
            // Devices whose address is already marked as uploaded are left out, so repeated scans
            // do not resend them.
            if (isUploadDevice(deviceInfo.getClassicsAddress())) continue;
            DeviceUploadInfo deviceUploadInfo = new DeviceUploadInfo();
            deviceUploadInfo.setUid(userInfo == null ? "" : userInfo.getUid());
            // String.valueOf turns a null field into the text "null" instead of failing.
            deviceUploadInfo.setBid(String.valueOf(deviceInfo.getBID()));
            deviceUploadInfo.setPid(String.valueOf(deviceInfo.getPID()));
            deviceUploadInfo.setMac(String.valueOf(deviceInfo.getClassicsAddress()));
            deviceUploadInfo.setLicense(String.valueOf(deviceInfo.getLicense()));
            deviceUploadInfo.setPairing_name(String.valueOf(deviceInfo.getName()));
            uploadDeviceInfoList.add(deviceUploadInfo);
        }
        // Stops without a request when every device was already uploaded.
        if (uploadDeviceInfoList.isEmpty()) return;

        final String json = GsonUtils.toJson(uploadDeviceInfoList);
        EasyHttp.post(activity)
                .json(json)
                .api(new UploadDeviceListApi())
                .request(new HttpCallback<UploadDeviceListApi.Bean>(null) {
                    @Override
                    public void onSucceed(UploadDeviceListApi.Bean bean) {
                        LogUtils.d("uploadDeviceList onSucceed!");
                        // Only the devices in this batch are marked, and only after the server
                        // accepted them; on failure nothing is marked, so the next call that gets
                        // past the 5-second throttle sends them again.
                        for (DeviceUploadInfo uploadInfo : uploadDeviceInfoList) {
                            saveUploadDevice(uploadInfo.getMac());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        LogUtils.e("uploadDeviceList onFail!");
                    }
                });
    }

    public static void saveUploadDevice(String deviceAddress) {
        SPUtils.getInstance().put("isUploadDevice_" + deviceAddress, true);
    }

    public static boolean isUploadDevice(String deviceAddress) {
        return SPUtils.getInstance().getBoolean("isUploadDevice_" + deviceAddress, false);
    }

    /**
     * Records the classic address as the current device, then hands the device to DBUtils to
     * prepare its preset EQ data.
     */
    public static void saveCurrentDevice(DeviceInfo deviceInfo) {
        SPUtils.getInstance().put("CurrentDevice", deviceInfo.getClassicsAddress());
        DBUtils.generatePresetEqInfo(deviceInfo);
    }

    public static String readCurrentDevice() {
        return SPUtils.getInstance().getString("CurrentDevice");
    }

    /**
     * False both when the device has no Bluetooth adapter and when the adapter is off.
     */
    public static boolean isBluetoothEnable() {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        return defaultAdapter != null && defaultAdapter.isEnabled();
    }

    public static void saveThemeMode(int themeMode) {
        SPUtils.getInstance().put("themeMode", themeMode);
    }

    /**
     * Theme mode 0 means light; changeThemeMode treats every other value as dark.
     */
    public static int getThemeMode() {
        return SPUtils.getInstance().getInt("themeMode", 0);
    }

    /**
     * Saves the mode, switches AppCompat night mode and resets the default TitleBar style. With
     * isJump, every activity is finished and HomeActivity is started again, so the new theme is
     * applied to a fresh stack.
     */
    public static void changeThemeMode(int themeMode, boolean isJump) {
        saveThemeMode(themeMode);
        AppCompatDelegate.setDefaultNightMode(themeMode == 0 ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);

        TitleBar.setDefaultStyle(new TitleBarStyle()); //titleBar更换主题

        if (isJump) {
            ActivityUtils.finishAllActivities();
            // On API 26 and up, the application's own resources are also given the new night bit,
            // so code that reads them through Utils.getApp() sees the new mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Override the app context configuration
                // Get the app context
                Context context = Utils.getApp();
                // Get the app context configuration
                Configuration config = context.getResources().getConfiguration();
                // Modify the configuration's ui mode
                config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | (themeMode == 0 ? Configuration.UI_MODE_NIGHT_NO : Configuration.UI_MODE_NIGHT_YES);
                // Create a new context with the modified configuration
                try {
                    Utils.getApp().createConfigurationContext(config);
                    // The change reaches the application resources through updateConfiguration;
                    // any exception is logged and the restart continues.
                    Utils.getApp().getResources().updateConfiguration(config, Utils.getApp().getResources().getDisplayMetrics());
                    LogUtils.d("ThemeUtils", "Configuration overridden successfully");
                } catch (Exception e) {
                    LogUtils.e("ThemeUtils", "Failed to override configuration", e);
                }
            }
            ActivityUtils.startActivity(HomeActivity.class);
        }
    }

    /**
     * Below API 23 this always reports true; from API 23 it is true when either the network or the
     * GPS provider is enabled.
     */
    public static boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager locationManager = (LocationManager) Utils.getApp().getSystemService(Context.LOCATION_SERVICE);
            return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } else {
            return true;
        }
    }

    /**
     * Builds the built-in EQ presets for a device with modeIds 0 to 5. The first preset's gains
     * come from AppConstant.EQ.getEqGains1 for this device, and the others use fixed arrays. A
     * device whose BID is 60 gets only the first four presets.
     */
    public static List<EqInfo> generatePresetEqInfo(DeviceInfo deviceInfo) {
        List<EqInfo> infoList = new ArrayList<>();
        infoList.add(generateEqInfo(deviceInfo.getClassicsAddress(), "preset_1", 0, Arrays.asList(AppConstant.EQ.getEqGains1(deviceInfo)), false, 0));
        infoList.add(generateEqInfo(deviceInfo.getClassicsAddress(), "preset_2", 1, Arrays.asList(AppConstant.EQ.EQ_GAINS_2), false, 0));
        infoList.add(generateEqInfo(deviceInfo.getClassicsAddress(), "preset_3", 2, Arrays.asList(AppConstant.EQ.EQ_GAINS_3), false, 0));
        infoList.add(generateEqInfo(deviceInfo.getClassicsAddress(), "preset_4", 3, Arrays.asList(AppConstant.EQ.EQ_GAINS_4), false, 0));
        if (deviceInfo.getBID() != 60) {
            infoList.add(generateEqInfo(deviceInfo.getClassicsAddress(), "preset_5", 4, Arrays.asList(AppConstant.EQ.EQ_GAINS_5), false, 0));
            infoList.add(generateEqInfo(deviceInfo.getClassicsAddress(), "preset_6", 5, Arrays.asList(AppConstant.EQ.EQ_GAINS_6), false, 0));
        }
        return infoList;
    }

    /**
     * Builds the two custom EQ slots. Both share modeId 6 and start with the same gains; they are
     * told apart by customIndex 0 and 1 and by their tag.
     */
    public static List<EqInfo> generateCustomEqInfo(String deviceAddress) {
        List<EqInfo> infoList = new ArrayList<>();
        infoList.add(generateEqInfo(deviceAddress, "custom_1", 6, Arrays.asList(AppConstant.EQ.EQ_GAINS_CUSTOM), true, 0));
        infoList.add(generateEqInfo(deviceAddress, "custom_2", 6, Arrays.asList(AppConstant.EQ.EQ_GAINS_CUSTOM), true, 1));
        return infoList;
    }

    /**
     * The tag joins address and name, for example "<address>_custom_2", so it is unique per device
     * and entry, while name keeps only the short form that getPresetEqName switches on.
     */
    private static EqInfo generateEqInfo(String macAddress, String tag, int modeId, List<Float> gains, boolean isCustom, int customIndex) {
        EqInfo eqInfo = new EqInfo();
        eqInfo.setTag(macAddress + "_" + tag);
        eqInfo.setDeviceAddress(macAddress);
        eqInfo.setName(tag);
        eqInfo.setValues(gains);
        eqInfo.setCustom(isCustom);
        eqInfo.setCustomIndex(customIndex);
        eqInfo.setModeId(modeId);
        return eqInfo;
    }

    /**
     * Converts signed bytes to floats one to one, for example -3 becomes -3.0f. Only the first 10
     * bytes are kept, matching the 10 bands written by float2ByteArray.
     */
    public static List<Float> byte2FloatList(byte[] bytes) {
        List<Float> result = new ArrayList<>(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            if (i < 10) result.add((float) bytes[i]);
        }
        return result;
    }

    /**
     * Always returns exactly 10 bytes. Missing bands stay 0, extra gains are ignored, and a null
     * list gives 10 zeros.
     */
    public static byte[] float2ByteArray(List<Float> gains) {
        if (gains == null) gains = new ArrayList<>();
        byte[] result = new byte[10];
        for (int i = 0; i < gains.size(); i++) {
            // intValue truncates toward zero (2.7 gives 2, -2.7 gives -2), and the byte cast wraps
            // values outside -128..127.
            if (i < 10) result[i] = (byte) gains.get(i).intValue();
        }
        return result;
    }

    /**
     * Returns true when the SDK reports a connection; otherwise it shows the no-connection error
     * dialog and returns false, so callers can stop right after calling it.
     */
    public static boolean checkConnect(Context mContext) {
        if (SDKUtils.getInstance().isConnect()) {
            return true;
        }else {
            DialogUtils.showError(mContext, R.string.no_connect);
            return false;
        }
    }
    /**
     * Maps a preset name to its string resource. Custom entries and any unknown name fall back to
     * eq_name_0.
     */
    public static int getPresetEqName(EqInfo item) {
        switch (item.getName()) {
            case "preset_1":
                return R.string.eq_name_1;
            case "preset_2":
                return R.string.eq_name_2;
            case "preset_3":
                return R.string.eq_name_3;
            case "preset_4":
                return R.string.eq_name_4;
            case "preset_5":
                return R.string.eq_name_5;
            case "preset_6":
                return R.string.eq_name_6;
            default:
                return R.string.eq_name_0;
        }
    }


    /**
     * Returns true only when the remote version is strictly newer. Both strings first lose every
     * "v" and "V"; they must then be at least 5 characters long and contain a dot.
     */
    public static boolean checkVersionName(String localVersion, String remoteVersion) {
        try {
            localVersion = localVersion.replace("v", "").replace("V", "");
            remoteVersion = remoteVersion.replace("v", "").replace("V", "");
            if (TextUtils.isEmpty(localVersion) || TextUtils.isEmpty(remoteVersion) || localVersion.length() < 5 || remoteVersion.length() < 5 || !localVersion.contains(".") || !remoteVersion.contains("."))
                return false;
            // The first three dot-separated parts are parsed as ints. Fewer than three parts, or a
            // part that is not a number, throws, and the catch turns that into false.
            String[] localArr = localVersion.split("\\.");
            String[] remoteArr = remoteVersion.split("\\.");
            int local1 = Integer.valueOf(localArr[0]);
            int local2 = Integer.valueOf(localArr[1]);
            int local3 = Integer.valueOf(localArr[2]);
            int remote1 = Integer.valueOf(remoteArr[0]);
            int remote2 = Integer.valueOf(remoteArr[1]);
            int remote3 = Integer.valueOf(remoteArr[2]);
            LogUtils.d("localVersion=" + localVersion + ";local1=" + local1 + ";local2=" + local2 + ";local3=" + local3 + "\n" +
                    "remoteVersion=" + remoteVersion + ";remote1=" + remote1 + ";remote2=" + remote2 + ";remote3=" + remote3
            );

            // Compares major, then minor, then patch. For example local 1.2.9 and remote 1.3.0
            // gives true at the minor step, while equal versions give false.
            if (remote1 > local1) {
                return true;
            } else if (remote1 == local1 && remote2 > local2) {
                return true;
            } else {
                return remote1 == local1 && remote2 == local2 && remote3 > local3;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True while any audio stream is playing music through AudioManager, not only this app's
     * audio.
     */
    public static boolean checkMusicPlay(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isMusicActive();
    }

    /**
     * Checks for a call in two steps: first the TelephonyManager call state, where anything but
     * idle counts as in a call. If that says idle or fails, TelecomManager.isInCall is asked
     * instead.
     */
    public static boolean checkIsCall(Context context) {
        boolean inPhone = false;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int state = telephonyManager.getCallState();
            inPhone = (state != TelephonyManager.CALL_STATE_IDLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (!inPhone) {
            try {
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                // Check for permission to access phone state
                if (telecomManager != null) {
                    // isInCall needs READ_PHONE_STATE, so without that permission the method
                    // answers false instead of calling it.
                    int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                    return telecomManager.isInCall();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return inPhone;
    }

    /**
     * Checks only the language code, so every Chinese app locale counts; when no app language is
     * set the result is false.
     */
    public static boolean isLanguageCN() {
        Locale locale = MultiLanguages.getAppLanguage();
        return locale != null
                && "zh".equals(locale.getLanguage().toLowerCase());
    }


    /**
     * Fetches product info for a device and caches it as JSON under the key "BID_PID". A BID of 0
     * or less reports false at once, with no request sent.
     */
    public static void loadDeviceProductInfo(DeviceInfo item, OnResultCallback<Boolean> callback) {
        if (item.getBID() <= 0) {
            callback.onResult(false);
            return;
        }
        EasyHttp.get(AppApplication.getInstance()).api(new ProductInfoApi(item.getBID(), item.getPID()))
                .request(new HttpCallback<HttpData<ProductInfoApi.Bean>>(null) {
                    @Override
                    public void onSucceed(HttpData<ProductInfoApi.Bean> result) {
                        if (result != null && result.getData() != null) {
                            // Reuses the stored record when there is one, so fields saved earlier,
                            // such as typeInfo, are kept when info is replaced.
                            DeviceProductInfo productInfo = DBUtils.getDeviceProductInfo(item);
                            if (productInfo == null)
                                productInfo = new DeviceProductInfo();
                            productInfo.setBID_PID(item.getBID() + "_" + item.getPID());
                            productInfo.setInfo(GsonUtils.toJson(result.getData()));
                            DBUtils.saveDeviceProductInfo(productInfo);
                            try {
                                // The introduce field is itself a JSON string. When its isShowLogo
                                // flag is true, the type info is fetched as a second request that
                                // runs on its own, and the caller is not told when it finishes.
                                JSONObject jsonObject = new JSONObject(result.getData().getIntroduce());
                                if (jsonObject.optBoolean("isShowLogo", false)) {
                                    loadDeviceProductTypeInfo(item);
                                }
                            } catch (Exception e) {
                                // A bad introduce string is only logged; the info has already been
                                // saved, so the result is still true.
                                e.printStackTrace();
                                LogUtils.d("isShowLogo", e.toString());
                            }
                            callback.onResult(true);
                        } else {
                            callback.onResult(false);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        callback.onResult(false);
                    }
                });

    }

    /**
     * Fetches type info by BID alone and adds it to the product record that loadDeviceProductInfo
     * saved before, keeping the info field already stored there.
     */
    public static void loadDeviceProductTypeInfo(DeviceInfo item) {
        EasyHttp.get(AppApplication.getInstance()).api(new ProductTypeInfoApi(item.getBID()))
                .request(new HttpCallback<HttpData<ProductTypeInfoApi.Bean>>(null) {
                    @Override
                    public void onSucceed(HttpData<ProductTypeInfoApi.Bean> result) {
                        if (result != null && result.getData() != null) {
                            DeviceProductInfo productInfo = DBUtils.getDeviceProductInfo(item);
                            productInfo.setTypeInfo(GsonUtils.toJson(result.getData()));
                            DBUtils.saveDeviceProductInfo(productInfo);
                            LogUtils.d("loadDeviceProductTypeInfo onSucceed", productInfo.getTypeInfo());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        LogUtils.e("loadDeviceProductTypeInfo onFail");
                    }
                });
    }

    /**
     * Builds one image set per device style from the cached product image list of the connected
     * device. On any failure of the lookups the list stays empty and one blank placeholder is
     * returned, so callers always get at least one element.
     */
    public static List<DeviceImageInfo> getDeviceAllImage() {
        List<DeviceImageInfo> list = new ArrayList<>();
        try {
            DeviceInfo deviceInfo = SDKUtils.getInstance().getDeviceInfo();
            DeviceProductInfo productInfo = DBUtils.getDeviceProductInfo(deviceInfo);
            List<String> imageList = productInfo.getImageList();
            for (int i = 0; i < imageList.size(); i++) {
                try {
                    // TWS images come in triples: left, right, case. A group starts at each index
                    // divisible by 3. An incomplete last group throws inside the inner try and is
                    // skipped, so 7 images give 2 sets.
                    if (deviceInfo.isTwsDevice()) {
                        if (i % 3 == 0) {
                            DeviceImageInfo item = new DeviceImageInfo("", "", "");
                            item.setLeftImg(imageList.get(i));
                            item.setRightImg(imageList.get(i + 1));
                            item.setCaseImg(imageList.get(i + 2));
                            list.add(item);
                        }
                    } else {
                        // A device that is not TWS turns every image into its own set, with the
                        // same picture used for left, right and case.
                        DeviceImageInfo item = new DeviceImageInfo("", "", "");
                        item.setLeftImg(imageList.get(i));
                        item.setRightImg(imageList.get(i));
                        item.setCaseImg(imageList.get(i));
                        list.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
        if (list.isEmpty())
            list.add(new DeviceImageInfo("", "", ""));
        return list;
    }

    /**
     * Looks up the stored copy of the connected device by its classic address, so the stored
     * imageIndex is used.
     */
    public static DeviceImageInfo getDeviceImage() {
        return getDeviceImage(DBUtils.getDevice(SDKUtils.getInstance().getDeviceInfo().getClassicsAddress()));
    }

    /**
     * Picks the triple for the device's imageIndex. Any failure leaves empty strings for the
     * fields not yet set.
     */
    public static DeviceImageInfo getDeviceImage(DeviceInfo deviceInfo) {
        DeviceImageInfo deviceImageInfo = new DeviceImageInfo("", "", "");
        try {
            DeviceProductInfo productInfo = DBUtils.getDeviceProductInfo(deviceInfo);
            List<String> imageList = productInfo.getImageList();
            // The start index is imageIndex times 3, for example imageIndex 1 gives index 3. When
            // that is past the end of the list it wraps to 0: with 6 images, imageIndex 2 gives 6,
            // which becomes 0.
            int index = deviceInfo.getImageIndex() * 3;
            if (index >= imageList.size()) index = 0;
            deviceImageInfo.setLeftImg(imageList.get(index));
            if (deviceInfo.isTwsDevice() && imageList.size() > index + 2) { //[0]left [1]right [2]box   [3]left [4]right [5]box
                deviceImageInfo.setRightImg(imageList.get(index + 1));
                deviceImageInfo.setCaseImg(imageList.get(index + 2));
            } else {
                deviceImageInfo.setRightImg(imageList.get(index));
                deviceImageInfo.setCaseImg(imageList.get(index));
            }
        } catch (Exception e) {
        }
        return deviceImageInfo;
    }


    /**
     * Rounds to whole units; distances up to 999 show as units and larger ones as whole thousands,
     * using integer division, so 1999 shows as 1 with the km suffix.
     */
    public static String formatDistance(double distance) {
        long d = Math.round(distance);
        // A rounded value of -1 gives an empty string; any other value of 0 or less shows as 0
        // with the metre suffix.
        if (d == -1) return "";
        return d <= 0 ? ("0" + StringUtils.getString(R.string.distance_m))
                : (d < 1000 ? (d + StringUtils.getString(R.string.distance_m)) : (d / 1000 + StringUtils.getString(R.string.distance_km)));
    }


    public static final String GOOGLEMAP_PACKAGENAME = "com.google.android.apps.maps";//谷歌地图
    public static final String GAODEMAP_PACKAGENAME = "com.autonavi.minimap";//高德地图
    public static final String BAIDUMAP_PACKAGENAME = "com.baidu.BaiduMap";//百度地图
    public static final String QQMAP_PACKAGENAME = "com.tencent.map";//腾讯地图

    /**
     * Offers only the map apps that are installed, listed in a fixed order; with none installed it
     * shows a toast and returns. The chosen label is passed on, and openMapApp picks the app by
     * matching parts of that label, so labels and matches must change together.
     */
    public static void showMapAppDialog(final Activity activity, final String address, final String latitude, final String longitude) {
        List<String> list = new ArrayList<>();
        if (AppUtils.isAppInstalled(GOOGLEMAP_PACKAGENAME)) list.add("Google Maps");
        if (AppUtils.isAppInstalled(GAODEMAP_PACKAGENAME)) list.add("高德地图");
        if (AppUtils.isAppInstalled(BAIDUMAP_PACKAGENAME)) list.add("百度地图");
        if (AppUtils.isAppInstalled(QQMAP_PACKAGENAME)) list.add("腾讯地图");
        if (list.isEmpty()) {
            ToastUtils.show(R.string.no_map_app);
            return;
        }
        new MenuDialog.Builder(activity)
                .setList(list)
                .setMsg(StringUtils.getString(R.string.map_nav_address, address))
                .setListener(new MenuDialog.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, String item) {
                        openMapApp(activity, item, address, latitude, longitude);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                }).show();
    }

    /**
     * Builds the deep-link URI for the chosen app and launches that package only. The coordinates
     * arrive as strings and are parsed with Double.valueOf, so text that is not a number throws
     * NumberFormatException.
     */
    private static void openMapApp(final Activity activity, final String name, final String address, final String latitude, final String longitude) {
        LogUtils.d("openMapApp", address, latitude, longitude);
        StringBuffer stringBuffer = new StringBuffer();
        String packageName = "";
        if (name.contains("Google")) {
            packageName = GOOGLEMAP_PACKAGENAME;

            LatLng gps = bgps_gps(Double.valueOf(latitude), Double.valueOf(longitude));//从百度坐标系,转换成GCJ-02坐标系
            stringBuffer.append("google.navigation:");
            stringBuffer.append("q=").append(gps.latitude).append(",").append(gps.longitude);
        } else if (name.contains("高德")) {
            packageName = GAODEMAP_PACKAGENAME;

            LatLng gps = bgps_gps(Double.valueOf(latitude), Double.valueOf(longitude));//从百度坐标系,转换成GCJ-02坐标系
            stringBuffer.append("androidamap://viewReGeo?");
            stringBuffer.append("sourceApplication=").append(AppUtils.getAppPackageName());
            stringBuffer.append("&lat=").append(gps.latitude);
            stringBuffer.append("&lon=").append(gps.longitude);
            stringBuffer.append("&dev=").append("0");
        } else if (name.contains("百度")) {
            // This branch sends the coordinates unchanged and marks them with the bd09ll
            // coordinate type; the other three branches convert them first with bgps_gps.
            packageName = BAIDUMAP_PACKAGENAME;
            stringBuffer.append("baidumap://map/geocoder?");
            stringBuffer.append("location=").append(latitude + "," + longitude);
            stringBuffer.append("&coord_type=").append("bd09ll");
            stringBuffer.append("&src=").append(AppUtils.getAppPackageName());
        } else if (name.contains("腾讯")) {
            packageName = QQMAP_PACKAGENAME;

            LatLng gps = bgps_gps(Double.valueOf(latitude), Double.valueOf(longitude));//从百度坐标系,转换成GCJ-02坐标系
            stringBuffer.append("qqmap://map/routeplan?");
            stringBuffer.append("type=").append("drive");
            stringBuffer.append("&fromcoord=").append("CurrentLocation");
            stringBuffer.append("&to=").append(address);
            stringBuffer.append("&tocoord=").append(gps.latitude + "," + gps.longitude);
            stringBuffer.append("&referer=").append("YOUR_QQMAP_KEY");
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the map app open in its own task; setPackage stops any other app from
        // handling the URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(packageName);
        intent.setData(Uri.parse(stringBuffer.toString()));
        activity.startActivity(intent);
    }

    /**
     * Converts coordinates through polar form. Fixed offsets are subtracted, the radius and the
     * angle each get a small sine or cosine correction, and the point is turned back into latitude
     * and longitude.
     */
    private static LatLng bgps_gps(double latitude, double longitude) {
        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
        double x = longitude - 0.0065;
        double y = latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double lng = z * Math.cos(theta);
        double lat = z * Math.sin(theta);
        return new LatLng(lat, lng);
    }

    public static void startLocationSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * True only when all four permissions are granted and both Bluetooth and location services are
     * on; a null activity gives false.
     */
    public static boolean checkPermissions(Activity activity) {
        if (activity == null) return false;
        if (!XXPermissions.isGranted(activity,
                Permission.BLUETOOTH_SCAN,
                Permission.BLUETOOTH_CONNECT,
                Permission.ACCESS_FINE_LOCATION,
                Permission.READ_PHONE_STATE
        )) return false;

        if (!MyUtils.isBluetoothEnable()) return false;
        if (!MyUtils.isLocationEnabled()) return false;
        return true;
    }

    /**
     * Runs the whole setup chain: permissions, then Bluetooth, then location. Each time a system
     * screen returns with the service on, the method calls itself again, so the permissions, which
     * are now granted, pass straight through to the next check, and the callback gets true only
     * once everything is on.
     */
    public static void startPermissions(AppActivity activity, OnResultCallback callback) {
        XXPermissions.with(activity)
                .permission(
                        Permission.BLUETOOTH_SCAN,
                        Permission.BLUETOOTH_CONNECT,
                        Permission.ACCESS_FINE_LOCATION,
                        Permission.READ_PHONE_STATE
                ).request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // When not every permission is granted, this branch does nothing.
                        if (all) {
                            if (isBluetoothEnable()) {
                                if (isLocationEnabled()) {
                                    callback.onResult(true);
                                } else {
                                    // Opens the location settings and, when the user comes back
                                    // with location still off, asks whether to try again;
                                    // cancelling reports false and stores the rejection flag that
                                    // isStartPermissions reads.
                                    activity.startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                            (result, data) -> {
                                                if (!isLocationEnabled()) {
                                                    DialogUtils.showConfirm(activity, R.string.permissions_hint, new MessageDialog.OnListener() {
                                                        @Override
                                                        public void onConfirm(BaseDialog dialog) {
                                                            MyUtils.startPermissions(activity, callback);
                                                        }

                                                        @Override
                                                        public void onCancel(BaseDialog dialog) {
                                                            callback.onResult(false);
                                                            MyUtils.saveRejectPermissions(true);
                                                        }
                                                    });
                                                } else {
                                                    MyUtils.startPermissions(activity, callback);
                                                }
                                            });
                                }
                            } else {
                                // Asks the system to turn on Bluetooth and, on return, follows the
                                // same retry or cancel steps as the location branch.
                                activity.startActivityForResult(new Intent(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE),
                                        (result, data) -> {
                                            if (!isBluetoothEnable()) {
                                                DialogUtils.showConfirm(activity, R.string.permissions_hint, new MessageDialog.OnListener() {
                                                    @Override
                                                    public void onConfirm(BaseDialog dialog) {
                                                        MyUtils.startPermissions(activity, callback);
                                                    }

                                                    @Override
                                                    public void onCancel(BaseDialog dialog) {
                                                        callback.onResult(false);
                                                        MyUtils.saveRejectPermissions(true);
                                                    }
                                                });
                                            } else {
                                                MyUtils.startPermissions(activity, callback);
                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        super.onDenied(permissions, never);
                        callback.onResult(false);
                    }
                });
    }

    /**
     * True on API 33 (Tiramisu) and above.
     */
    public static boolean isApi33() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Shares one file through the system chooser, using a content Uri from UriUtils.
     */
    public static void shareFile(Context context, String shareFilePath, String mimeTypeFix) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        File file = new File(shareFilePath);
        Uri uri = UriUtils.file2Uri(file);
        intent.setType(mimeTypeFix);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Above API 23 the intent also carries the read and write grant flags together with
        // NEW_TASK.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Every activity that can handle the send intent is also given read and write access to
        // the Uri directly, so whichever target is chosen can open the file.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        context.startActivity(Intent.createChooser(intent, ""));
    }

    /**
     * ms毫秒时间戳,转换成时分秒的字符串
     **/
    public static String ms2TimeStr(long ms, int format) {
        // Rounds to the nearest second first, for example 59,600 ms becomes 60,000.
        long msRemainder = ms % 1000;
        if (msRemainder >= 500) ms = ms + (1000 - msRemainder);
        // Format 0 means automatic: 3 (hours, minutes, seconds) from one hour up, otherwise 2
        // (minutes, seconds). Format 1 shows hours and minutes only. After rounding, 60,000 ms
        // shows as "01:00".
        if (ms > 0) {
            if (format == 0) {
                if (ms >= 1 * 60 * 60 * 1000) format = 3;
                else format = 2;
            }

            SimpleDateFormat simpleDateFormat = null;
            if (format == 1) simpleDateFormat = new SimpleDateFormat("HH:mm");
            else if (format == 2) simpleDateFormat = new SimpleDateFormat("mm:ss");
            else if (format == 3) simpleDateFormat = new SimpleDateFormat("HH:mm:ss");

            // UTC is set so the duration is not shifted by the device's time zone when formatted
            // as a time of day.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            // Format 3 goes through generateTime, so hours are not wrapped at 24 the way the HH
            // pattern would wrap them.
            if (format == 3) return generateTime(ms);
            else return simpleDateFormat.format(ms);
        } else {
            // Zero or negative durations give the zero text, with hours only for format 3.
            return format == 3 ? "00:00:00" : "00:00";
        }
    }

    /**
     * Rounds to the nearest second and splits it into hours, minutes and seconds; for example
     * 3,725,600 ms gives 3726 seconds, which prints as "01:02:06". Hours are not capped.
     */
    public static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000) + (time % 1000 >= 500 ? 1 : 0);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Takes seconds: 125 gives "02:05". Minutes are not wrapped into hours, so 3700 gives "61:40".
     */
    public static String upTimeFormatted(int upTime) {
        int minutes = upTime / 60;
        int remainingSeconds = upTime % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, remainingSeconds);
    }
    /**
     * Takes milliseconds and drops the part below a second: 125,999 gives "02:05".
     */
    public static String getTimeFormatted(int reminingTime) {
        int minutes = reminingTime / 1000 / 60;
        int remainingSeconds = reminingTime / 1000 % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, remainingSeconds);
    }


    public static boolean isQingLvDeviceOP2() {
        DeviceInfo deviceInfo = SDKUtils.getInstance().getDeviceInfo();
        // Null-safe: with no connected device the result is false.
        return deviceInfo != null && deviceInfo.getBID() == 22 && deviceInfo.getPID() == 1;
    }


    /**
     * Wraps the single device in a list so the same rules apply as for a list.
     */
    public static boolean isShowMapFunction(DeviceInfo item) {
        List<DeviceInfo> list = new ArrayList<>();
        list.add(item);
        return isShowMapFunction(list);
    }
    /**
     * 通过服务端下发的配置(isEnableMap)决定是否显示地图功能
     */
    public static boolean isShowMapFunction(List<DeviceInfo> list) {
        // Any device in the list that fails a rule hides the map for the whole list; a null or
        // empty list shows it.
        if(list!=null) {
            for (DeviceInfo item : list) {
                //这些型号不显示地图
                if (item.getBID() == 21) {
                    return false;
                } else if (item.getBID() == 35 && (item.getPID() == 4 || item.getPID() == 8)) {
                    return false;
                } else {
                    try {
                        // A config that is missing or broken gives an empty JSON object, so
                        // isEnableMap falls back to true.
                        boolean isEnableMap = getDeviceProductInfoConfig(item).optBoolean("isEnableMap", true);
                        if (!isEnableMap) return false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return true;
    }



    public static JSONObject getDeviceProductInfoConfig(){
        return getDeviceProductInfoConfig(SDKUtils.getInstance().getDeviceInfo());
    }
    /**
     * Parses the introduce JSON from the cached product info. Any failure, such as no cached
     * record, is logged and an empty object is returned, so callers can use the opt getters
     * safely.
     */
    public static JSONObject getDeviceProductInfoConfig(DeviceInfo item){
        JSONObject jsonObject = new JSONObject();
        try {
            String info = DBUtils.getDeviceProductInfo(item).getInfo();
            ProductInfoApi.Bean bean = GsonUtils.fromJson(info, ProductInfoApi.Bean.class);
            jsonObject = new JSONObject(bean.getIntroduce());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("deviceProductInfo json error", item,e);
        }
        return jsonObject;
    }


    /**
     * Opens this app's page in an app-market app, only when some activity can handle the market
     * URI; otherwise it does nothing.
     */
    public static void openMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=" + AppUtils.getAppPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (intent.resolveActivity(Utils.getApp().getPackageManager()) != null) {
                ActivityUtils.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns bit 0 to 7, counting from the least significant; for example value 4 at position 2
     * gives 1. Sign extension of negative bytes does not change these 8 bits.
     */
    public static int getBit(byte value, int position) {
        if (position < 0 || position > 7) {
            throw new IllegalArgumentException("Invalid position. Position must be between 0 and 7.");
        }
        return (value >> position) & 1;
    }

    public static boolean isPhotoSupport() {
        return SDKUtils.getInstance().getDeviceInfo().getBID() == 78;
    }

    public static String getWhiteNoiseWebUrl() {
        // The user id is left empty when logged out, and the theme parameter is white for mode 0
        // and black otherwise.
        String userId = LoginManager.getInstance().isLogin() ? LoginManager.getInstance().getUserInfo().getUid() : "";
        String url = "http://sleep.example/web/?userId=" + userId + "&lang=" + getLang() + "&theme=" + (getThemeMode() == 0 ? "white" : "black");
        LogUtils.d("getWhiteNoiseWebUrl", url);
        return url;
    }
    /**
     * Uses the app language, then the system language, then English. Only a locale equal to
     * Locale.TRADITIONAL_CHINESE gives "zh-Hant"; any other locale, including other Chinese ones,
     * returns just its language code.
     */
    public static String getLang() {
        Locale locale = MultiLanguages.getAppLanguage();
        if(locale == null) locale = MultiLanguages.getSystemLanguage();
        if(locale == null) locale = Locale.ENGLISH;
        if(Locale.TRADITIONAL_CHINESE.equals(locale)) return "zh-Hant";
        return locale.getLanguage();
    }

    /**
     * Tries the system handler for the URL first; when no activity starts or launching throws, the
     * URL opens in the in-app BrowserActivity instead.
     */
    public static void openUrlBySystem(Context context, String url) {
        try {
            if (ActivityUtils.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)))) {
                return;
            }
        } catch (Exception e) {
            LogUtils.e("openUrlBySystem", e);
        }
        BrowserActivity.start(context, url);
    }

    public static boolean isCheckSettingDeviceByVersion(DeviceInfo item) {
        // False for a null device; true only for BID 83 with PID 1 or 2.
        return item != null && item.getBID() == 83 && (item.getPID() == 1 || item.getPID() == 2);
    }

    /**
     * Returns the same image for every device; the argument is not read.
     */
    public static int getHeadsetEarImage(DeviceInfo item) {
        return R.mipmap.ic_search_ble;
    }

    /**
     * Maps a key function id to its label; ids that are not listed, including 0 and 1, show as no
     * function.
     */
    public static int getKeyFunctionStr(int functionId) {
        switch (functionId) {
            case 2:
                return R.string.function_assistant;
            case 3:
                return R.string.function_previous;
            case 4:
                return R.string.function_next;
            case 5:
                return R.string.function_play_pause;
            case 6:
                return R.string.function_answer;
            case 7:
                return R.string.function_hang_up;
            case 8:
                return R.string.function_recall;
            case 9:
                return R.string.function_volume_up;
            case 10:
                return R.string.function_volume_down;
            case 11:
                return R.string.function_game_mode;
            case 250:
                return R.string.function_photo;
            case 255:
                return R.string.function_anc_mode;
        }
        return R.string.function_none;
    }
}
