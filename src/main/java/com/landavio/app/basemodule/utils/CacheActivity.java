package com.landavio.app.basemodule.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 存活的Activity集合, finished together when the app exits.
 */
public class CacheActivity {

    private static final List<Activity> activityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * Removes an activity that is going away from the list.
     */
    public static void finishSingleActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes every listed activity (the app exits).
     */
    public static void finishActivity() {
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }
}
