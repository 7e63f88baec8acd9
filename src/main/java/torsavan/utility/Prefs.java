/*
 * Stores string settings in one private SharedPreferences file, reached through a lazily created
 * shared instance. Each call looks the file up again from the Context passed in, so no Context is
 * held.
 */
package torsavan.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings of the app, kept in its SharedPreferences.
 */
public class Prefs {

    private static final String PREFS_NAME = "torsavan";
    private static Prefs instance;

    public static Prefs getPrefInstance() {
        if (instance == null) {
            instance = new Prefs();
        }
        return instance;
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getValue(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public void setValue(Context context, String key, String value) {
        // apply writes to disk in the background, and a getValue right after it already sees the
        // new value.
        preferences(context).edit().putString(key, value).apply();
    }
}
