/*
 * Keeps one shared instance bound to the application context and reads and writes strings in the
 * SDK's private preferences file.
 */
package com.soltetec.mambasdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences file. getInstance may be given null once a context has been given.
 */
public class DpsSharePreferenceUtil {
    private static final String FILE_NAME = "dps_sdk";
    private static DpsSharePreferenceUtil instance;
    private final Context context;
    private final SharedPreferences preferences;

    private DpsSharePreferenceUtil(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized DpsSharePreferenceUtil getInstance(Context context) {
        // A non-null context whose application context differs from the held one replaces the
        // instance. A null context keeps the current one, which is still null if no context was
        // ever given.
        if (context != null && (instance == null || instance.context != context.getApplicationContext())) {
            instance = new DpsSharePreferenceUtil(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns "" for a key never saved.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void saveString(String key, String value) {
        // apply writes to disk in the background, but a getString on this instance right after
        // already sees the value.
        preferences.edit().putString(key, value).apply();
    }
}
