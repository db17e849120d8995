/*
 * Glide model loader that fetches GlideUrl images with the app's shared OkHttp client. The factory
 * gives Glide a loader, the loader wraps each URL in a Fetcher, and the Fetcher runs one blocking
 * call on Glide's worker thread, passes the body stream back and closes the response when Glide
 * calls cleanup. cancel can arrive from another thread while the call is running.
 */
package com.selviro.yssound.http.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.hjq.http.config.EasyConfig;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * desc   : Glide 的网络图片经由应用的 OkHttp 客户端（EasyConfig）加载，与接口请求走同一套配置
 */
public final class OkHttpLoader implements ModelLoader<GlideUrl, InputStream> {

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        // The URL is the cache key, so the same address with the same headers maps to the same
        // cache entry.
        return new LoadData<>(model, new Fetcher(model));
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        // Claims every GlideUrl.
        return true;
    }

    public static final class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // The loader holds no state; each Fetcher carries the per-request data.
            return new OkHttpLoader();
        }

        @Override
        public void teardown() {
        }
    }

    private static final class Fetcher implements DataFetcher<InputStream> {

        private final GlideUrl mUrl;
        /**
         * volatile because cancel runs on a different thread from loadData, which assigns it.
         */
        private volatile Call mCall;
        private Response mResponse;

        private Fetcher(GlideUrl url) {
            mUrl = url;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            Request.Builder builder = new Request.Builder().url(mUrl.toStringUrl());
            // Headers attached to the GlideUrl are copied onto the request.
            mUrl.getHeaders().forEach(builder::addHeader);
            // 加载时才取客户端：应用重建时 EasyConfig 会换成新的
            mCall = EasyConfig.getInstance().getClient().newCall(builder.build());
            try {
                // execute blocks; Glide calls loadData off the main thread.
                mResponse = mCall.execute();
                if (mResponse.isSuccessful()) {
                    // The stream stays open here; Glide reads it and then calls cleanup.
                    callback.onDataReady(mResponse.body().byteStream());
                } else {
                    // A non-2xx reply, e.g. 404, fails with its status message and code.
                    callback.onLoadFailed(new HttpException(mResponse.message(), mResponse.code()));
                }
            } catch (Exception e) {
                // Network errors, including the IOException a cancelled call throws, are reported
                // as load failures.
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            if (mResponse != null) {
                // Closing the response releases the body stream and its connection.
                mResponse.close();
            }
        }

        @Override
        public void cancel() {
            // Read once into a local so a concurrent assignment cannot slip in between the null
            // check and cancel.
            Call call = mCall;
            if (call != null) {
                call.cancel();
            }
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // REMOTE tells Glide the bytes came from the network, which feeds its disk-cache
            // decisions.
            return DataSource.REMOTE;
        }
    }
}
