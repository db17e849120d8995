/*
 * Lists one category's wallpapers from the sound server; set cateId first with the chained setter,
 * using an id from PopWallpaperCategoryApi, and each Bean gives an image address and whether it is
 * a gif.
 */
package com.selviro.yssound.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.selviro.yssound.BuildConfig;

/**
 * 获取某分类下的弹窗壁纸列表（原声服务器）
 */
public final class PopWallpaperListApi implements IRequestApi, IRequestServer {

    /** 分类 id */
    private String cateId;

    public PopWallpaperListApi setCateId(String cateId) {
        this.cateId = cateId;
        return this;
    }

    @Override
    public String getServer() {
        // initHttp redirects this host when yssound.server is set.
        return BuildConfig.ORIGINAL_SOUND_HOST_URL;
    }

    @Override
    public String getApi() {
        return "wallpaper/list";
    }

    public static final class Bean {

        /** 图片地址 */
        private String image;
        /** 是否为 gif */
        private boolean isGif;

        public String getImage() {
            return image;
        }

        public boolean isGif() {
            return isGif;
        }
    }
}
