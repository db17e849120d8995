/*
 * Request to the sound server's name/review path; getServer overrides the global server, text
 * holds the name sent for review, and the verdict is read into Bean.
 */
package com.selviro.yssound.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.selviro.yssound.BuildConfig;

/**
 * 设备名称审核（原声服务器）
 */
public final class EditNameReviewApi implements IRequestApi, IRequestServer {

    /** 待审核的名称 */
    private String text;

    public EditNameReviewApi setText(String text) {
        this.text = text;
        return this;
    }

    @Override
    public String getServer() {
        // When yssound.server is set, the interceptor in initHttp redirects this host.
        return BuildConfig.ORIGINAL_SOUND_HOST_URL;
    }

    @Override
    public String getApi() {
        return "name/review";
    }

    public static final class Bean {

        /** 是否审核通过 */
        private boolean isThrough;

        public boolean isThrough() {
            return isThrough;
        }
    }
}
