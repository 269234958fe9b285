package com.soltetec.mambasdk.api;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the SDK's own screens, so that a finished login or a cancel can close all of them at once.
 */
public class ActivityStackManager {
    private static ActivityStackManager instance;
    private final Stack<Activity> activities = new Stack<>();

    public static synchronized ActivityStackManager getActivityStackManager() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.push(activity);
    }

    /**
     * Finishes every pushed screen, newest first, and forgets them.
     */
    public void popAllActivity() {
        while (!activities.isEmpty()) {
            Activity activity = activities.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
