package com.tordabex.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities: each adds itself in onCreate and removes itself in onDestroy.
 */
public class ActivityRegistry {

    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void add(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Another name for add.
     */
    public static void register(Activity activity) {
        add(activity);
    }

    public static synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Another name for remove.
     */
    public static void unregister(Activity activity) {
        remove(activity);
    }

    /**
     * Finishes every open activity and empties the registry.
     */
    public static synchronized void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
