/*
 * Robolectric runner that starts the app from its launcher intent, runs the main looper until the
 * splash starts the next activity, then starts that activity and prints what it shows. open builds
 * and sets up whichever activity an intent names, and printTexts walks the view tree of the
 * resulting screen. It reads Utils.strURLExitHalf as it stands and does not start PromoServer.
 */
package meltevio.app.lovezipperlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import meltevio.app.lovezipperlock.splash_exit.global.Utils;

/**
 * The README's start command (not part of the test run): does the host's part, launching the
 * manifest's launcher activity as Android would, runs the main looper until the splash has moved
 * on, and prints the screen then showing and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the manifest's launcher activity, so the first screen
        // is whichever one the manifest names.
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next = null;
        // Up to 100 rounds, each sleeping 50 ms of real time for background threads and advancing
        // the looper's clock by 50 ms, so the two-second splash delay passes after about 40
        // rounds; if no activity is started by then, next stays null.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Robolectric records the intent passed to startActivity instead of launching it, and
            // this reads that record.
            next = shadowOf(app).getNextStartedActivity();
        }
        System.out.println(splash.getClass().getSimpleName() + " finished: " + splash.isFinishing());
        Activity screen = open(next);
        // How many exit apps the prefetch stored, which is 0 when the download failed or has not
        // returned yet.
        System.out.println("Promo apps fetched from " + Utils.strURLExitHalf + ": " + Utils.exitAppLists.size());
        System.out.println("On screen: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The class named by the intent's component is loaded by reflection and must be an
        // Activity subclass.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, post-create, resume and visible, so the
        // receivers registered in onResume are in place.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void printTexts(View view) {
        // A view that is not visible hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are printed, and buttons are included because they extend TextView.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
