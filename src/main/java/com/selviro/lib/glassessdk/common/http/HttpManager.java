/*
 * Wraps one shared OkHttp client for HTTP traffic. It offers asynchronous string requests that
 * report through OnResultCallback and return a Cancelable, plus blocking helpers that fetch bytes
 * or stream a download to disk. Every request goes through the same client, so its dispatcher
 * limit and header logging apply to all of them. Asynchronous callbacks arrive on OkHttp worker
 * threads, not the main thread. The blocking methods call execute() and wait on the network, so
 * they must run off the main thread. Failures surface either as onFailure or as a thrown
 * IOException, depending on the path.
 */
package com.selviro.lib.glassessdk.common.http;

import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.selviro.lib.glassessdk.common.callback.Cancelable;
import com.selviro.lib.glassessdk.common.callback.OnProgressCallback;
import com.selviro.lib.glassessdk.common.callback.OnResultCallback;
import com.selviro.lib.glassessdk.common.util.Dbug;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpManager {

    public static final MediaType STREAM = MediaType.parse("application/octet-stream");
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    /**
     * Built once when the class loads and reused, so the connection pool is shared across all
     * calls.
     */
    private static OkHttpClient mOkHttpClient = createOkHttpClient();

    private static OkHttpClient createOkHttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Dbug.d("HttpManager", message);
            }
        });
        // HEADERS logs request and response lines with their headers but not bodies, which keeps
        // downloaded data out of the Dbug output.
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        Dispatcher dispatcher = new Dispatcher();
        // Caps concurrently running asynchronous calls at two; further enqueued requests wait in
        // the dispatcher queue until one finishes. Blocking execute() calls are not counted
        // against this limit.
        dispatcher.setMaxRequests(2);
        return new OkHttpClient()
                .newBuilder()
                .retryOnConnectionFailure(true) // 连接失败后尝试重新连接
                .addInterceptor(logging)
                .dispatcher(dispatcher)
                .build();
    }

    public static OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * 判断字符串url是否可用
     */
    public static boolean isUrlOk(String url) {
        return !TextUtils.isEmpty(url) && HttpUrl.parse(url) != null;
    }

    /**
     * 使用 http 协议的 POST 方式进行 json 数据请求
     *
     * @param url      请求路径
     * @param json     请求数据
     * @param callback 回调接口，返回response.body().string()结果
     * @return 回调接口，可以 cancel 当前请求
     */
    public static Cancelable httpPost(String url, String json, OnResultCallback<String> callback) {
        RequestBody body = RequestBody.create(json, JSON);
        return httpRequest("POST", url, body, callback);
    }

    /**
     * 使用 http 协议的 GET 方式进行数据请求
     *
     * @param url      请求路径
     * @param callback 回调接口，返回response.body().string()结果
     * @return 回调接口，可以 cancel 当前请求
     */
    public static Cancelable httpGet(String url, OnResultCallback<String> callback) {
        return httpRequest("GET", url, null, callback);
    }

    /**
     * 使用 http 协议进行数据请求
     *
     * @param method   请求方法：GET POST PUT DELETE ......
     * @param url      请求路径
     * @param body     请求数据
     * @param callback 回调接口，返回response.body().string()结果
     * @return 回调接口，可以 cancel 当前请求
     */
    public static Cancelable httpRequest(String method, String url, RequestBody body, OnResultCallback<String> callback) {
        final Call call;
        try {
            // Building the request can throw, for example on an unparsable URL or a GET given a
            // body. Such errors reach the callback synchronously on the caller's thread, and a
            // no-op Cancelable is returned.
            Request request = new Request.Builder().method(method, body).url(url).build();
            call = mOkHttpClient.newCall(request);
        } catch (Throwable e) {
            if (callback != null) {
                callback.onFailure(e);
            }
            return () -> {
            };
        }
        // Both callbacks below run on OkHttp dispatcher threads, so a receiver that touches UI
        // must move that work to the main thread itself.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 2xx responses read the body; other codes such as 404 become an exception
                // carrying just the status code. A failure while reading the body is also routed
                // to onFailure.
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    } catch (Throwable e) {
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(new Exception("Fail to http:" + response.code()));
                    }
                }
                // Closed on every branch so the pooled connection is released.
                try {
                    response.close();
                } catch (Exception e) {

                }
            }
        });
        // A call that is already cancelled is skipped instead of being cancelled again.
        return () -> {
            if (call == null || call.isCanceled()) {
                return;
            }
            call.cancel();
        };
    }

    /**
     * 使用 http 协议同步方式进行数据请求
     *
     * @param url 请求路径
     * @return byte结果
     */
    public static byte[] syncToBytes(String url) throws IOException {
        // Blocks until the whole body is in memory, so it suits small resources; a non-2xx
        // response is closed and reported as an IOException.
        Request request = new Request.Builder().url(url).build();
        Call call = mOkHttpClient.newCall(request);

        Dbug.e("syncBytes", "syncToBytes" + url);

        Response response = call.execute();
        if (response.isSuccessful()) {
            return response.body().bytes();
        }

        // 关闭 response，释放连接
        try {
            response.close();
        } catch (Throwable e) {

        }

        throw new IOException("Unexpected code " + response.toString());
    }

    /**
     * 使用 http 协议同步方式下载文件
     *
     * @param url      请求路径
     * @param outFile  保存文件
     * @param callback 回调接口，查询下载进度
     * @return md5 结果
     */
    public static String syncDownloadFile(String url, File outFile, OnProgressCallback callback) throws IOException {
        Request request = new Request.Builder().url(url).build();
        Call call = mOkHttpClient.newCall(request);

        Dbug.e("syncDownloadFile", "下载文件----->1 " + url);

        Response response = call.execute();
        if (response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            // The length is not positive when the server sends none, and that switches progress to
            // the time-based estimate below.
            long contentLength = responseBody.contentLength();
            boolean internalTotal = contentLength > 0;
            // One 8192-byte buffer sets both the BufferedInputStream size and the read chunk size.
            byte[] buf = new byte[8192];
            InputStream is = new BufferedInputStream(responseBody.byteStream(), buf.length);
            OutputStream os;
            try {
                os = new FileOutputStream(outFile);
            } catch (IOException e) {
                // The file cannot be opened, e.g. its folder is missing: the connection is released.
                response.close();
                throw e;
            }

            Dbug.e("syncDownloadFile", "下载文件----->2 " + url);

            String md5Text;
            try {
                MessageDigest fdigest;
                try {
                    fdigest = MessageDigest.getInstance("MD5");
                } catch (NoSuchAlgorithmException e) {
                    throw new IOException(e);
                }

                long startTime = SystemClock.elapsedRealtime();
                int len;
                double progress = 0;
                double sum = 0;
                // Each chunk is written to disk and fed to the MD5 digest in the same pass, so the
                // data is read only once.
                while ((len = is.read(buf)) != -1) {
                    // An interrupted thread aborts between chunks; the IOException lands in the
                    // catch below, which deletes the partial file.
                    if (Thread.currentThread().isInterrupted()) {
                        throw new IOException("currentThread isInterrupted");
                    }
                    os.write(buf, 0, len);
                    fdigest.update(buf, 0, len);
                    sum += len;
                    if (internalTotal) {
                        // With a known length, 4096 of 16384 bytes gives 25.0, and the value
                        // reaches 100 once every byte has arrived.
                        progress = (sum / contentLength * 100D);
                    } else {
                        // 总长度未知时，按耗时估算进度
                        double offset = SystemClock.elapsedRealtime() - startTime;
                        // 时间常数为60秒
                        double maxM = 60 * 1000;
                        // After 60 s this gives about 63.2 and after 120 s about 86.5; it
                        // approaches 100 without reaching it, hence the closing report below.
                        progress = (1 - Math.exp(-offset / maxM)) * 100D;
                    }
                    if (callback != null) {
                        callback.onProgress(progress);
                    }
                }

                byte[] md5 = fdigest.digest();
                // Signum 1 reads the digest as a positive number, so the hex text never gains a
                // minus sign.
                BigInteger bi = new BigInteger(1, md5);
                // Padded to 32 hex digits, so a digest whose first byte is 0x0a keeps its leading 0.
                md5Text = String.format("%032x", bi);
                // Only the time-based estimate needs this closing 100 report; with a known length,
                // a complete body already ends at 100.
                if (!internalTotal && progress < 100D && callback != null) {
                    callback.onProgress(100D);
                }
            } catch (Throwable e) {
                try {
                    if (outFile.exists()) {
                        Dbug.e("syncDownloadFile", "下载文件异常，删除文件----->" + outFile);
                        outFile.delete();
                    }
                    throw e;
                } finally {
                    try {
                        is.close();
                    } catch (Throwable e1) {

                    }
                    try {
                        os.close();
                    } catch (Throwable e1) {

                    }
                    try {
                        response.close();
                    } catch (Throwable e1) {

                    }
                }
            }

            // 关闭 response，释放连接
            try {
                is.close();
            } catch (Throwable e) {

            }
            try {
                os.close();
            } catch (Throwable e) {

            }
            try {
                response.close();
            } catch (Throwable e) {

            }
            Dbug.e("syncDownloadFile", "下载文件----->3 " + url);
            return md5Text;
        }

        // The body is never read on this path, so the response is closed here before throwing.
        try {
            response.close();
        } catch (Throwable e) {

        }

        throw new IOException("Unexpected code " + response.toString());
    }

    /**
     * 获取MIME类型
     *
     * @param fileUrl 文件地址
     * @return MIME类型
     */
    private static String getMimeType(String fileUrl) {
        // Returns null when the URL has no extension the platform's MIME table recognizes.
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileUrl);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

}
