package com.selviro.ai.constant;

/**
 * Service credentials. These are configuration placeholders: the real values are supplied with
 * the app's configuration as system properties.
 */
public class Key {

    public static String getIflyAppId() {
        return System.getProperty("ifly.app_id", "YOUR_IFLY_APP_ID");
    }

    public static String getIflyApiKey() {
        return System.getProperty("ifly.api_key", "YOUR_IFLY_API_KEY");
    }

    public static String getIflyApiSecret() {
        return System.getProperty("ifly.api_secret", "YOUR_IFLY_API_SECRET");
    }

    public static String getIflyRtasrKey() {
        return System.getProperty("ifly.rtasr_key", "YOUR_IFLY_RTASR_KEY");
    }

    public static String getAzureApiKey() {
        return System.getProperty("azure.api_key", "YOUR_AZURE_API_KEY");
    }
}
