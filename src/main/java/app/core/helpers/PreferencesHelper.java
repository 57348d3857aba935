package app.core.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's own settings file, "application_preferences" (first-visit flags,
 * unread counters). Callers may reopen {@link #preferences} from {@link #context} before reading.
 */
public class PreferencesHelper {

    public static final String FILE = "application_preferences";

    public Context context;
    public SharedPreferences preferences;

    public PreferencesHelper(Context context) {
        this.context = context;
        // MODE_PRIVATE: only this app can read the file.
        this.preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        // apply() writes to disk in the background; the new value is readable from preferences at
        // once.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
