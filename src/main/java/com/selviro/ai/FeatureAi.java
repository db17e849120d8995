/*
 * Exposes a single shared entry point that a host app uses to configure, start and stop the AI
 * features. Most setters forward one value to SettingsManager, AuthManager or DataReportManager
 * and return the same instance, so calls can be chained. The expected order is init(context)
 * first, then initSDK(uid) to start both speech SDKs, then startAIHome to open the UI.
 * Region-dependent choices in initSDK read the oversea flag, so setOversea should be called before
 * it. unInitSDK tears both SDKs down and clears the cached uid so that the next initSDK starts
 * fresh.
 */
package com.selviro.ai;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.iflytek.aikit.core.AiHelper;
import com.iflytek.aikit.core.BaseLibrary;
import com.iflytek.aikit.core.CoreListener;
import com.iflytek.sparkchain.core.SparkChain;
import com.iflytek.sparkchain.core.SparkChainConfig;
import com.iflytek.sparkchain.core.common.ApiType;
import com.selviro.ai.constant.Key;
import com.selviro.ai.data.AuthCodeLimit;
import com.selviro.ai.manager.ActivityManager;
import com.selviro.ai.manager.AudioSourceManager;
import com.selviro.ai.manager.AuthManager;
import com.selviro.ai.manager.DataReportManager;
import com.selviro.ai.manager.DatabaseManager;
import com.selviro.ai.manager.DeviceManager;
import com.selviro.ai.manager.LoginManager;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.manager.VoiceAssistantTaskManager;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.LoginActivity;
import com.selviro.ai.util.ContextUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.SpUtil;
import com.selviro.ai.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FeatureAi {

    public static final String TAG = "FeatureAi";

    /**
     * Returns the one instance held by the nested holder class, which is created when the holder
     * is first loaded.
     */
    public static FeatureAi getInstance() {
        return FeatureAi.Singleton.instance;
    }

    private FeatureAi() {
    }

    /**
     * The JVM initialises this class only once, on first access, so the instance is built lazily
     * and exactly once without explicit locking.
     */
    private static final class Singleton {
        private static final FeatureAi instance = new FeatureAi();
    }

    /**
     * 错误
     */
    private final CoreListener coreListener = (type, code) -> {
        // Receives SDK status callbacks after it is registered in initAEESDK. For AUTH, code 0
        // means authorization succeeded and any other value is logged as the failure code; HTTP
        // and other types are only logged.
        Log.i(TAG, "core listener code:" + code);
        switch (type) {
            case AUTH://授权状态
                if (code == 0) {
                    LogUtil.debug(TAG, "SDK授权成功");
                } else {
                    LogUtil.error(TAG, "SDK授权失败，授权码为:" + code);
                }
                break;
            case HTTP:
                LogUtil.debug(TAG, "SDK状态：HTTP认证结果" + code);
                break;
            default:
                LogUtil.debug(TAG, "SDK状态：其他错误" + code);
                break;
        }
    };

    /**
     * Set only by init with a non-null context; initKDXFSDK and startAIHome refuse to run while it
     * is null.
     */
    private Context mContext;
    /**
     * Becomes true only at the end of a successful init; setDeviceAuthInfo starts device
     * authorization immediately only when this is set.
     */
    private boolean isInit;

    /**
     * A null context returns early and leaves everything unset, so later calls see mContext as
     * null and log "Not init".
     */
    public void init(Context context) {
        if (context == null) {
            LogUtil.error(TAG, "Context is null");
            return;
        }
        mContext = context;
        ContextUtil.setAppContext(context);
        // The preference store is opened before settings are loaded and before the managers that
        // follow are initialised.
        SpUtil.getInstance().init(mContext, "shared_preferences_ai");
        DatabaseManager.getInstance().init();
        SettingsManager.getInstance().loadSp();
        DeviceManager.getInstance().init(mContext);
        AudioSourceManager.getInstance().init(mContext);
        VoiceAssistantTaskManager.getInstance().init(mContext);
        // The user-module flag is read only after loadSp has run, so this decides from the loaded
        // settings whether LoginManager is initialised at all.
        if (SettingsManager.getInstance().isEnableUserModule()) {
            LoginManager.getInstance().init();
        }
        isInit = true;
    }

    /**
     * Stays null until setDeviceId is called; startAIHome checks it before opening the UI.
     */
    private String deviceId;

    /**
     * 设备id
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Stores the id locally and passes the same value to AuthManager, so both always hold the
     * value from the latest call.
     */
    public FeatureAi setDeviceId(String st) {
        deviceId = st;
        AuthManager.getInstance().setDeviceId(deviceId);
        return this;
    }

    /**
     * 运营平台唤醒词
     */
    public FeatureAi setWakeUpKeyWord(String wakeUpKeyWord) {
        SettingsManager.getInstance().setWakeUpKeyWord(wakeUpKeyWord);
        return this;
    }

    /**
     * 本地唤醒词
     */
    public FeatureAi setWakeUpKeyWordLocal(String wakeUpKeyWordLocal) {
        SettingsManager.getInstance().setWakeUpKeyWordLocal(wakeUpKeyWordLocal);
        return this;
    }

    /**
     * Uid used in the last successful SparkChain init; initKDXFSDK compares against it to skip
     * repeated initialisation for the same user.
     */
    private String lastUid;

    /**
     * Initialises SparkChain first and then the AiHelper engine, both with the same uid. The
     * boolean result of initKDXFSDK is not used here, so initAEESDK runs even if the first init
     * fails.
     */
    public void initSDK(String uid) {
        LogUtil.debug(TAG, "initSDK uid = " + uid);
        LogUtil.debug(TAG, "isOversea = " + SettingsManager.getInstance().isOversea());
        initKDXFSDK(uid);
        initAEESDK(uid);
    }

    /**
     * Clearing lastUid ensures the next initSDK performs a full SparkChain init, even for the same
     * uid.
     */
    public void unInitSDK(String uid) {
        lastUid = null;
        SparkChain.getInst().unInit(); // 销毁
        AiHelper.getInst().unInit();//销毁
    }


    /**
     * Returns true when SparkChain is ready for this uid, either because it was already
     * initialised or because a fresh init returned 0.
     */
    private boolean initKDXFSDK(String uid) {
        if (mContext == null) {
            LogUtil.error(TAG, "Not init");
            return false;
        }
        LogUtil.debug(TAG, "initKDXFSDK");
        // Init code 0 together with an unchanged uid means the current session can be reused. For
        // example, calling initSDK("a") twice performs one real init; a later call with "b"
        // reinitialises.
        if (SparkChain.getInst().getInitCode() == 0 && uid.equals(lastUid)) {
            LogUtil.debug(TAG, "initKDXFSDK already init");
            return true;
        }
        // Any previous session is torn down before a new config is applied, so a change of uid
        // starts from a clean SDK state.
        int unInit = SparkChain.getInst().unInit();
        LogUtil.debug(TAG, "unInit ret = " + unInit);
        SparkChainConfig config = SparkChainConfig.builder();
        // The app id, key and secret come from Key. The API type selects the overseas or the
        // domestic endpoint according to the oversea setting.
        config.appID(Key.getIflyAppId())
                .apiKey(Key.getIflyApiKey())
                .apiSecret(Key.getIflyApiSecret())
                .uid(uid)
                .apiType(SettingsManager.getInstance().isOversea() ? ApiType.TYPE_SG : ApiType.TYPE_CH)
                .logLevel(666);              // 日志等级

        int result = SparkChain.getInst().init(mContext, config);
        LogUtil.debug(TAG, "initKDXFSDK result " + result);
        // lastUid is recorded only on success, so a failed init is retried in full on the next
        // call.
        if (result == 0) {
            lastUid = uid;
            return true;
        }
        return false;
    }


    /**
     * Copies the bundled model assets to internal storage, points the engine at that folder,
     * registers the status listener and then starts the engine.
     */
    private void initAEESDK(String uid) {
        // Resolves to the app files directory plus "iflytek/", the same folder that
        // copyAssetsRes2Phone fills from the "iflytek" asset directory.
        String workDir = mContext.getFilesDir() + File.separator + "iflytek" + File.separator;
        copyAssetsRes2Phone(mContext, "iflytek");
        BaseLibrary.Params params = BaseLibrary.Params.builder()
                .appId(Key.getIflyAppId())
                .apiKey(Key.getIflyApiKey())
                .apiSecret(Key.getIflyApiSecret())
                .workDir(workDir)
                .customDeviceId(uid)
                .authInterval(60 * 60 * 24) // 授权间隔86400s
                .build();
        // The host config is set before initEntry so that the engine starts against the region
        // matching the oversea setting.
        if (SettingsManager.getInstance().isOversea()) {
            AiHelper.getInst().setConfig("host","aee-api-gp.xf-yun.com");
        } else {
            AiHelper.getInst().setConfig("host","aee.xf-yun.com");
        }
        // The listener is registered before initEntry so that the authorization result reported
        // during startup reaches coreListener.
        AiHelper.getInst().registerListener(coreListener);
        AiHelper.getInst().initEntry(mContext, params);
    }

    public void startAIHome() {
        startAIHome(false);
    }

    /**
     * Opens the login screen instead of the home screen when login is required and the user is not
     * logged in. FLAG_ACTIVITY_NEW_TASK is set because mContext may not be an Activity.
     */
    public void startAIHome(boolean isAutoWakeUp) {
        if (mContext == null) {
            LogUtil.error(TAG, "Not init");
            return;
        }
        // An empty deviceId is accepted only when both force-earphone and auto-update-device-info
        // are enabled. For example, with an empty id, force-earphone true and auto-update false,
        // the call logs an error and returns.
        if (StringUtil.isNullOrEmpty(deviceId)
                && (!SettingsManager.getInstance().isForceUseEarphone()
                || !SettingsManager.getInstance().isAutoUpdateDeviceInfo())) {
            LogUtil.error(TAG, "deviceId is null");
            return;
        }
        // All three conditions must hold for the redirect: not logged in, user module enabled and
        // force-login enabled.
        if (!LoginManager.getInstance().isLogin()
                && SettingsManager.getInstance().isEnableUserModule()
                && SettingsManager.getInstance().isForceLogin()) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return;
        }

        Intent intent = new Intent(mContext, AIHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra is added only when true, so the receiver sees it as absent rather than false
        // in the default case.
        if (isAutoWakeUp) {
            intent.putExtra("is_auto_wake_up", isAutoWakeUp);
        }
        mContext.startActivity(intent);
    }


    /**
     * 复制到手机
     */
    private void copyAssetsRes2Phone(Context context, String filePath) {
        // Recursively mirrors an asset path under the app files directory. AssetManager.list
        // returns an empty array for a file, which separates the directory branch from the file
        // branch.
        try {
            String[] assetList = context.getAssets().list(filePath);
            if (assetList.length > 0) {
                // 如果是目录
                File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + filePath);
                file.mkdirs();
                for (String asset : assetList) {
                    String p = filePath + File.separator + asset;
                    copyAssetsRes2Phone(context, p);
                    // Because p ends with "/" + asset, this cuts p back to the directory being
                    // listed. For "iflytek" and the asset "a.bin", p is "iflytek/a.bin" and
                    // filePath returns to "iflytek".
                    filePath = p.substring(0, p.lastIndexOf(File.separator));
                }
            } else {
                // 如果是文件
                InputStream inputStream = context.getAssets().open(filePath);
                File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + filePath);
                Log.i("copyAssets2Phone", "file:" + file);
                // A file that already exists with non-zero length is kept, so repeated initSDK
                // calls do not copy it again. Empty or missing files are copied in 1024-byte
                // chunks.
                if (!file.exists() || file.length() == 0) {
                    FileOutputStream fos = new FileOutputStream(file);
                    int len = -1;
                    byte[] buffer = new byte[1024];
                    while ((len = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                    inputStream.close();
                    fos.close();
                    LogUtil.debug(TAG, "文件复制完毕 " + file.getName());
                } else {
                    inputStream.close();
                    LogUtil.debug(TAG, "文件已存在，无需复制 " + file.getName());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否显示首页返回按钮
     */
    public FeatureAi setShowHomeBack(boolean showHomeBack) {
        SettingsManager.getInstance().setShowHomeBack(showHomeBack);
        return this;
    }

    /**
     * 同声传译是否自动切换输出语言
     */
    public FeatureAi setConvTranAutoChangeOutput(boolean autoChange) {
        SettingsManager.getInstance().setConvTranAutoChange(autoChange);
        return this;
    }

    /**
     * 设置是否优先采用耳机麦克风唤醒
     */
    public FeatureAi setWakeupByEarphoneMic(boolean wakeupByEarphoneMic) {
        SettingsManager.getInstance().setWakeupByEarphoneMic(wakeupByEarphoneMic);
        return this;
    }

    /**
     * 隐私政策链接填充
     */
    public FeatureAi addPolicyUrl(String lang, String url) {
        SettingsManager.getInstance().addPolicyUrl(lang, url);
        return this;
    }

    /**
     * 用户协议链接填充
     */
    public FeatureAi addAgreementUrl(String lang, String url) {
        SettingsManager.getInstance().addAgreementUrl(lang, url);
        return this;
    }

    /**
     * 启用用户模块
     */
    public FeatureAi enableUserModule(boolean isEnabled) {
        SettingsManager.getInstance().setEnableUserModule(isEnabled);
        return this;
    }

    /**
     * 强用登录
     */
    public FeatureAi setForceLogin(boolean isForceLogin) {
        SettingsManager.getInstance().setForceLogin(isForceLogin);
        return this;
    }

    /**
     * 显示协议
     */
    public FeatureAi setShowPolicyAndAgreement(boolean isShow) {
        SettingsManager.getInstance().setShowPolicyAndAgreement(isShow);
        return this;
    }

    /**
     * 强用耳机
     */
    public FeatureAi setForceUseEarphone(boolean isForceUse) {
        SettingsManager.getInstance().setForceUseEarphone(isForceUse);
        return this;
    }

    /**
     * 启用音频输出设置
     */
    public FeatureAi setEnableAudioOutputSettings(boolean enable) {
        SettingsManager.getInstance().setEnableAudioOutputSettings(enable);
        return this;
    }

    /**
     * 显示联系我们
     */
    public FeatureAi setShowContactUs(boolean enable) {
        SettingsManager.getInstance().setShowContactUs(enable);
        return this;
    }

    /**
     * Set this before setDeviceAuthInfo or setDevicePayInfo, because both methods read the auth
     * type and do nothing when it does not match.
     */
    public FeatureAi setAuthType(int type) {
        AuthManager.getInstance().setAuthType(type);
        return this;
    }

    /**
     * 设备授权信息配置，仅授权类型为1时生效
     */
    public FeatureAi setDeviceAuthInfo(String bid, String pid, String key) {
        // With any auth type other than 1, the bid, pid and key are discarded and nothing is
        // stored.
        if (AuthManager.getInstance().getAuthType() != 1) {
            return this;
        }
        AuthManager.getInstance().setAuthBid(bid);
        AuthManager.getInstance().setAuthPid(pid);
        AuthManager.getInstance().setAuthLicense(key);

        // Authorization starts only if init has already completed. If this is called earlier, the
        // values are stored and no authorization is started. Pass and fail are only logged.
        if (isInit) {
            AuthManager.getInstance().startDeviceAuth(new AuthManager.IAuthCallback() {
                @Override
                public void onPass() {
                    LogUtil.debug(TAG, "startDeviceAuth Auth Pass");
                }

                @Override
                public void onFail(int authTag, String error) {
                    LogUtil.debug(TAG, "startDeviceAuth Auth Fail");
                }
            });
        }
        return this;
    }

    /**
     * 设备付费信息配置，仅授权类型为2时生效
     */
    public FeatureAi setDevicePayInfo(String bid, String pid, String name) {
        // Only auth type 2 stores these values, and they go to SettingsManager rather than to
        // AuthManager.
        if (AuthManager.getInstance().getAuthType() != 2) {
            return this;
        }
        SettingsManager.getInstance().setDeviceBid(bid);
        SettingsManager.getInstance().setDevicePid(pid);
        SettingsManager.getInstance().setDeviceName(name);

        return this;
    }

    /**
     * 微信登录配置
     */
    public FeatureAi setWeChatParam(String wechatAppId, String wechatAppSecret) {
        SettingsManager.getInstance().setWeChatAppId(wechatAppId);
        SettingsManager.getInstance().setWeChatAppSecret(wechatAppSecret);
        return this;
    }

    /**
     * 其他授权协议
     * {@link #addPolicyUrl(String, String)}
     * {@link #addAgreementUrl(String, String)}
     */
    public FeatureAi addActiveAgreementUrl(String contentKey, String url) {
        SettingsManager.getInstance().addActiveAgreementUrl(contentKey, url);
        return this;
    }

    /**
     * 自动更新设备信息
     */
    public FeatureAi setAutoUpdateDeviceInfo(boolean autoUpdateDeviceInfo) {
        SettingsManager.getInstance().setAutoUpdateDeviceInfo(autoUpdateDeviceInfo);
        return this;
    }

    /**
     * 是否显示Ds
     */
    public FeatureAi setShowDeepSeek(boolean showDeepSeek) {
        SettingsManager.getInstance().setShowDeepSeek(showDeepSeek);
        return this;
    }

    /**
     * 是否启用Mac转License功能
     */
    public FeatureAi setEnableMacToLicense(boolean ret) {
        SettingsManager.getInstance().setEnableMacToLicense(ret);
        return this;
    }

    /**
     * 是否启显示版本
     */
    public FeatureAi setShowVersion(boolean showVersion) {
        SettingsManager.getInstance().setShowVersion(showVersion);
        return this;
    }

    /**
     * 是否启显示记录摘要
     */
    public FeatureAi setShowRecordSummary(boolean showRecordSummary) {
        SettingsManager.getInstance().setShowRecordSummary(showRecordSummary);
        return this;
    }

    /**
     * 设置ds的host 和channel
     */
    public FeatureAi setDeepSeekParam(String host, String channel) {
        // Builds a template with four %s placeholders for userId, time, sign and lang. For host
        // "H" and channel "c", the result is
        // "H/h6/#/?channel=c&userId=%s&time=%s&sign=%s&lang=%s".
        SettingsManager.getInstance().setDeepSeekLink(host + "/h6/#/?channel="
                + channel + "&userId=%s&time=%s&sign=%s&lang=%s");
        return this;
    }

    /**
     * 设置海外
     */
    public FeatureAi setOversea(boolean oversea) {
        // initKDXFSDK and initAEESDK read this flag, so a change takes effect on the next initSDK.
        SettingsManager.getInstance().setOversea(oversea);
        return this;
    }

    /**
     * 设置sdk友盟数据上报
     */
    public FeatureAi setUseUmReport(boolean useUmReport) {
        // The report flag and the app key are stored on DataReportManager; initDataReportManager
        // is a separate call.
        DataReportManager.getInstance().setUseUmReport(useUmReport);
        return this;
    }

    /**
     * 设置友盟AppKey
     */
    public FeatureAi setUmAppKey(String umAppKey) {
        DataReportManager.getInstance().setUmAppKey(umAppKey);
        return this;
    }

    /**
     * Uses the context passed here rather than mContext, so it does not depend on init having run.
     */
    public void initDataReportManager(Context context) {
        DataReportManager.getInstance().init(context);
    }

    /**
     * 是否显示自由对话
     */
    public FeatureAi setShowFreeTalk(boolean showFreeTalk) {
        SettingsManager.getInstance().setShowFreeTalk(showFreeTalk);
        return this;
    }

    /**
     * 是否启用海外
     */
    public FeatureAi setEnableOversea(boolean enableOversea) {
        SettingsManager.getInstance().setEnableOversea(enableOversea);
        return this;
    }

    /**
     * Delegates to ActivityManager to close the activities it tracks.
     */
    public void finishAll() {
        ActivityManager.getInstance().finishAll();
    }

    /**
     * 是否启用语音助手
     */
    public FeatureAi setEnableVoiceAssistant(boolean enable) {
        SettingsManager.getInstance().setEnableVoiceAssistant(enable);
        return this;
    }

    /**
     * 次数限制
     */
    public FeatureAi setAuthCodeLimitList(List<AuthCodeLimit> authCodeLimitList) {
        // The list is handed to SettingsManager as is.
        SettingsManager.getInstance().setAuthCodeLimitList(authCodeLimitList);
        return this;
    }
}
