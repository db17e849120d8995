/*
 * Sets up logging, toasts, language, theme, the HTTP client and the greenDAO session on every
 * start, and starts the crash reporter and the AI module in initSdk only once privacy consent is
 * recorded. It keeps a static instance for global access and serves as the LifecycleOwner for
 * requests tied to the whole app. initHttp can point requests at another server, rewriting the
 * fixed hosts the code names.
 */
package com.selviro.yssound.app;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.Utils;
import com.hjq.http.config.EasyConfig;
import com.hjq.language.MultiLanguages;
import com.hjq.toast.ToastUtils;
import com.selviro.ai.FeatureAi;
import com.selviro.yssound.BuildConfig;
import com.selviro.yssound.manager.ActivityManager;
import com.selviro.yssound.other.AppConfig;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.other.ToastLogInterceptor;
import com.selviro.yssound.other.bean.DaoMaster;
import com.selviro.yssound.other.bean.DaoSession;
import com.selviro.yssound.other.db.DBHelper;
import com.tencent.bugly.crashreport.CrashReport;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import timber.log.Timber;

/**
 * desc   : 应用入口：onCreate 只做不需要用户同意隐私政策的初始化，
 * 需要同意后才能启动的 SDK 放在 initSdk（同意时由启动页调用，已同意时在 onCreate 里调用）
 */
public class AppApplication extends Application implements LifecycleOwner {

    private static AppApplication sInstance;

    /** greenDAO 会话（数据库 DBHelper.DBNAME） */
    public DaoSession mDaoSession;

    /** EasyHttp 的请求跟随它的生命周期，应用一直是 INITIALIZED */
    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);

    public static AppApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance works for code called during the rest of onCreate.
        sInstance = this;
        Utils.init(this);
        ActivityManager.getInstance().init(this);

        if (AppConfig.isLogEnable()) {
            // Without a planted tree, Timber calls print nothing.
            Timber.plant(new Timber.DebugTree());
        }

        ToastUtils.init(this);
        // The interceptor sees every toast before it is shown.
        ToastUtils.setInterceptor(new ToastLogInterceptor());

        MultiLanguages.init(this);

        // 夜间模式和标题栏样式
        MyUtils.changeThemeMode(MyUtils.getThemeMode(), false);

        initHttp();

        // Opened on the main thread during startup and held by the application for the life of the
        // process.
        mDaoSession = new DaoMaster(new DBHelper(this).getWritableDb()).newSession();

        // Users who already agreed get the SDKs here; others get them when initSdk is called on
        // consent.
        if (MyUtils.isAgreePrivacy()) {
            initSdk(this);
        }
    }

    /**
     * Server from system property "yssound.server" (default BuildConfig.HOST_URL). When it is set,
     * requests to the fixed hosts the code names go to that server instead.
     */
    private void initHttp() {
        // An unset property means no rewriting and the build's own host.
        String server = System.getProperty("yssound.server");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (server != null) {
            // HttpUrl.get throws on a malformed server string, which would stop onCreate.
            HttpUrl target = HttpUrl.get(server);
            String soundHost = HttpUrl.get(BuildConfig.ORIGINAL_SOUND_HOST_URL).host();
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                HttpUrl url = request.url();
                // Only requests to the fixed address or the sound server's host are moved; scheme,
                // host and port come from the target while path and query are kept, so a call to
                // name/review keeps its path on the new server.
                if (url.host().equals("203.0.113.10") || url.host().equals(soundHost)) {
                    url = url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            });
        }
        // Glide images load through this same client via OkHttpLoader, so the rewrite applies to
        // them too.
        EasyConfig.with(builder.build())
                .setServer(server != null ? server : BuildConfig.HOST_URL)
                .into();
    }

    /**
     * 初始化需要用户同意隐私政策后才能启动的 SDK
     */
    public void initSdk(Application application) {
        // Bugly 异常捕捉
        CrashReport.initCrashReport(application, BuildConfig.BUGLY_ID, AppConfig.isDebug());

        // AI 模块：账号模块（我的页面的登录、用户信息）要在 init 之前开启
        FeatureAi.getInstance()
                .enableUserModule(true)
                .setOversea(BuildConfig.isGoogleVersion);
        // enableUserModule and setOversea are set before init so init sees them; initSDK then runs
        // with the device's Android ID.
        FeatureAi.getInstance().init(application);
        FeatureAi.getInstance().initSDK(DeviceUtils.getAndroidID());
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }
}
