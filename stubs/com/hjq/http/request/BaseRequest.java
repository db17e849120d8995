/* Stand-in for EasyHttp (com.hjq.http): only the members this app calls. */
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.http.config.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Sends the api's fields to server + api path with OkHttp; the answer is parsed with Gson into the listener's type. */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseRequest {

    private final LifecycleOwner mOwner;
    private String mServer;
    private IRequestApi mApi;

    BaseRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public BaseRequest server(String server) {
        mServer = server;
        return this;
    }

    public BaseRequest api(IRequestApi api) {
        mApi = api;
        return this;
    }

    /** Builds the request for this method from the url and the api's fields. */
    abstract Request createRequest(HttpUrl url, Map<String, String> params);

    public void request(OnHttpListener listener) {
        String server = mServer != null ? mServer
                : mApi instanceof IRequestServer ? ((IRequestServer) mApi).getServer()
                : EasyConfig.getInstance().getServer();
        HttpUrl url = HttpUrl.get(server).resolve(mApi.getApi());
        Type type = resultType(listener);
        Call call = EasyConfig.getInstance().getClient().newCall(createRequest(url, params()));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                fail(call, e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + call.request().url());
                    }
                    // This stub parses the body with a plain Gson into the listener's type, while
                    // EasyHttp hands the response to the IRequestHandler given to EasyConfig.
                    Object result = new Gson().fromJson(body.string(), type);
                    deliver(mOwner, () -> {
                        listener.onSucceed(result);
                        listener.onEnd(call);
                    });
                } catch (Exception e) {
                    fail(call, e);
                }
            }

            private void fail(Call call, Exception e) {
                deliver(mOwner, () -> {
                    listener.onFail(e);
                    listener.onEnd(call);
                });
            }
        });
    }

    private Map<String, String> params() {
        Map<String, String> params = new LinkedHashMap<>();
        try {
            // Each non-static, non-transient field with a non-null value is sent under its Java
            // name; EasyHttp's HttpRename and HttpIgnore annotations are not read here.
            for (Field field : mApi.getClass().getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(mApi);
                if (value != null) {
                    params.put(field.getName(), String.valueOf(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return params;
    }

    /** The T the listener's class gives its generic parent, e.g. HttpData<Bean> of new HttpCallback<HttpData<Bean>>(..){}. */
    private static Type resultType(Object listener) {
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            List<Type> parents = new ArrayList<>(Arrays.asList(c.getGenericInterfaces()));
            parents.add(0, c.getGenericSuperclass());
            for (Type parent : parents) {
                if (parent instanceof ParameterizedType) {
                    Type arg = ((ParameterizedType) parent).getActualTypeArguments()[0];
                    if (!(arg instanceof java.lang.reflect.TypeVariable)) {
                        return arg;
                    }
                }
            }
        }
        return Object.class;
    }

    /** Runs the callback on the main thread, unless the owner has been destroyed meanwhile. */
    static void deliver(LifecycleOwner owner, Runnable callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // A destroyed owner only drops the callbacks here, and the OkHttp call still runs;
            // EasyHttp cancels requests bound to an owner once that owner is destroyed.
            if (owner == null || owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                callback.run();
            }
        });
    }
}
