/*
 * Replacement for AndroidAutoSize (not served here): once started, every activity that is created
 * gets a density that makes the design size (application meta-data design_width_in_dp /
 * design_height_in_dp) fill the screen, by width or by height as AutoSizeConfig says. Without
 * the meta-data the density is left as it is.
 */
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

public final class AutoSize {

    private AutoSize() {
    }

    public static void initCompatMultiProcess(Context context) {
        final Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                autoConvertDensity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void autoConvertDensity(Activity activity) {
        Bundle meta;
        try {
            ApplicationInfo info = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            meta = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        String key = config.isBaseOnWidth() ? "design_width_in_dp" : "design_height_in_dp";
        // If the design size is missing or not positive, this leaves the density as it is and
        // reports nothing; the library's config check throws instead, asking for the value in the
        // manifest.
        if (meta == null || meta.getInt(key) <= 0) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int screen = config.isBaseOnWidth() ? metrics.widthPixels : metrics.heightPixels;
        if (!config.isUseDeviceSize() && !config.isBaseOnWidth()) {
            int statusBar = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (statusBar > 0) {
                screen -= activity.getResources().getDimensionPixelSize(statusBar);
            }
        }
        float density = (float) screen / meta.getInt(key);
        float fontScale = metrics.scaledDensity / metrics.density;
        metrics.density = density;
        metrics.scaledDensity = density * fontScale;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
