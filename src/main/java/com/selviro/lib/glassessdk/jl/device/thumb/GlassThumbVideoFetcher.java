/*
 * Glide data fetcher that loads a video cover thumbnail from the device for the file held by the
 * GlassThumbUrl. loadData keeps Glide's callback and hands the file to DeviceThumbHelper, which
 * returns a ThumbRequest and later reports back through this object's onStart, onFailure and
 * onCompleted. onCompleted wraps the returned bytes in a stream for Glide. cleanup closes that
 * stream and drops the callback, while cancel withdraws the pending request. Results that arrive
 * after cleanup are ignored because the callback is then null.
 */
package com.selviro.lib.glassessdk.jl.device.thumb;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;
import com.selviro.lib.glassessdk.common.data.FileInfo;
import com.selviro.lib.glassessdk.common.thumb.glide.GlassThumbUrl;
import com.selviro.lib.glassessdk.common.util.Dbug;
import com.selviro.lib.glassessdk.jl.device.DeviceThumbHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class GlassThumbVideoFetcher implements DataFetcher<InputStream>, OnRequestListener<FileInfo> {

    private final GlassThumbUrl thumbUrl;
    private DataCallback<? super InputStream> mDataCallback;
    private InputStream mInputStream;
    private ThumbRequest request;

    GlassThumbVideoFetcher(GlassThumbUrl thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        Dbug.e("JLGlassThumb", "loadData----->" + thumbUrl.getFileInfo());
        mDataCallback = callback;
        // The returned request is kept so that cancel() can withdraw it from the helper before a
        // result arrives.
        request = DeviceThumbHelper.getInstance().requestVideoCoverThumb(thumbUrl.getFileInfo(), this);
    }

    @Override
    public void cleanup() {
        Dbug.e("JLGlassThumb", "cleanup----->");
        try {
            if (mInputStream != null) {
                mInputStream.close();
                mInputStream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With the callback cleared, a late onCompleted or onFailure does nothing instead of
        // reaching a finished Glide load.
        mDataCallback = null;
    }

    @Override
    public void cancel() {
        Dbug.e("JLGlassThumb", "cancel-----> " + (request == null ? "null" : request.list));
        if (request != null) {
            request.cancel();
            // Clearing the field makes a second cancel() a no-op.
            request = null;
        }
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        // Reporting REMOTE makes Glide treat these bytes as fetched from outside the phone, which
        // affects how its disk cache strategy stores them.
        return DataSource.REMOTE;
    }

    @Override
    public void onStart() {
        Dbug.e("JLGlassThumb", "onStart----->");
    }

    @Override
    public void onFailure(String error) {
        Dbug.e("JLGlassThumb", "onFailure----->" + error);
        if (mDataCallback != null) {
            mDataCallback.onLoadFailed(new IOException(error));
        }
    }

    @Override
    public void onCompleted(FileInfo info, byte[] bytes) {
        Dbug.e("JLGlassThumb", "onCompleted----->" + info);
        if (mDataCallback != null) {
            if (bytes != null) {
                final long contentLength = Preconditions.checkNotNull(bytes).length;
                // The stream is kept in a field so that cleanup() can close it. Its declared
                // length equals the byte count, for example 2048 for a 2048-byte cover.
                mInputStream = ContentLengthInputStream.obtain(new ByteArrayInputStream(bytes), contentLength);
                mDataCallback.onDataReady(mInputStream);
            } else {
                // A completed request without bytes is reported to Glide as a failed load.
                mDataCallback.onLoadFailed(new IOException("requestVideoCoverThumb fail"));
            }
        }
    }

}
