/* Stand-in for EasyHttp (com.hjq.http): only the members this app calls. */
package com.hjq.http.config;

import okhttp3.OkHttpClient;

/** Global client and default server; EasyConfig.with(client).setServer(url).into(). */
public final class EasyConfig {

    private static EasyConfig sConfig;

    private final OkHttpClient mClient;
    private String mServer;

    private EasyConfig(OkHttpClient client) {
        mClient = client;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    public static EasyConfig getInstance() {
        if (sConfig == null) {
            throw new IllegalStateException("EasyConfig has not been set up");
        }
        return sConfig;
    }

    public EasyConfig setServer(String server) {
        mServer = server;
        return this;
    }

    /**
     * In this stub into() only stores the config; EasyHttp's own into() throws when the client or
     * the server is missing.
     */
    public void into() {
        sConfig = this;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public String getServer() {
        return mServer;
    }
}
