/*
 * Holds the app's runtime settings in one process-wide instance: feature switches, wake-up
 * keywords, per-language policy and agreement URLs, device identity strings and server selection.
 * Only a few values outlive the process: loadSp reads TTS speed, broadcast preference,
 * auto-broadcast, voice wake-up and server type from SpUtil, and their setters write them back
 * under the same keys, while setLocale hands the locale to MultiLanguageUtil. Every other field
 * lives only in memory and starts at its declared default on each launch. The switches that feed
 * derived values, isEnableVoiceAssistant and isEnableOversea, need their final values before
 * loadSp or refreshServerType runs, because wake-up and isOversea are computed from them at call
 * time.
 */
package com.selviro.ai.manager;

import android.text.TextUtils;

import com.selviro.ai.constant.Constant;
import com.selviro.ai.data.AuthCodeLimit;
import com.selviro.ai.data.SimpleLocation;
import com.selviro.ai.util.MultiLanguageUtil;
import com.selviro.ai.util.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SettingsManager {
    public static final String TAG = "SettingsManager";

    /**
     * Loaded from "tts_voice_speed" with a default of 50; TTSManager reads it through getTtsSpeed
     * each time it builds a request.
     */
    private int ttsSpeed;
    private int broadcastPreference;
    private int serverType;
    /**
     * Never loaded from storage: setServerType derives it from the server type, the license type
     * and the system locale, but only while isEnableOversea is true, and setOversea can also set
     * it directly.
     */
    private boolean isOversea;
    private boolean autoBroadcast;
    /**
     * 是否是语音唤醒
     */
    private boolean isVoiceWakeUp;

    private Locale locale;
    /**
     * Both keywords start with the same value and are replaced only by non-empty strings, so
     * neither getter can return null or empty.
     */
    private String wakeUpKeyWord = "小象小象";
    private String wakeUpKeyWordLocal = "小象小象";
    private boolean isShowHomeBack = true;
    private boolean isConvTranAutoChange = true;

    /**
     * 语音助手唤醒后是否使用蓝牙耳机麦克风
     */
    private boolean isWakeupByEarphoneMic = true;
    /**
     * 隐私协议  url map
     */
    private final Map<String, String> policyUrlMap = new HashMap<>();
    /**
     * 用户协议 url map
     */
    private final Map<String, String> agreementUrlMap = new HashMap<>();

    /**
     * Third language-keyed URL map, read through getActiveAgreementUrl; as with the other two
     * maps, a language never added yields "" rather than null.
     */
    private final Map<String, String> activeAgreementUrlMap = new HashMap<>();
    /**
     * 启用用户模块
     */
    private boolean isEnableUserModule = false;
    private boolean isEnableVoiceAssistant = true;
    private boolean isShowPolicyAndAgreement = false;
    private boolean isForceLogin = true;
    private boolean isForceUseEarphone = true;
    private boolean isEnableAudioOutputSettings = false;
    /**
     * Starts as a fresh instance, so getSimpleLocation is non-null until setSimpleLocation stores
     * something else, which it does without checking for null.
     */
    private SimpleLocation simpleLocation = new SimpleLocation();



    private boolean isShowContactUs = true;
    private String weChatAppId;
    private String weChatAppSecret;
    private String deviceBid;
    private String devicePid;

    private String deviceName;
    private boolean isAutoUpdateDeviceInfo = false;
    private boolean isShowDeepSeek = false;
    private boolean isEnableMacToLicense = false;
    private boolean isShowVersion = false;
    private boolean isShowRecordSummary = false;
    /**
     * Format string with four %s placeholders; it is only stored and returned here.
     */
    private String deepSeekLink = "https://ai.vendor.example/h6/#/?channel=original&userId=%s&time=%s&sign=%s&lang=%s";

    private boolean isShowFreeTalk = true;
    /**
     * 是否启用国外服务器
     */
    private boolean isEnableOversea;
    /**
     * 授权码限制
     */
    private List<AuthCodeLimit> authCodeLimitList = new ArrayList<>();


    private SettingsManager() {
    }

    /**
     * Holder-class singleton: the JVM initialises SingleTon, and so builds the one
     * SettingsManager, on the first getInstance call, and class initialisation guarantees a single
     * instance without explicit locking.
     */
    private static final class SingleTon {
        public static final SettingsManager instance = new SettingsManager();
    }

    public static SettingsManager getInstance() {
        return SingleTon.instance;
    }

    /**
     * Wake-up is loaded as the stored voice_wake_up value AND isEnableVoiceAssistant, so with the
     * assistant disabled it loads false whatever was saved. The server-type step derives isOversea
     * only when oversea support is on, so both switches must be set before this call.
     */
    public void loadSp() {
        ttsSpeed = SpUtil.getInstance().getInt("tts_voice_speed", 50);
        broadcastPreference = SpUtil.getInstance().getInt("broadcast_preference", 0);
        autoBroadcast = SpUtil.getInstance().getBoolean("auto_broadcast", true);
        isVoiceWakeUp = isEnableVoiceAssistant && SpUtil.getInstance().getBoolean("voice_wake_up", true);
        // Goes through the setter rather than assigning the field, so isOversea is derived here.
        // The setter also writes the value straight back to the same key.
        setServerType(SpUtil.getInstance().getInt("server_type", Constant.SERVER_TYPE_AUTO));
    }


    public int getTtsSpeed() {
        return ttsSpeed;
    }

    public void setTtsSpeed(int ttsSpeed) {
        this.ttsSpeed = ttsSpeed;
        SpUtil.getInstance().putInt("tts_voice_speed", ttsSpeed);
    }

    public int getBroadcastPreference() {
        return broadcastPreference;
    }

    public void setBroadcastPreference(int broadcastPreference) {
        this.broadcastPreference = broadcastPreference;
        SpUtil.getInstance().putInt("broadcast_preference", broadcastPreference);
    }


    public boolean isAutoBroadcast() {
        return autoBroadcast;
    }

    public void setAutoBroadcast(boolean autoBroadcast) {
        this.autoBroadcast = autoBroadcast;
        SpUtil.getInstance().putBoolean("auto_broadcast", autoBroadcast);
    }

    public boolean isVoiceWakeUp() {
        return isVoiceWakeUp;
    }

    /**
     * Stores and persists the value as given. The combination with isEnableVoiceAssistant happens
     * only in loadSp and setEnableVoiceAssistant.
     */
    public void setVoiceWakeUp(boolean voiceWakeUp) {
        isVoiceWakeUp = voiceWakeUp;
        SpUtil.getInstance().putBoolean("voice_wake_up", voiceWakeUp);
    }

    public String getWakeUpKeyWord() {
        return wakeUpKeyWord;
    }

    public void setWakeUpKeyWord(String wakeUpKeyWord) {
        // Null or empty input is ignored, and the previous keyword stays in place.
        if (TextUtils.isEmpty(wakeUpKeyWord)) return;
        this.wakeUpKeyWord = wakeUpKeyWord;
    }

    public void setWakeUpKeyWordLocal(String wakeUpKeyWordLocal) {
        if (TextUtils.isEmpty(wakeUpKeyWordLocal)) return;
        this.wakeUpKeyWordLocal = wakeUpKeyWordLocal;
    }

    public String getWakeUpKeyWordLocal() {
        return wakeUpKeyWordLocal;
    }

    public boolean isShowHomeBack() {
        return isShowHomeBack;
    }

    public void setShowHomeBack(boolean showHomeBack) {
        isShowHomeBack = showHomeBack;
    }

    public boolean isConvTranAutoChange() {
        return isConvTranAutoChange;
    }

    public void setConvTranAutoChange(boolean convTranAutoChange) {
        isConvTranAutoChange = convTranAutoChange;
    }

    public boolean isWakeupByEarphoneMic() {
        return isWakeupByEarphoneMic;
    }

    public void setWakeupByEarphoneMic(boolean wakeupByEarphoneMic) {
        isWakeupByEarphoneMic = wakeupByEarphoneMic;
    }


    /**
     * 获取对应语言策略url
     */
    public String getPolicyUrl(String language) {
        // Falls back to "" for a language that was never added, so callers get an empty string
        // rather than null.
        String url = policyUrlMap.get(language);
        return url == null ? "" : url;
    }

    /**
     * 获取对应语言协议url
     */
    public String getAgreementUrl(String language) {
        String url = agreementUrlMap.get(language);
        return url == null ? "" : url;
    }

    /**
     * 添加对应语言策略url
     */
    public void addPolicyUrl(String language, String url) {
        // A later add for the same language replaces the earlier URL.
        policyUrlMap.put(language, url);
    }

    /**
     * 添加对应语言协议url
     */
    public void addAgreementUrl(String language, String url) {
        agreementUrlMap.put(language, url);
    }
    public String getActiveAgreementUrl(String language) {
        String url = activeAgreementUrlMap.get(language);
        return url == null ? "" : url;
    }

    /**
     * 添加对应语言协议url
     */
    public void addActiveAgreementUrl(String language, String url) {
        activeAgreementUrlMap.put(language, url);
    }

    public boolean isEnableUserModule() {
        return isEnableUserModule;
    }

    public void setEnableUserModule(boolean enableUserModule) {
        isEnableUserModule = enableUserModule;
    }

    public boolean isForceLogin() {
        return isForceLogin;
    }

    public void setForceLogin(boolean forceLogin) {
        isForceLogin = forceLogin;
    }

    public boolean isShowPolicyAndAgreement() {
        return isShowPolicyAndAgreement;
    }

    public void setShowPolicyAndAgreement(boolean showPolicyAndAgreement) {
        isShowPolicyAndAgreement = showPolicyAndAgreement;
    }


    public boolean isForceUseEarphone() {
        return isForceUseEarphone;
    }

    public void setForceUseEarphone(boolean forceUseEarphone) {
        isForceUseEarphone = forceUseEarphone;
    }

    public boolean isEnableAudioOutputSettings() {
        return isEnableAudioOutputSettings;
    }

    public void setEnableAudioOutputSettings(boolean enableAudioOutputSettings) {
        isEnableAudioOutputSettings = enableAudioOutputSettings;
    }

    public SimpleLocation getSimpleLocation() {
        return simpleLocation;
    }

    public void setSimpleLocation(SimpleLocation simpleLocation) {
        this.simpleLocation = simpleLocation;
    }
    public Locale getLocale() {
        return locale;
    }

    /**
     * As well as keeping the locale in memory, this passes it to MultiLanguageUtil to save. loadSp
     * does not read it, so getLocale returns null until this has been called.
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
        MultiLanguageUtil.saveLanguageSetting(locale);
    }

    public boolean isShowContactUs() {
        return isShowContactUs;
    }

    public void setShowContactUs(boolean showContactUs) {
        isShowContactUs = showContactUs;
    }

    public String getWeChatAppId() {
        return weChatAppId;
    }

    public void setWeChatAppId(String weChatAppId) {
        this.weChatAppId = weChatAppId;
    }

    public String getWeChatAppSecret() {
        return weChatAppSecret;
    }

    public void setWeChatAppSecret(String weChatAppSecret) {
        this.weChatAppSecret = weChatAppSecret;
    }

    public String getDeviceBid() {
        return deviceBid;
    }

    public void setDeviceBid(String deviceBid) {
        this.deviceBid = deviceBid;
    }

    public String getDevicePid() {
        return devicePid;
    }

    public void setDevicePid(String devicePid) {
        this.devicePid = devicePid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isAutoUpdateDeviceInfo() {
        return isAutoUpdateDeviceInfo;
    }

    public void setAutoUpdateDeviceInfo(boolean autoUpdateDeviceInfo) {
        isAutoUpdateDeviceInfo = autoUpdateDeviceInfo;
    }

    public boolean isShowDeepSeek() {
        return isShowDeepSeek;
    }

    public void setShowDeepSeek(boolean showDeepSeek) {
        isShowDeepSeek = showDeepSeek;
    }

    public boolean isEnableMacToLicense() {
        return isEnableMacToLicense;
    }

    public void setEnableMacToLicense(boolean enableMacToLicense) {
        isEnableMacToLicense = enableMacToLicense;
    }

    public void setShowVersion(boolean showVersion) {
        isShowVersion = showVersion;
    }
    public boolean isShowVersion() {
        return isShowVersion;
    }

    public void setShowRecordSummary(boolean showRecordSummary) {
        isShowRecordSummary = showRecordSummary;
    }

    public boolean isShowRecordSummary() {
        return isShowRecordSummary;
    }

    public String getDeepSeekLink() {
        return deepSeekLink;
    }

    public void setDeepSeekLink(String deepSeekLink) {
        this.deepSeekLink = deepSeekLink;
    }

    public void setOversea(boolean oversea) {
        isOversea = oversea;
    }

    public boolean isOversea() {
        return isOversea;
    }

    public boolean isShowFreeTalk() {
        return isShowFreeTalk;
    }

    public void setShowFreeTalk(boolean showFreeTalk) {
        isShowFreeTalk = showFreeTalk;
    }

    public boolean isEnableOversea() {
        return isEnableOversea;
    }

    public void setEnableOversea(boolean enableOversea) {
        isEnableOversea = enableOversea;
    }

    public int getServerType() {
        return serverType;
    }

    /**
     * Persists first, then derives isOversea only if isEnableOversea is set; otherwise isOversea
     * keeps its current value. AUTO defers to the license type from AuthManager, CHINA and SG fix
     * it to false and true, and any other value leaves it unchanged.
     */
    public void setServerType(int serverType) {
        this.serverType = serverType;
        SpUtil.getInstance().putInt("server_type", serverType);
        if (!isEnableOversea) return;

        if (serverType == Constant.SERVER_TYPE_AUTO) {
            int licenseType = AuthManager.getInstance().getLicenseType();
            if (licenseType == Constant.LICENSE_TYPE_CHINA) {
                isOversea = false;
            } else if (licenseType == Constant.LICENSE_TYPE_OVERSEA) {
                isOversea = true;
            } else if (licenseType == Constant.LICENSE_TYPE_ALL) {
                Locale sysPreferredLocale = MultiLanguageUtil.getSysPreferredLocale();
                // With a license covering both regions, the system's preferred language decides.
                // zh_TW and zh_CN both have language "zh", the same as SIMPLIFIED_CHINESE, so they
                // give false, while en_US gives true. A license type matching none of the three
                // branches leaves isOversea as it was.
                isOversea = !Locale.SIMPLIFIED_CHINESE.getLanguage().equals(sysPreferredLocale.getLanguage());
            }
        } else if (serverType == Constant.SERVER_TYPE_CHINA) {
            isOversea = false;
        } else if (serverType == Constant.SERVER_TYPE_SG) {
            isOversea = true;
        }
    }

    /**
     * Re-runs the derivation with the current server type, so it picks up changes in inputs such
     * as the license type or the system locale. It also writes the same value back to storage.
     */
    public void refreshServerType(){
        setServerType(getServerType());
    }

    public boolean isEnableVoiceAssistant() {
        return isEnableVoiceAssistant;
    }

    /**
     * Also sets wake-up to the same value, in memory only. Nothing is written to voice_wake_up, so
     * on the next loadSp the stored value is combined with this switch again.
     */
    public void setEnableVoiceAssistant( boolean enable) {
        isEnableVoiceAssistant = enable;
        isVoiceWakeUp = enable;
    }

    public List<AuthCodeLimit> getAuthCodeLimitList() {
        return authCodeLimitList;
    }

    /**
     * Null is ignored, so the list never becomes null. A non-null list is kept by reference and
     * getAuthCodeLimitList returns that same object, so changes made through either side are
     * shared.
     */
    public void setAuthCodeLimitList(List<AuthCodeLimit> authCodeLimitList) {
        if (authCodeLimitList == null)return;
        this.authCodeLimitList = authCodeLimitList;
    }
}
