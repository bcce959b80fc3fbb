/*
 * Wraps the same preferences file as Utils, so a string saved here, such as exit_json, can be read
 * through Utils under the same key. Each getInstance call builds a new wrapper instead of reusing
 * one.
 */
package meltevio.app.lovezipperlock.splash_exit.global;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps promo data, such as the downloaded exit list (exit_json), in the app's preferences. */
public class PreferencesUtils {

    private final SharedPreferences prefs;

    private PreferencesUtils(Context context) {
        prefs = context.getSharedPreferences(Utils.PREF_FILE, Context.MODE_PRIVATE);
    }

    public static PreferencesUtils getInstance(Context context) {
        return new PreferencesUtils(context);
    }

    /** An unset key gives the empty string. */
    public String getPrefString(String key) {
        return prefs.getString(key, "");
    }

    public void setPrefString(String key, String value) {
        // apply commits to memory at once and writes to disk in the background, so a later read
        // sees the value immediately.
        prefs.edit().putString(key, value).apply();
    }
}
