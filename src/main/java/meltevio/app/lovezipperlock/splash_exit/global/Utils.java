/*
 * Static helpers shared across screens: the two promo document addresses, the in-memory exit app
 * list, typed getters and setters over one private preferences file, and a connectivity check.
 * Setters use apply, so any later read through these helpers sees the new value at once. The
 * address fields are not final, which lets PromoServer point them at its own port before downloads
 * begin.
 */
package meltevio.app.lovezipperlock.splash_exit.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import meltevio.app.lovezipperlock.splash_exit.modal.AppList;

/**
 * Promo server addresses, the exit list shared between screens, and the app's settings, all kept
 * in one preferences file.
 */
public class Utils {

    /** The promo server; the stand-in in stubs/ serves it on this machine. */
    public static String strURLExitHalf = "http://127.0.0.1:8642/applist.json";
    public static String strURLTabs = "http://127.0.0.1:8642/tabs.json";

    /**
     * Shared mutable state that SplashActivity and SkipActivity replace from the parser callback
     * on the UI thread; while it is empty, prefetchExitApps treats the list as not loaded and
     * downloads again.
     */
    public static ArrayList<AppList> exitAppLists = new ArrayList<AppList>();

    /**
     * PreferencesUtils opens the same file name, so both classes see the same keys.
     */
    public static final String PREF_FILE = "lovezipperlock_pref";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    public static int getPref(Context context, String key) {
        // Unset keys read as 0, which the background picker clamps to its first image and the
        // pendant picker uses as its first position.
        return prefs(context).getInt(key, 0);
    }

    public static void setPref(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolPref(Context context, String key) {
        // Unset keys read as false.
        return prefs(context).getBoolean(key, false);
    }

    public static void setBoolPref(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** An unset key gives the literal "null", which callers compare against. */
    public static String getPrefString(Context context, String key) {
        return prefs(context).getString(key, "null");
    }

    public static void setPrefString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Returns true only for a connected or connecting Wi-Fi or mobile network. Any other active
     * network type counts as offline.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active network, for example in airplane mode, isConnected is false and the
        // network types are not checked.
        boolean isConnected = activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();

        boolean isWiFi = false, isMobile = false;

        if (isConnected) {
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            isMobile = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
            isWiFi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
        }
        // On Wi-Fi alone, isConnected and isWiFi are true and isMobile is false, so the result is
        // true.
        return isConnected && (isMobile || isWiFi);
    }
}
