package soltetec.anysdk.common.base.cache;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The aggregation layer's values about the game and the player, kept in a preferences file.
 */
public class BaseCache {
    private static BaseCache instance;
    private final SharedPreferences preferences;

    private BaseCache(Application application) {
        preferences = application.getSharedPreferences("any_base_cache", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Application application) {
        instance = new BaseCache(application);
    }

    public static BaseCache getInstance() {
        return instance;
    }

    /**
     * Booleans stay booleans; anything else is kept as its text, null as "".
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? "" : value.toString());
        }
        editor.apply();
    }
}
