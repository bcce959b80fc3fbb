/*
 * Shows a zipper-style lock screen as an overlay window added through WindowManager and unlocks
 * when the zipper strip is dragged far enough down. onCreate calls setUpLockScreen, which builds
 * the overlay, reads the screen, theme, vibration and pendant preferences, starts MyService,
 * registers a call-state listener and a battery receiver, and writes the time and date once.
 * TouchListener turns vertical drag position into a frame index for setImage, which updates both
 * image views and frameNumber; ACTION_UP then reads frameNumber to choose between resetting and
 * unlocking. StateListener closes the lock when a call rings and relaunches the activity when the
 * line goes idle again. onDestroy removes the overlay and undoes the registrations.
 */
package meltevio.app.lovezipperlock.lock;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import meltevio.app.lovezipperlock.R;
import meltevio.app.lovezipperlock.lock.receiver.LockLayer;
import meltevio.app.lovezipperlock.lock.receiver.MyService;
import meltevio.app.lovezipperlock.splash_exit.global.Utils;

public class ZipperActivity extends Activity {

    private TextView user_name;
    private ImageView main_image;
    Resources resources;
    WindowManager windowManager;
    Vibrator vibrator;
    MediaPlayer clickPlayer;
    /**
     * Despite the names, these hold the zip image view's size, not the screen's, and are
     * recomputed on every touch event.
     */
    private int mScreenHeight, mScreenWidth;
    /**
     * Horizontal band, from 2/5 to 3/5 of the view width, where touches count; with a width of
     * 1080 the integer division gives 216*2=432 and 216*3=648.
     */
    private int mStartWidthRange, mEndWidthRange;
    private ImageView zipImageView, zipImageView_zip;
    private InterstitialAd interstitialAdFB;
    /**
     * Boxed Booleans are unboxed in the touch handler and setUpLockScreen, so they must be
     * assigned from preferences before any touch.
     */
    Boolean screenOn, vibrationEnabled;

    /**
     * Ten zipper frames for zipImageView, indexed 0 to 9 by setImage in step with IMAGE_UNZIP1.
     */
    private int[] IMAGE_UNZIP = { R.drawable.zip_1, R.drawable.zip_2, R.drawable.zip_3, R.drawable.zip_4, R.drawable.zip_5,R.drawable.zip_6, R.drawable.zip_7, R.drawable.zip_8, R.drawable.zip_9,R.drawable.zip_10};

    /**
     * IMAGE_UNZIP1 is replaced in setUpLockScreen by the pendant set chosen in preferences.
     */
    private int[] IMAGE_UNZIP1 = { R.drawable.p_1, R.drawable.p_2, R.drawable.p_3, R.drawable.p_4, R.drawable.p_5, R.drawable.p_6, R.drawable.p_7, R.drawable.p_8, R.drawable.p_9, R.drawable.p_10};

    /**
     * This and the following arrays are the alternative pendant sets that Pendant_pref values 1 to
     * 5 copy into IMAGE_UNZIP1; each holds ten frames so the same indexes apply.
     */
    private int[] IMAGE_UNZIP2 = {R.drawable.pp_1, R.drawable.pp_2, R.drawable.pp_3, R.drawable.pp_4, R.drawable.pp_5, R.drawable.pp_6, R.drawable.pp_7, R.drawable.pp_8, R.drawable.pp_9, R.drawable.pp_10};

    private int[] IMAGE_UNZIP3 = {R.drawable.ppp_1, R.drawable.ppp_2, R.drawable.ppp_3, R.drawable.ppp_4, R.drawable.ppp_5, R.drawable.ppp_6, R.drawable.ppp_7, R.drawable.ppp_8, R.drawable.ppp_9, R.drawable.ppp_10};

