/* Stand-in for EasyHttp (com.hjq.http): only the members this app calls. */
package com.hjq.http.request;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.config.EasyConfig;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Saves the body of url to file, reporting progress in percent on the main thread. */
public class DownloadRequest {

    private final LifecycleOwner mOwner;
    private HttpMethod mMethod = HttpMethod.GET;
    private File mFile;
    private String mUrl;
    private OnDownloadListener mListener;

    public DownloadRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public DownloadRequest method(HttpMethod method) {
        mMethod = method;
        return this;
    }

    public DownloadRequest file(String path) {
        mFile = new File(path);
        return this;
    }

    public DownloadRequest url(String url) {
        mUrl = url;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        mListener = listener;
        return this;
    }

    public void start() {
        Request.Builder builder = new Request.Builder().url(mUrl);
        if (mMethod == HttpMethod.POST) {
            builder.post(RequestBody.create(new byte[0], null));
        }
        mListener.onStart(mFile);
        EasyConfig.getInstance().getClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + mUrl);
                    }
                    File parent = mFile.getAbsoluteFile().getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int last = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(mFile)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != last) {
                                last = progress;
                                // If the owner is destroyed, the transfer keeps reading and
                                // writing the file and only the callbacks are dropped; EasyHttp
                                // cancels a download bound to a destroyed owner.
                                BaseRequest.deliver(mOwner, () -> mListener.onProgress(mFile, progress));
                            }
                        }
                    }
                    BaseRequest.deliver(mOwner, () -> {
                        mListener.onComplete(mFile);
                        mListener.onEnd(mFile);
                    });
                } catch (Exception e) {
                    fail(e);
                }
            }
        });
    }

    private void fail(Exception e) {
        BaseRequest.deliver(mOwner, () -> {
            mListener.onError(mFile, e);
            mListener.onEnd(mFile);
        });
    }
}
