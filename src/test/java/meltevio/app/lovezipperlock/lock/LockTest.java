/*
 * Robolectric tests that drive the lock feature as a user would: the settings switches, the
 * background and pendant pickers, and then the zipper lock screen's touch, key and phone-state
 * handling. setUp posts a sticky battery broadcast with level 57 and registers the click sound
 * with the media player shadow. The two helpers build a settings screen with the lock on and a
 * lock screen laid out at a fixed 1000 by 1800 size. The gesture tests use absolute coordinates
 * against that size. Choices made in one activity are read by activities built later in the same
 * test.
 */
package meltevio.app.lovezipperlock.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import meltevio.app.lovezipperlock.R;
import meltevio.app.lovezipperlock.lock.receiver.MyService;

@RunWith(RobolectricTestRunner.class)
public class LockTest {

    /**
     * The test application, used to send broadcasts and to read the services and activities it
     * records as started.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // A sticky broadcast is handed at once to a later registration for ACTION_BATTERY_CHANGED,
        // so the lock screen can read level 57 and show "57%".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57));
        // Registers a 100 ms duration with no preparation delay for the click sound's resource
        // URI. This lets a player built from R.raw.click prepare and play under Robolectric, which
        // the unlock test checks.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.click),
                new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Switches the lock on from the settings screen, as the user does. */
    private SettingActivity settingsWithLockOn() {
        // setup() runs create, start and resume, so the switch below acts on a fully started
        // screen.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((Switch) settings.findViewById(R.id.swLock)).setChecked(true);
        return settings;
    }

    private ZipperActivity lockScreen() {
        // A built activity has no real layout size, so the root is measured and laid out at
        // exactly 1000 by 1800. In the touch tests, x 500 is the middle of that width and y 1700
        // is near the bottom.
        ZipperActivity lock = Robolectric.buildActivity(ZipperActivity.class).setup().get();
        lock.rootLayout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        lock.rootLayout.layout(0, 0, 1000, 1800);
        return lock;
    }

