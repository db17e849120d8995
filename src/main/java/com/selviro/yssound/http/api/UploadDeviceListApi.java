/*
 * Targets device/upload on the global server; its Bean declares no fields.
 */
package com.selviro.yssound.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 上传已连接过的设备列表（请求体为 json）
 */
public final class UploadDeviceListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "device/upload";
    }

    public static final class Bean {
    }
}
