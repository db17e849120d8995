/*
 * Glide model loader that turns a GlassThumbUrl into an InputStream fetcher. Local sources are
 * read from disk through FileLoader. Any other source goes to GlassThumbPhotoFetcher with the
 * client from HttpManager.getOkHttpClient(). The Factory builds a new loader on each build call
 * and releases nothing in teardown.
 */
package com.selviro.lib.glassessdk.common.thumb.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.selviro.lib.glassessdk.common.http.HttpManager;
import com.selviro.lib.glassessdk.common.util.Dbug;

import java.io.InputStream;

public final class GlassThumbLoader implements ModelLoader<GlassThumbUrl, InputStream> {
    public static class Factory implements ModelLoaderFactory<GlassThumbUrl, InputStream> {

        public Factory() {
            Dbug.e("JLGlassThumb", "JLGlassThumbLoader.Factory");
        }

        @Override
        public ModelLoader<GlassThumbUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new GlassThumbLoader();
        }

        @Override
        public void teardown() {

        }
    }

    private GlassThumbLoader() {
    }

    @Override
    public LoadData<InputStream> buildLoadData(GlassThumbUrl model, int width, int height, Options options) {
        // The model itself is the LoadData source key, so Glide's cache lookups rely on
        // GlassThumbUrl's equals, hashCode and updateDiskCacheKey.
        if (model.isLocalSource()) {
            FileLoader.FileFetcher<InputStream> fileFetcher = FileLoader.buildStreamFetcher(model);
            return new LoadData<>(model, fileFetcher);
        }
        GlassThumbPhotoFetcher photoFetcher = new GlassThumbPhotoFetcher(HttpManager.getOkHttpClient(), model);
        return new LoadData<>(model, photoFetcher);
    }

    @Override
    public boolean handles(GlassThumbUrl model) {
        // Every model is accepted; the choice between local and remote is made in buildLoadData.
        return true;
    }
}
