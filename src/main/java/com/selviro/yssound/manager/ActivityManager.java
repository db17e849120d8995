/*
 * Keeps a list of live activities in creation order by registering itself as the application's
 * lifecycle callback. onActivityCreated appends and onActivityDestroyed removes, so the last
 * element is always the newest activity not yet destroyed. init must run with the Application
 * before the list fills, and getApplication returns null until then. The single shared instance
 * serves the whole process, and the other lifecycle callbacks do nothing.
 */
package com.selviro.yssound.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : Activity 管理类：按创建顺序记录存活的 Activity
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityManager INSTANCE = new ActivityManager();

    /**
     * Oldest first, newest last. getTopActivity reads the tail and finishAllActivities walks a
     * copy.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    /**
     * Set by init, and null before it.
     */
    private Application mApplication;

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    private ActivityManager() {
    }

    public void init(Application application) {
        mApplication = application;
        // Only activities created after this registration are recorded.
        mApplication.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * 栈顶的 Activity：最后创建且还存活的那个；没有时为 null
     */
    public Activity getTopActivity() {
        // Example: A is created, then B, giving [A, B] and a top of B; after B is destroyed the
        // list is [A] and the top is A.
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * 销毁所有的 Activity
     */
    public void finishAllActivities() {
        // Loops over a snapshot, so the list can change during the loop without breaking
        // iteration.
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Skips activities already closing, so finish is not called twice on them.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Appends, so creation order is the list order that getTopActivity relies on.
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Removes by equality; an activity that is not in the list leaves it unchanged.
        mActivities.remove(activity);
    }
}
