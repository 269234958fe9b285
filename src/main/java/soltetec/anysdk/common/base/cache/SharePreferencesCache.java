package soltetec.anysdk.common.base.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The channel's own saved values (its login), in a preferences file of their own.
 */
public class SharePreferencesCache {
    private final Context context;
    private SharedPreferences preferences;

    public SharePreferencesCache(Context context) {
        this.context = context;
    }

    /**
     * Opens the file; the other calls open it when it is not open yet.
     */
    public SharePreferencesCache init() {
        if (preferences == null) {
            preferences = context.getSharedPreferences("any_channel_cache", Context.MODE_PRIVATE);
        }
        return this;
    }

    public void putString(String key, String value) {
        init().preferences.edit().putString(key, value).apply();
    }

    public void clear() {
        init().preferences.edit().clear().apply();
    }
}
