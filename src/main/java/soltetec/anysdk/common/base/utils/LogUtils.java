/*
 * Wraps android.util.Log behind a static switch. d, debug_d and i write only after
 * setDebugLogModel(true), while both e overloads always write. The forms without a tag use the
 * fixed tag.
 */
package soltetec.anysdk.common.base.utils;

import android.util.Log;

/**
 * The aggregation layer's log. Debug lines are written only in debug log mode; errors always.
 */
public class LogUtils {
    private static final String TAG = "anysdk";
    private static boolean debugLogModel = false;

    public static void setDebugLogModel(boolean debug) {
        debugLogModel = debug;
    }

    public static void d(String tag, Object msg) {
        if (debugLogModel) {
            // String.valueOf turns a null message into "null" instead of throwing.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug_d(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String msg) {
        if (debugLogModel) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
}