    private static int shownResource(View image) {
        // The shadow of the shown drawable records the resource id it was loaded from, so tests
        // compare the shown image with R.drawable ids.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same and meta state is 0; x and y are relative to the
        // view that gets the event.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void lockSwitchStartsServiceAndScreenOffOpensLock() {
        settingsWithLockOn();
        // Switching the lock on must start MyService, which Robolectric only records.
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Because a recorded startService does not run the service, it is built and started by
        // hand, with flags 0 and start id 1, so that its screen-off handling exists.
        Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling the main looper delivers the screen-off broadcast before the started activity is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ZipperActivity.class.getName(), started.getComponent().getClassName());
        // Starting an activity from outside an activity needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(lockScreen().isFinishing());
    }

    @Test
    public void lockSwitchedOffClosesLockScreenAtOnce() {
        ((Switch) settingsWithLockOn().findViewById(R.id.swLock)).setChecked(false);
        // With the lock switched off, a lock screen closes itself during setup.
        assertTrue(Robolectric.buildActivity(ZipperActivity.class).setup().get().isFinishing());
    }

    @Test
    public void lockScreenShowsTimeDateBatteryAndChosenLook() {
        // Sets a name shown in pink, then picks the third background and the fourth pendant, which
        // the lock screen must show as bg_3 and ppp_11.
        SettingActivity settings = settingsWithLockOn();
        ((Switch) settings.findViewById(R.id.swName)).setChecked(true);
        ((EditText) settings.findViewById(R.id.etName)).setText("Mia");
        settings.findViewById(R.id.rbPink).performClick();
        settings.findViewById(R.id.btnSaveName).performClick();

        BackgroundActivity backgrounds = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        ((GridView) backgrounds.findViewById(R.id.gvFrames)).getChildAt(2).findViewById(R.id.iv_bg).performClick();
        PendantActivity pendants = Robolectric.buildActivity(PendantActivity.class).setup().get();
        ((GridView) pendants.findViewById(R.id.gvFrames)).getChildAt(3).findViewById(R.id.iv_bg).performClick();

        ZipperActivity lock = lockScreen();
        View root = lock.rootLayout;
        // Time as two digits, a colon and two digits, and the date as two digits, a word and two
        // digits.
        assertTrue(((TextView) root.findViewById(R.id.textView2)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(((TextView) root.findViewById(R.id.date)).getText().toString().matches("\\d\\d \\S+ \\d\\d"));
        assertEquals("57%", ((TextView) root.findViewById(R.id.bettry)).getText().toString());
        TextView name = (TextView) root.findViewById(R.id.user_name);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("Mia", name.getText().toString());
        assertEquals(Color.parseColor("#FFFF4081"), name.getCurrentTextColor());
        assertEquals(R.drawable.bg_3, shownResource(root.findViewById(R.id.main_image)));
        assertEquals(R.drawable.ppp_11, shownResource(root.findViewById(R.id.zipImageView_zip)));

        ((Switch) Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.swName)).setChecked(false);
        // A fresh settings screen turns the name off, and a freshly built lock screen must then
        // hide it.
        assertEquals(View.GONE, lockScreen().rootLayout.findViewById(R.id.user_name).getVisibility());
    }

    @Test
    public void unzipToTheBottomUnlocksWithClickAndAd() {
        settingsWithLockOn();
        ZipperActivity lock = lockScreen();
        View zip = lock.rootLayout.findViewById(R.id.zipImageView);
        // Dragging down the middle from y 100 shows zip_5 at y 900 and zip_9 at y 1700; lifting at
        // 1700 unlocks.
        touch(zip, MotionEvent.ACTION_DOWN, 500, 100);
        touch(zip, MotionEvent.ACTION_MOVE, 500, 900);
        assertEquals(R.drawable.zip_5, shownResource(zip));
        touch(zip, MotionEvent.ACTION_MOVE, 500, 1700);
        assertEquals(R.drawable.zip_9, shownResource(zip));
        touch(zip, MotionEvent.ACTION_UP, 500, 1700);

        assertTrue(lock.isFinishing());
        assertTrue(lock.clickPlayer.isPlaying());
        // The stub ad marks itself not loaded when shown and then reports dismissal at once, so
        // isAdLoaded is true only if the lock screen loads again on dismissal.
        InterstitialAd ad = ReflectionHelpers.getField(lock, "interstitialAdFB");
        assertTrue("reloaded after the shown ad was dismissed", ad.isAdLoaded());
    }

    @Test
    public void earlyLiftOrDragOutsideTheBandDoesNotUnlock() {
        settingsWithLockOn();
        ZipperActivity lock = lockScreen();
        View zip = lock.rootLayout.findViewById(R.id.zipImageView);
        touch(zip, MotionEvent.ACTION_DOWN, 500, 100);
        // Lifting at y 1000, short of the bottom, resets the zip to zip_1.
        touch(zip, MotionEvent.ACTION_MOVE, 500, 1000);
        touch(zip, MotionEvent.ACTION_UP, 500, 1000);
        assertEquals(R.drawable.zip_1, shownResource(zip));

        // A full drag at x 100, outside the middle band, also leaves zip_1 and does not unlock.
        touch(zip, MotionEvent.ACTION_DOWN, 100, 100);
        touch(zip, MotionEvent.ACTION_MOVE, 100, 1700);
        touch(zip, MotionEvent.ACTION_UP, 100, 1700);
        assertEquals(R.drawable.zip_1, shownResource(zip));
        assertFalse(lock.isFinishing());
    }

    @Test
    public void powerVolumeAndHomeKeysAreSwallowed() {
        settingsWithLockOn();
        ZipperActivity lock = lockScreen();
        for (int key : new int[] {KeyEvent.KEYCODE_POWER, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN,
                KeyEvent.KEYCODE_VOLUME_MUTE, KeyEvent.KEYCODE_HOME}) {
            // Each of these keys must be consumed (true), while back is passed on (false).
            assertTrue(lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
        }
        assertFalse(lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void ringingClosesLockAndIdleAfterRingReopensIt() {
        settingsWithLockOn();
        // A first lock screen is unlocked and destroyed before the shown one, so the single reopen
        // checked below proves the destroyed one no longer reacts.
        ActivityController<ZipperActivity> unlocked = Robolectric.buildActivity(ZipperActivity.class).setup();
        unlocked.get().finish();
        unlocked.destroy();
        ActivityController<ZipperActivity> shown = Robolectric.buildActivity(ZipperActivity.class).setup();
        ZipperActivity lock = shown.get();
        // Drops the starts recorded during setup, so the next read sees only the reopen.
        shadowOf(app).clearNextStartedActivities();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call must finish the lock screen and hide its root.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(lock.isFinishing());
        assertEquals(View.GONE, lock.rootLayout.getVisibility());

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Going idle after ringing reopens the lock screen exactly once.
        assertEquals(ZipperActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull("reopened once, not by the lock screen unlocked before", shadowOf(app).getNextStartedActivity());

        shown.destroy();
        // After the shown screen is destroyed, a ring and idle start nothing.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNull("the closed lock screen no longer listens", shadowOf(app).getNextStartedActivity());
    }
}
