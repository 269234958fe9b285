/*
 * Resolves resource ids at run time from their names within the host app's package, with each
 * public getter fixing the resource type. getIdentifier returns 0 when no resource of that name
 * and type exists, so callers should check for 0 before they use an id.
 */
package com.soltetec.mambasdk.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's package, so the SDK's code needs no R class.
 */
public class DpsResourceUtil {

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getMipmapId(Context context, String name) {
        return getIdentifier(context, name, "mipmap");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }
}