    private int[] IMAGE_UNZIP4 = {R.drawable.ppp_11, R.drawable.ppp_12, R.drawable.ppp_13, R.drawable.ppp_14, R.drawable.ppp_15, R.drawable.ppp_16, R.drawable.ppp_17, R.drawable.ppp_18, R.drawable.ppp_19, R.drawable.ppp_20}; 
 
	private int[] IMAGE_UNZIP5 = {R.drawable.ppp_21, R.drawable.ppp_22, R.drawable.ppp_23, R.drawable.ppp_24, R.drawable.ppp_25, R.drawable.ppp_26, R.drawable.ppp_27, R.drawable.ppp_28, R.drawable.ppp_29, R.drawable.ppp_30};

    private int[] IMAGE_UNZIP6 = {R.drawable.ppp_31, R.drawable.ppp_32, R.drawable.ppp_33, R.drawable.ppp_34, R.drawable.ppp_35, R.drawable.ppp_36, R.drawable.ppp_37, R.drawable.ppp_38, R.drawable.ppp_39, R.drawable.ppp_40};


    /**
     * setImage stores index+1 here, so it reaches 9 after frame index 8 and 10 after index 9;
     * ACTION_UP unlocks when it is 9 or more.
     */
    private int frameNumber = 0;
    /**
     * True only when the current gesture began in the top quarter of the central band; ACTION_MOVE
     * ignores the finger otherwise.
     */
    private boolean isDownFromStart = false;

    /**
     * Used only by the ringing branch of StateListener, which unlocks it.
     */
    private LockLayer lockLayer;
    private StateListener phoneListener;

    Handler frameHandler;

    SharedPreferences vibrationPrefs;
    SharedPreferences lockPrefs;
    SharedPreferences shortcutPrefs;
    SharedPreferences.Editor prefsEditor;

    TextView timeTextView;
    TextView batteryTextView;
    TextView dateTextView;
 
    Typeface typeface;

    RelativeLayout rootLayout, patchLayout;
    SharedPreferences defaultPrefs;
    SharedPreferences themePrefs;
    /**
     * Default theme 1 is kept when the theme preference is missing; it decides whether a short
     * drag snaps back to frame 0.
     */
    int theme = 1;

    /**
     * Created with the activity, registered in setUpLockScreen and unregistered first thing in
     * onDestroy.
     */
    private BroadcastReceiver mbatinforeceiver = new BatteryReceiver();

    // Facebook Interstitial Ad
    private void loadFBInterstitialAd() {
        // The placement id comes from string resources; loading starts now so an ad can be ready
        // by the time the user unlocks.
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
               
            }

