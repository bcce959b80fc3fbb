/*
 * Robolectric tests for the splash, start, exit and more-apps tab screens, run against a local
 * HTTP server from PromoServer that serves the promo app lists. setUp empties the static
 * Utils.exitAppLists so an earlier test's list does not count, and starts the server; tearDown
 * stops it. Downloads are awaited with PromoServer.idleUntil on a condition, not assumed done.
 * Offline runs clear the active network in the ConnectivityManager shadow. The "exit_json"
 * preference holds an exit list, which the screens keep when online and read when offline.
 */
package meltevio.app.lovezipperlock.splash_exit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import meltevio.app.lovezipperlock.PromoServer;
import meltevio.app.lovezipperlock.R;
import meltevio.app.lovezipperlock.lock.SettingActivity;
import meltevio.app.lovezipperlock.splash_exit.adapter.TabListAdapter;
import meltevio.app.lovezipperlock.splash_exit.global.PreferencesUtils;
import meltevio.app.lovezipperlock.splash_exit.global.Utils;
import meltevio.app.lovezipperlock.splash_exit.modal.AppList;

@RunWith(RobolectricTestRunner.class)
public class PromoScreensTest {

    /**
     * Started fresh for each test and stopped after it.
     */
    HttpServer server;
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The list is static and shared by all screens and tests, so it is reset before each test.
        Utils.exitAppLists = new ArrayList<AppList>();
        server = PromoServer.start();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    /** Returns the network that was active, to go online again. */
    private NetworkInfo goOffline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network info the screens take the device as offline; the returned info
        // lets a test restore it later.
        shadowOf(cm).setActiveNetworkInfo(null);
        return online;
    }

    private Intent nextStarted() {
        // Each call takes the oldest recorded start off the queue, and gives null when none is
        // left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void launcherPrefetchesExitListThenOpensStartScreen() throws Exception {
        // The package's launcher intent must open SplashActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertOpens(SplashActivity.class, launch);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Waits until the splash screen's download fills the shared list, which the server gives
        // as 14 entries.
        PromoServer.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !Utils.exitAppLists.isEmpty();
            }
        });
        assertEquals(14, Utils.exitAppLists.size());
        assertTrue(PreferencesUtils.getInstance(app).getPrefString("exit_json").contains("Heart Launcher"));
        // Moves the main looper clock on by SPLASH_DELAY so the delayed step runs, opening
        // SkipActivity and finishing the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY));
        assertOpens(SkipActivity.class, nextStarted());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startScreenButtonsAndBack() {
        goOffline();
        SkipActivity skip = Robolectric.buildActivity(SkipActivity.class).setup().get();
        skip.findViewById(R.id.btnStart).performClick();
        assertOpens(SettingActivity.class, nextStarted());
        skip.findViewById(R.id.btnMoreApps).performClick();
        assertOpens(TabActivity.class, nextStarted());
        // Back from the start screen opens the exit screen and finishes the start screen.
        skip.onBackPressed();
        assertOpens(ExitActivity.class, nextStarted());
        assertTrue(skip.isFinishing());
    }

    private ExitActivity exitScreen() throws Exception {
        // Returns once the recommend grid has an adapter, meaning the download has been handled.
        final ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        PromoServer.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return exit.recommendGrid.getAdapter() != null;
            }
        });
        return exit;
    }

    @Test
    public void exitScreenOnlineSplitsDownloadedListAndKeepsIt() throws Exception {
        ExitActivity exit = exitScreen();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.loutApps).getVisibility());
        // The 14 downloaded entries are split 6, 4 and 4 across the three grids.
        assertEquals(6, exit.recommendGrid.getAdapter().getCount());
        assertEquals(4, exit.awesomeGrid.getAdapter().getCount());
        assertEquals(4, exit.likeGrid.getAdapter().getCount());
        assertTrue(PreferencesUtils.getInstance(app).getPrefString("exit_json").contains("Rose Lock"));

        // With 6 and 4 items in the grids before it, position 1 of likeGrid is the twelfth entry,
        // which opens the store page of app12.
        exit.likeGrid.performItemClick(null, 1, 1);
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app12", open.getDataString());
    }

    @Test
    public void exitScreenOfflineShowsKeptListAndRefusesClicks() {
        // Builds a kept list of 8 entries, A0 to A7, each with an empty image and its own URL, and
        // stores it as exit_json.
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int i = 0; i < 8; i++) {
            json.append(i == 0 ? "" : ",").append("{\"app_name\":\"A").append(i)
                    .append("\",\"app_image\":\"\",\"app_url\":\"https://x/").append(i).append("\"}");
        }
        PreferencesUtils.getInstance(app).setPrefString("exit_json", json.append("]}").toString());
        goOffline();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Offline, the 8 kept entries fill 6 recommended and 2 awesome, leaving none for likeGrid,
        // which is hidden.
        assertEquals(6, exit.recommendGrid.getAdapter().getCount());
        assertEquals(2, exit.awesomeGrid.getAdapter().getCount());
        assertEquals(View.GONE, exit.likeGrid.getVisibility());

        exit.recommendGrid.performItemClick(null, 0, 0);
        // Clicking an app while offline shows a toast instead of opening the store.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitScreenHidesAppsWhenDownloadFails() throws Exception {
        // Appending ".missing" to the shared URL makes the download fail, so the grid gets an
        // empty adapter and the apps area is hidden.
        Utils.strURLExitHalf += ".missing";
        ExitActivity exit = exitScreen();
        assertEquals(0, exit.recommendGrid.getAdapter().getCount());
        assertEquals(View.GONE, exit.findViewById(R.id.loutApps).getVisibility());
    }

    @Test
    public void exitScreenButtons() {
        goOffline();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(R.id.btnRate).performClick();
        // Rate opens the market page of the app's own package.
        assertEquals("market://details?id=meltevio.app.lovezipperlock", nextStarted().getDataString());
        // No goes back to the start screen and finishes; Yes, on a second screen, only finishes.
        exit.findViewById(R.id.btnNo).performClick();
        assertOpens(SkipActivity.class, nextStarted());
        assertTrue(exit.isFinishing());

        ExitActivity leaving = Robolectric.buildActivity(ExitActivity.class).setup().get();
        leaving.findViewById(R.id.btnYes).performClick();
        assertTrue(leaving.isFinishing());
    }

    private View page(ViewPager pager, int position) {
        // Selecting the page and idling creates its fragment; instantiateItem then returns that
        // same fragment, whose view holds the page.
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    @Test
    public void tabsShowListOrGridByOrientationAndBanners() throws Exception {
        final TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // The banner pager gets its adapter only after the download, so the test waits for it.
        PromoServer.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return tabs.vpBanner.getAdapter() != null;
            }
        });
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) tabs.vpTabs.getAdapter();
        // Two tab pages, the second titled "New".
        assertEquals(2, pages.getCount());
        assertEquals("New", pages.getPageTitle(1));

        RecyclerView list = (RecyclerView) page(tabs.vpTabs, 0).findViewById(R.id.rvAppList);
        assertEquals(6, list.getAdapter().getItemCount());
        // The first page shows a plain list of 6 rows, whose first row opens app1; the second page
        // shows a 3-column grid.
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        View row = list.getChildAt(0);
        assertEquals("Heart Zipper", ((TextView) row.findViewById(R.id.txtname)).getText().toString());
        assertTrue(row.findViewById(R.id.txtRating) != null);
        row.findViewById(R.id.card_view).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app1", nextStarted().getDataString());
        TabListAdapter rows = (TabListAdapter) list.getAdapter();
        // Passing the list the adapter already holds must still leave all 6 rows.
        rows.resetAppList(ReflectionHelpers.<ArrayList<AppList>>getField(rows, "appList"));
        assertEquals("reset with the list it holds", 6, rows.getItemCount());

        RecyclerView grid = (RecyclerView) page(tabs.vpTabs, 1).findViewById(R.id.rvAppList);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Couple Editor", ((TextView) grid.getChildAt(0).findViewById(R.id.txtname)).getText().toString());

        // Two banners; clicking the second opens app2.
        assertEquals(2, tabs.vpBanner.getAdapter().getCount());
        page(tabs.vpBanner, 1).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app2", nextStarted().getDataString());
    }

    @Test
    public void tabsOfflineSayNoConnection() {
        goOffline();
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // Offline, the tab screen shows a toast and sets no pager adapter.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(null, tabs.vpTabs.getAdapter());
    }

    @Test
    public void networkChangeLoadsTheScreenAgain() throws Exception {
        NetworkInfo online = goOffline();
        final ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Offline, the exit screen sets no adapter.
        assertEquals(null, exit.recommendGrid.getAdapter());

        // Restoring the saved network and sending CONNECTIVITY_ACTION makes the screen load again,
        // giving 6 recommended apps.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        PromoServer.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return exit.recommendGrid.getAdapter() != null;
            }
        });
        assertEquals(6, exit.recommendGrid.getAdapter().getCount());
    }
}
