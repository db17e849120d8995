package com.selviro.ai.api;

import android.os.Handler;
import android.os.Looper;

import com.selviro.ai.constant.ApiConstant;
import com.selviro.ai.manager.LoginManager;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services; the base url follows ApiConstant.getBaseUrl.
 */
class ApiClient {

    static <T> T create(String realHost, Class<T> service, Interceptor interceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }
        return new Retrofit.Builder()
                .baseUrl(ApiConstant.getBaseUrl(realHost))
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                // As Retrofit does on Android: callbacks run on the main thread (also under a JVM host).
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(service);
    }

    /**
     * Sends the logged-in user's token with account server requests.
     */
    static final Interceptor TOKEN_INTERCEPTOR = chain -> {
        Request request = chain.request();
        if (LoginManager.getInstance().isLogin()) {
            String token = LoginManager.getInstance().getUserInfo().getToken();
            if (token != null) {
                request = request.newBuilder().header("token", token).build();
            }
        }
        return chain.proceed(request);
    };
}
