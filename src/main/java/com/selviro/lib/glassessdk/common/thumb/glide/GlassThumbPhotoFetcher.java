/*
 * Fetches a device file as an InputStream for Glide by issuing an asynchronous OkHttp GET.
 * loadData builds the request from the URL and its headers and enqueues it with this object as the
 * OkHttp callback; onResponse or onFailure then reports to the Glide callback. Glide calls cleanup
 * once it is done with the data, which closes the stream and body and clears the callback, and it
 * may call cancel from another thread.
 */
package com.selviro.lib.glassessdk.common.thumb.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Glide fetcher that GETs a device file over HTTP with the given OkHttp client.
 */
public final class GlassThumbPhotoFetcher implements DataFetcher<InputStream>, Callback {
    private final OkHttpClient client;
    private final GlassThumbUrl url;
    private InputStream stream;
    private ResponseBody responseBody;
    private DataCallback<? super InputStream> callback;
    /**
     * volatile because cancel can run on a different thread from the one that ran loadData.
     */
    private volatile Call call;

    public GlassThumbPhotoFetcher(OkHttpClient client, GlassThumbUrl url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        Request.Builder builder = new Request.Builder().url(url.toStringUrl());
        for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        // Stored before enqueue so a response arriving at once still finds the callback.
        this.callback = callback;
        call = client.newCall(builder.build());
        call.enqueue(this);
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        DataCallback<? super InputStream> cb = callback;
        // null once Glide has cleaned up after a cancel
        if (cb != null) {
            cb.onLoadFailed(e);
        }
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        responseBody = response.body();
        // Read once into a local so a cleanup nulling the field cannot change it between the check
        // and the call.
        DataCallback<? super InputStream> cb = callback;
        if (cb == null) {
            // The load was already cleaned up and nobody will read the body, so it is closed here
            // to release the connection.
            responseBody.close();
        } else if (response.isSuccessful()) {
            // ContentLengthInputStream lets Glide detect a stream that ends before the declared
            // length.
            stream = ContentLengthInputStream.obtain(responseBody.byteStream(), responseBody.contentLength());
            cb.onDataReady(stream);
        } else {
            // Non-2xx replies fail the load with the HTTP status code; the body kept in
            // responseBody is closed later by cleanup.
            cb.onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }

    @Override
    public void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {
        }
        if (responseBody != null) {
            responseBody.close();
        }
        callback = null;
    }

    @Override
    public void cancel() {
        Call local = call;
        if (local != null) {
            local.cancel();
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
        return DataSource.REMOTE;
    }
}
