/* Stand-in for com.hjq.toast (Toaster library): only the members this app calls. */
package com.hjq.toast;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.hjq.toast.config.IToastInterceptor;

/** Shows Android toasts on the main thread; init(Application) first. */
public final class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static Application sApplication;
    private static IToastInterceptor sInterceptor;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static void setInterceptor(IToastInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    public static void show(Object object) {
        show(object != null ? object.toString() : "null");
    }

    /** A number that is no string resource is shown as the number. */
    public static void show(int id) {
        try {
            show(sApplication.getResources().getText(id));
        } catch (Resources.NotFoundException e) {
            show(String.valueOf(id));
        }
    }

    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils.init(Application) has not been called");
        }
        if (sInterceptor != null && sInterceptor.intercept(text)) {
            return;
        }
        // Long texts stay longer.
        int duration = text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Runnable task = () -> Toast.makeText(sApplication, text, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            HANDLER.post(task);
        }
    }
}
