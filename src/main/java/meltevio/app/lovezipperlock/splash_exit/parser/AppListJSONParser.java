/*
 * Downloads promo JSON over HTTP and converts it into AppList, CategoryList and TabList objects.
 * getJSON is the blocking fetch used both by the exit-list download here and by TabActivity.
 * SelectAllAppsExit wraps fetch, parse and caching in a background thread and posts the result to
 * the calling activity's listener method, while SetTabListFromJSONArray reuses the app-list reader
 * for each category.
 */
package meltevio.app.lovezipperlock.splash_exit.parser;

import android.app.Activity;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import meltevio.app.lovezipperlock.splash_exit.global.PreferencesUtils;
import meltevio.app.lovezipperlock.splash_exit.modal.AppList;
import meltevio.app.lovezipperlock.splash_exit.modal.CategoryList;
import meltevio.app.lovezipperlock.splash_exit.modal.TabList;

/** Downloads and reads the promo server's JSON documents. */
public class AppListJSONParser {

    /**
     * Implemented by the activities that start a download; this class only ever calls
     * OnAppListReceivedExit.
     */
    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> jsonList);

        void OnAppListReceivedExit(ArrayList<AppList> jsonList);
    }

    /**
     * Downloads the app list off the main thread and keeps its JSON as exit_json. The activity,
     * an AppListListener, gets the list on the UI thread: an empty one when the download or the
     * JSON fails.
     */
    public void SelectAllAppsExit(final Activity activity, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<AppList> list = new ArrayList<AppList>();
                try {
                    String json = getJSON(url);
                    // The document must be an object with a data array; a missing key throws
                    // before the caching line, so this method stores only a document that parsed.
                    list = SetAppListPropertiesFromJSONArray(new JSONObject(json).getJSONArray("data"));
                    PreferencesUtils.getInstance(activity).setPrefString("exit_json", json);
                } catch (IOException | JSONException e) {
                    Log.e("AppListJSONParser", "app list: " + e);
                }
                // The inner Runnable needs a final variable, and list is reassigned inside the
                // try.
                final ArrayList<AppList> result = list;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((AppListListener) activity).OnAppListReceivedExit(result);
                    }
                });
            }
        }).start();
    }

    /** Blocks while it downloads; call it off the main thread. */
    public static String getJSON(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds each for connecting and for reading, so an unresponsive server ends in an
        // IOException instead of blocking the thread indefinitely.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Any status other than 200, for example 404, becomes an IOException, so callers
            // handle it like a network failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            // Runs on every path, including after the status error above.
            connection.disconnect();
        }
    }

    /**
     * Every object needs app_name, app_image and app_url, and one missing key fails the whole
     * array; an empty array gives an empty list.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray array) throws JSONException {
        ArrayList<AppList> list = new ArrayList<AppList>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject app = array.getJSONObject(i);
            list.add(new AppList(app.getString("app_name"), app.getString("app_image"), app.getString("app_url")));
        }
        return list;
    }

    /** Reads the "tabs" array of the tab document. */
    public ArrayList<TabList> SetTabListFromJSONArray(JSONArray tabs) throws JSONException {
        ArrayList<TabList> list = new ArrayList<TabList>();
        for (int i = 0; i < tabs.length(); i++) {
            JSONObject tab = tabs.getJSONObject(i);
            JSONArray categories = tab.getJSONArray("categories");
            ArrayList<CategoryList> categoryList = new ArrayList<CategoryList>();
            for (int j = 0; j < categories.length(); j++) {
                JSONObject category = categories.getJSONObject(j);
                // Each category's app_data goes through the same reader as the exit list, so its
                // apps need the same three keys.
                categoryList.add(new CategoryList(category.getString("orientation"),
                        SetAppListPropertiesFromJSONArray(category.getJSONArray("app_data"))));
            }
            // Tabs keep document order, which TabActivity uses as page order.
            list.add(new TabList(tab.getString("tab_name"), categoryList));
        }
        return list;
    }
}
