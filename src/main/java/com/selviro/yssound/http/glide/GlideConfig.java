/*
 * Registers the app's Glide components when Glide starts: a loader that turns glasses thumbnail
 * models into streams, and an OkHttp-based loader for network images.
 */
package com.selviro.yssound.http.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.selviro.lib.glassessdk.common.thumb.glide.GlassThumbLoader;
import com.selviro.lib.glassessdk.common.thumb.glide.GlassThumbUrl;

import java.io.InputStream;

/**
 * desc   : Glide 全局配置（注解处理器由它生成 GlideApp）：加上眼镜媒体缩略图的加载器，网络图片走应用的 OkHttp 客户端
 */
@GlideModule
public final class GlideConfig extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // append adds a new model type alongside the defaults, while replace removes Glide's own
        // GlideUrl loaders, so every http image goes through OkHttpLoader and the shared client.
        registry.append(GlassThumbUrl.class, InputStream.class, new GlassThumbLoader.Factory());
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpLoader.Factory());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // 不解析 AndroidManifest 里的旧式 GlideModule
        return false;
    }
}
