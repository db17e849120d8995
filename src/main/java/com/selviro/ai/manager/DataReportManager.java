/*
 * Turns named usage events into log lines behind a single instance. Each public report method
 * passes a fixed event name to report, which logs it with the app key only after init has stored a
 * context and reporting has been switched on. Until both hold, events are dropped rather than
 * queued.
 */
package com.selviro.ai.manager;

import android.content.Context;

import com.selviro.ai.util.LogUtil;

/**
 * Usage events of the module. Reporting is off unless setUseUmReport(true); the analytics SDK is
 * not part of this build, so events are written to the log.
 */
public class DataReportManager {

    private static final String TAG = "DataReportManager";

    /**
     * False by default, so nothing is logged until setUseUmReport(true).
     */
    private boolean useUmReport;
    private String umAppKey;
    private Context context;

    private DataReportManager() {
    }

    public static DataReportManager getInstance() {
        return SingleTon.instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setUseUmReport(boolean useUmReport) {
        this.useUmReport = useUmReport;
    }

    public void setUmAppKey(String umAppKey) {
        this.umAppKey = umAppKey;
    }

    private void report(String event) {
        // init and setUseUmReport may come in either order, but an event sent before both is lost.
        // An unset umAppKey is logged as "null".
        if (!useUmReport || context == null) return;
        LogUtil.info(TAG, "report " + event + " (" + umAppKey + ")");
    }

    public void reportAiChatEnter() {
        report("ai_chat_enter");
    }

    public void reportAiChatUse() {
        report("ai_chat_use");
    }

    public void reportDeviceActivationPaymentEnter() {
        report("device_activation_payment_enter");
    }

    public void reportDeviceActivationPaymentClick() {
        report("device_activation_payment_click");
    }

    public void reportDeviceActivationPaymentSuccess() {
        report("device_activation_payment_success");
    }

    public void reportDeviceActivationPaymentFailure() {
        report("device_activation_payment_failure");
    }

    public void reportSimultaneousTranslationEnter() {
        report("simultaneous_translation_enter");
    }

    public void reportSimultaneousTranslationUse() {
        report("simultaneous_translation_use");
    }

    /**
     * seconds: length of the session.
     */
    public void reportSimultaneousTranslationDuration(long seconds) {
        // The duration goes into the event text: 125 gives "simultaneous_translation_duration
        // 125".
        report("simultaneous_translation_duration " + seconds);
    }

    private static final class SingleTon {
        private static final DataReportManager instance = new DataReportManager();
    }
}