            @Override
            public void onAdLoaded(Ad ad) {
              
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloading after each dismissal lets a later unlock show a fresh ad; the other
                // callbacks do nothing.
                interstitialAdFB.loadAd();   // Reload the Interstitial Ad
            }
        });
        interstitialAdFB.loadAd();
    }

    /**
     * Everything the touch handler and onCreate rely on is assigned here (rootLayout, views,
     * preferences, vibrator, click player), so it must run before any touch arrives.
     */
    private void setUpLockScreen()
    {
        WindowManager.LayoutParams mParams;
        // From Android M on the overlay uses TYPE_TOAST; earlier releases use TYPE_SYSTEM_ALERT
        // and also request fullscreen; both show over the keyguard and dismiss it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_TOAST,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.TRANSLUCENT);


        } else {
            mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.TRANSLUCENT);



        }

        windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);

        // The lock UI lives in this layout rather than in the activity's content view, which is
        // why every later findViewById goes through rootLayout.
        rootLayout = new RelativeLayout(this.getBaseContext());

        // The same parameters are also applied to the activity's own window.
        getWindow().setAttributes(mParams);
        View.inflate(this, R.layout.activity_zip, rootLayout);

        // Adding through the application's WindowManager puts the overlay on screen; onDestroy
        // must remove it with the same manager or it stays visible.
        windowManager.addView(rootLayout, mParams);
        lockLayer = new LockLayer(rootLayout);

        //shared preferences
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = defaultPrefs.edit();
        lockPrefs = getSharedPreferences("MY_SHARED_PREF_lock", MODE_PRIVATE);
        screenOn = lockPrefs.getBoolean("SCREEN", false);

        themePrefs = getSharedPreferences("your_prefs", MODE_PRIVATE);
        // A missing key keeps the field default of 1.
        theme = themePrefs.getInt("theme", theme);

        shortcutPrefs = getSharedPreferences("MY_SHARED_PREF_shortcut", MODE_PRIVATE);
        vibrationPrefs = getSharedPreferences("MY_SHARED_PREF_vibration", MODE_PRIVATE);
        vibrationEnabled = vibrationPrefs.getBoolean("VIBRATION", false);

        resources = getResources();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // finish() only schedules closing, so the rest of this method still runs and onDestroy
        // later tears that setup down.
        if (!screenOn) {
            finish();
        }

        KeyguardManager mKeyGuardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock mLock = mKeyGuardManager.newKeyguardLock("keyguard");
        // The system keyguard is disabled so that only the zipper overlay stands between the user
        // and the device.
        mLock.disableKeyguard();

        // An intent carrying kill=1 also closes the activity, again after the remaining setup has
        // run.
        if(getIntent() != null) {
            if(getIntent().hasExtra("kill"))
            {
                if(getIntent().getExtras().getInt("kill")==1) {
                    finish();
                }
            }
        }

        // Any exception from starting MyService or registering the call listener is swallowed so
        // the lock screen still appears.
        try {
            startService(new Intent(ZipperActivity.this, MyService.class));
            TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Create a new PhoneStateListener
            phoneListener = new StateListener();
            TelephonyMgr.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        catch(Exception e)
        {

        }

        // BatteryReceiver is where batteryTextView gets assigned; setImage touches that field for
        // indexes 1 to 9.
        registerReceiver(mbatinforeceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // This player is released and replaced on unlock; onDestroy releases it only if it is not
        // playing.
        clickPlayer = MediaPlayer.create(getApplicationContext(), R.raw.click);

        //START CLOCK

        patchLayout = (RelativeLayout)rootLayout.findViewById(R.id.patch_layout);

        timeTextView = (TextView) rootLayout.findViewById(R.id.textView2);
        // BatteryReceiver passes this field to setTypeface too.
        typeface = Typeface.createFromAsset(getAssets(), "century.ttf");
        timeTextView.setTypeface(typeface, Typeface.BOLD);

        //END CLOCK

// Pendant Setting //


        int pendantSet = Utils.getPref(this,"Pendant_pref");
        // Pendant_pref 1 to 5 selects an alternative set; 0 or any other value leaves the default
        // p_ set in place.
        if (pendantSet == 0) {
            this.IMAGE_UNZIP1  = IMAGE_UNZIP1;
        } else if (pendantSet == 1) {
            this.IMAGE_UNZIP1 = IMAGE_UNZIP2;
        } else if (pendantSet == 2) {
            this.IMAGE_UNZIP1 = IMAGE_UNZIP3;
        } else if (pendantSet == 3) {
            this.IMAGE_UNZIP1 = IMAGE_UNZIP4;
        } else if (pendantSet == 4) {
            this.IMAGE_UNZIP1 = IMAGE_UNZIP5;
        } else if (pendantSet == 5) {
            this.IMAGE_UNZIP1 = IMAGE_UNZIP6;
        }



        //START SETTING UP PENDANT IMAGE

        zipImageView = (ImageView) rootLayout.findViewById(R.id.zipImageView);
        zipImageView_zip = (ImageView) rootLayout.findViewById(R.id.zipImageView_zip);
        // Both views start on frame 0 so the zipper appears closed.
        zipImageView.setImageResource(IMAGE_UNZIP[0]);
        zipImageView_zip.setImageResource(IMAGE_UNZIP1[0]);
        // FrameHandlerCallback sets frames from message.arg1 for any message this handler
        // receives.
        frameHandler = new Handler(new FrameHandlerCallback());
        // Only touches on zipImageView drive the zipper; the pendant view has no listener.
        zipImageView.setOnTouchListener(new TouchListener());
        //END SETTING UP PENDANT IMAGE

        final Calendar c = Calendar.getInstance();
        // Twelve-hour time without an AM/PM marker; it is set once here and nothing in this class
        // refreshes it.
        SimpleDateFormat df = new SimpleDateFormat("hh:mm");
        String formattedDate = df.format(c.getTime());
        timeTextView.setText(formattedDate);

//Date///

        dateTextView = (TextView) rootLayout.findViewById(R.id.date);
        // Two-digit day, abbreviated month and two-digit year, taken from the same Calendar
        // instance as the time.
        final String date1 = new SimpleDateFormat("dd MMM yy").format(c.getTime());
        dateTextView.setTypeface(typeface, Typeface.BOLD);
        dateTextView.setText(date1);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Power, both volume keys, mute and home are consumed; every other key returns false
        // without calling super, so it is not dispatched to the activity's views.
        if (event.getKeyCode() == KeyEvent.KEYCODE_POWER || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_POWER || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_MUTE || event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first because the lines below read views out of rootLayout, which
        // setUpLockScreen creates.
        setUpLockScreen();

// Ads ////
        loadFBInterstitialAd();
        user_name = (TextView) rootLayout.findViewById(R.id.user_name);
        main_image = (ImageView) rootLayout.findViewById(R.id.main_image);

// The name shows in its stored colour only when Name_pref is on and the stored text passes the
// "null" check; in every other case the view is GONE.
if(Utils.getBoolPref(this,"Name_pref")) {
    String nameText = Utils.getPrefString(this, "Name_text");
    int nameColor = Utils.getPref(this, "Name_text_color");
    if (nameText != "null") {
        user_name.setText(nameText);
        user_name.setTextColor(nameColor);
        user_name.setVisibility(View.VISIBLE);
    } else {
        user_name.setVisibility(View.GONE);
    }
}else {
    user_name.setVisibility(View.GONE);
}

     // Background Setting //

        int backgroundId = Utils.getPref(this,"Bg_pref");
        // Bg_pref holds a drawable resource id that is handed straight to setImageResource.
        main_image.setImageResource(backgroundId);
    }

    @Override
    public void onDestroy() {
        // The battery receiver is always unregistered, whereas the call listener and click player
        // below are released only conditionally.
        unregisterReceiver(mbatinforeceiver);
        // A listener that saw a ring stays until IDLE reopens the lock, and then stops itself.
        if (phoneListener != null && !phoneListener.wasRinging) {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        // A click still playing from the unlock is left to finish; any other player is released.
        if (clickPlayer != null && !clickPlayer.isPlaying()) {
            clickPlayer.release();
        }
        interstitialAdFB.destroy();
        super.onDestroy();

        // Removing the overlay is what clears the lock UI from the screen, since it does not live
        // in the activity's window.
        windowManager.removeView(rootLayout);
rootLayout.removeAllViews();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Maps a drag band index to a frame: both views get frame indexNumber and frameNumber becomes
     * indexNumber+1. Indexes outside 0 to 9 match no case and change nothing, which happens when
     * the finger moves past the bottom of the view. Case 0 does not touch batteryTextView; 1 to 8
     * show it and 9 hides it.
     */
    private void setImage(int indexNumber) {
        switch (indexNumber) {
            case 0:
                zipImageView.setImageResource(IMAGE_UNZIP[0]);
                zipImageView_zip.setImageResource(IMAGE_UNZIP1[0]);
                frameNumber = 1;
                patchLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                zipImageView.setImageResource(IMAGE_UNZIP[1]);
                zipImageView_zip.setImageResource(IMAGE_UNZIP1[1]);
                frameNumber = 2;
                patchLayout.setVisibility(View.VISIBLE);
                batteryTextView.setVisibility(View.VISIBLE);
                break;
            case 2:

                zipImageView.setImageResource(IMAGE_UNZIP[2]);
                zipImageView_zip.setImageResource(IMAGE_UNZIP1[2]);
                frameNumber = 3;
                patchLayout.setVisibility(View.VISIBLE);
                batteryTextView.setVisibility(View.VISIBLE);
                break;
            case 3:

                zipImageView.setImageResource(IMAGE_UNZIP[3]);
                zipImageView_zip.setImageResource(IMAGE_UNZIP1[3]);
                frameNumber = 4;
                patchLayout.setVisibility(View.VISIBLE);
                batteryTextView.setVisibility(View.VISIBLE);
                break;
            case 4:

                zipImageView.setImageResource(IMAGE_UNZIP[4]);
                zipImageView_zip.setImageResource(IMAGE_UNZIP1[4]);
                frameNumber = 5;
                patchLayout.setVisibility(View.VISIBLE);
                batteryTextView.setVisibility(View.VISIBLE);
                break;
            case 5:

                zipImageView.setImageResource(IMAGE_UNZIP[5]);
                zipImageView_zip.setImageResource(IMAGE_UNZIP1[5]);
                frameNumber = 6;
                patchLayout.setVisibility(View.VISIBLE);
                batteryTextView.setVisibility(View.VISIBLE);
                break;
            case 6:

                zipImageView.setImageResource(IMAGE_UNZIP[6]);
                zipImageView_zip.setImageResource(IMAGE_UNZIP1[6]);
                frameNumber = 7;
                patchLayout.setVisibility(View.VISIBLE);
                batteryTextView.setVisibility(View.VISIBLE);
                break;
            case 7:

                zipImageView.setImageResource(IMAGE_UNZIP[7]);
                zipImageView_zip.setImageResource(IMAGE_UNZIP1[7]);
                frameNumber = 8;
                patchLayout.setVisibility(View.VISIBLE);
                batteryTextView.setVisibility(View.VISIBLE);
                break;
            case 8:

                zipImageView.setImageResource(IMAGE_UNZIP[8]);
                zipImageView_zip.setImageResource(IMAGE_UNZIP1[8]);
                frameNumber = 9;
                patchLayout.setVisibility(View.VISIBLE);
                batteryTextView.setVisibility(View.VISIBLE);
                break;
            case 9:

                zipImageView.setImageResource(IMAGE_UNZIP[9]);
                zipImageView_zip.setImageResource(IMAGE_UNZIP1[9]);
                frameNumber = 10;
                patchLayout.setVisibility(View.VISIBLE);
                batteryTextView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Rewrites the battery label on each ACTION_BATTERY_CHANGED broadcast, looking the view up
     * again every time.
     */
    public class BatteryReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the level extra shows 0%.
            int level = intent.getIntExtra("level", 0);
            batteryTextView = (TextView) rootLayout.findViewById(R.id.bettry);
            batteryTextView.setText(Integer.toString(level) + "%");
            batteryTextView.setTypeface(typeface);


        }
    }

    /**
     * Turns a drag that starts at the top of the central strip into zipper frames and unlocks on
     * release once frame index 8 or later has been shown.
     */
    @SuppressLint("ClickableViewAccessibility")
    private class TouchListener implements View.OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            mScreenHeight = zipImageView.getHeight();
            mScreenWidth = zipImageView.getWidth();
            mStartWidthRange = mScreenWidth / 5 * 2;
            mEndWidthRange = mScreenWidth / 5 * 3;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Example with a 1000x800 view: a press counts only when x is strictly between
                    // 400 and 600 and y is below 200.
                    if (event.getY() < mScreenHeight / 4 && event.getX() > mStartWidthRange && event.getX() < mEndWidthRange) {

                        isDownFromStart = true;
                    } else {
                        isDownFromStart = false;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Moves outside the band, or in gestures that did not start in the target
                    // area, leave the current frame as it is.
                    if (event.getX() > mStartWidthRange && event.getX() < mEndWidthRange && isDownFromStart) {
                        if (vibrationEnabled) {
                            // Every qualifying move event starts a ten-second vibration; ACTION_UP
                            // cancels it.
                            vibrator.vibrate(10000);
                        }
                        // The height is split into nine integer bands; with a height of 900 each
                        // band is 100 px, so y=850 gives index 8, frameNumber 9, and an unlock on
                        // release.
                        int indexNumber = (int) (event.getY() / (mScreenHeight / 9));
                        if (theme != 1) {
                            setImage(indexNumber);
                        } else {
                            setImage(indexNumber);

                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // frameNumber below 9 means the last frame shown was index 7 or earlier, so
                    // the gesture resets instead of unlocking.
                    if (frameNumber < 9) {
                        frameNumber = 0;
                        // Only theme 1, the default, snaps back to frame 0.
                        if (theme == 1) {
                            setImage(0);
                        }
                        if (vibrationEnabled) {
                            vibrator.cancel();
                        }
                        break;
                    } else {
                        // The unlock path: reset the frame count, replay the click with a new
                        // player, stop vibration, close the activity and then try to show the ad.
                        frameNumber = 0;
                        isDownFromStart = true;

                        if (clickPlayer != null) {
                            clickPlayer.release();
                        }
                        clickPlayer = MediaPlayer.create(getApplicationContext(), R.raw.click);
                        clickPlayer.start();
                        // Cancelled regardless of vibrationEnabled.
                        vibrator.cancel();

                        finish();
                        showFBInterstitial();

                    }
                    break;
                default:
                    break;
            }

            // Returning true for every event, including ignored presses, keeps MOVE and UP events
            // coming to this listener.
            return true;
        }
    }

    /**
     * Shows the interstitial only when it has finished loading; otherwise the unlock goes ahead
     * with no ad.
     */
    private void showFBInterstitial()
    {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    /**
     * Unlike setImage, this stores message.arg1 itself in frameNumber rather than arg1+1, and it
     * has no bounds check on the index.
     */
    private class FrameHandlerCallback  implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            zipImageView.setImageResource(IMAGE_UNZIP[message.arg1]);
            zipImageView_zip.setImageResource(IMAGE_UNZIP1[message.arg1]);
            frameNumber = message.arg1;
return  false;
        }
    }

    /**
     * Gets the lock out of the way during calls and brings it back afterwards; registered in
     * setUpLockScreen.
     */
    class StateListener extends PhoneStateListener
    {
        boolean inCall = false;
        /**
         * Once set, the first IDLE relaunches this activity and this listener stops listening.
         */
        boolean wasRinging =  false;
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch(state){
                // After a ring, an idle state relaunches the lock activity whatever inCall holds,
                // and the listener then unregisters itself so it relaunches only once.
                case TelephonyManager.CALL_STATE_IDLE:
                    if(wasRinging && !inCall)
                    {
                       startActivity(new Intent(ZipperActivity.this,ZipperActivity.class));
                    }
                    else if(wasRinging && inCall)
                    {
                        startActivity(new Intent(ZipperActivity.this,ZipperActivity.class));
                    }
                    if (wasRinging) {
                        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_NONE);
                    }
                    break;
                // A ringing call closes this activity and unlocks the layer so the call screen can
                // be reached; wasRinging also keeps onDestroy from unregistering this listener.
                case TelephonyManager.CALL_STATE_RINGING:
                    finish();
                    lockLayer.unlock();
                    wasRinging =  true;
                    break;
                // Answering or placing a call closes the activity without unlocking the layer or
                // setting wasRinging.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    System.out.println("call Activity off hook");
                    finish();
                    break;
            }
        }
    }
}
