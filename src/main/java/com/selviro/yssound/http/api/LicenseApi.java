/*
 * Sends bid, pid and the license string to license/check on the global server; all three are fixed
 * in the constructor, and Bean holds the result code.
 */
package com.selviro.yssound.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 校验设备 license
 */
public final class LicenseApi implements IRequestApi {

    private int bid;
    private int pid;
    private String license;

    public LicenseApi(int bid, int pid, String license) {
        this.bid = bid;
        this.pid = pid;
        this.license = license;
    }

    @Override
    public String getApi() {
        return "license/check";
    }

    public static final class Bean {

        /** 校验结果码，200 为通过 */
        private int code;

        public int getCode() {
            return code;
        }
    }
}
