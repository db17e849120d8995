/*
 * Asks ota/info on the global server for the firmware matching bid and pid; Bean has no setters
 * and is filled from the JSON reply with the download address and the version string.
 */
package com.selviro.yssound.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取设备固件 OTA 信息
 */
public final class OtaInfoApi implements IRequestApi {

    private int bid;
    private int pid;

    public OtaInfoApi(int bid, int pid) {
        this.bid = bid;
        this.pid = pid;
    }

    @Override
    public String getApi() {
        return "ota/info";
    }

    public static final class Bean {

        /** 固件下载地址 */
        private String otaDownloadUrl;
        /** 固件版本 */
        private String otaVersion;

        public String getOtaDownloadUrl() {
            return otaDownloadUrl;
        }

        public String getOtaVersion() {
            return otaVersion;
        }
    }
}
