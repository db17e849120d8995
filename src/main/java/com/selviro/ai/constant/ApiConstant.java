package com.selviro.ai.constant;

import java.util.Locale;

/**
 * Base urls of the REST services. When the system property "yssound.server" is set (e.g.
 * "http://127.0.0.1:8080/"), every service is addressed there instead of its real host.
 */
public class ApiConstant {

    public static final String ACCOUNT_HOST = "https://api.vendor.example/";
    public static final String LICENSE_HOST = "https://license.vendor.example/";
    public static final String IFLY_AI_SOL_HOST = "https://aisol.xf-yun.example/";
    public static final String CHAT_GPT_AZURE_HOST = "https://vendor.openai.azure.example/";

    public static String getBaseUrl(String realHost) {
        String server = System.getProperty("yssound.server");
        if (server == null || server.isEmpty()) return realHost;
        return server.endsWith("/") ? server : server + "/";
    }

    /**
     * Language sent to the account server: "zh" for Chinese, otherwise "en".
     */
    public static String getLanguageCode(Locale locale) {
        return locale != null && Locale.CHINESE.getLanguage().equals(locale.getLanguage()) ? "zh" : "en";
    }
}
