/*
 * Keeps a process-wide list of open activities behind one lazily created instance, so finishAll
 * can close every tracked screen at once. All list access synchronizes on that instance.
 */
package com.selviro.ai.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The module's open activities; each screen adds itself on create and removes itself on destroy.
 */
public class ActivityManager {

    private final List<Activity> activities = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return SingleTon.instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized void finishAll() {
        // Iterates a copy so that a removal on this thread during finish cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    private static final class SingleTon {
        private static final ActivityManager instance = new ActivityManager();
    }
}
