/*
 * Request for app/version on the global server set in initHttp, since it names no server of its
 * own; Bean carries the latest version number and whether the update is forced.
 */
package com.selviro.yssound.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取 App 最新版本
 */
public final class GetAppVersionApi implements IRequestApi {

    @Override
    public String getApi() {
        return "app/version";
    }

    public static final class Bean {

        /** 最新版本号 */
        private int version;
        /** 是否强制更新 */
        private boolean isRefresh;

        public int getVersion() {
            return version;
        }

        public boolean getIsRefresh() {
            return isRefresh;
        }
    }
}
