/*
 * Takes no parameters and asks the sound server's wallpaper/category path for the category list;
 * each Bean pairs an id with a name, and that id is what PopWallpaperListApi.setCateId takes.
 */
package com.selviro.yssound.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.selviro.yssound.BuildConfig;

/**
 * 获取弹窗壁纸分类列表（原声服务器）
 */
public final class PopWallpaperCategoryApi implements IRequestApi, IRequestServer {

    @Override
    public String getServer() {
        return BuildConfig.ORIGINAL_SOUND_HOST_URL;
    }

    @Override
    public String getApi() {
        return "wallpaper/category";
    }

    public static final class Bean {

        /** 分类 id */
        private String cateId;
        /** 分类名称 */
        private String name;

        public String getCateId() {
            return cateId;
        }

        public String getName() {
            return name;
        }
    }
}
