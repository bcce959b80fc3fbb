/*
 * The launcher screen starts the exit-list prefetch, then after a fixed delay opens SkipActivity
 * and finishes itself. prefetchExitApps is shared with SkipActivity: the download runs on a
 * background thread, and the parser calls back into the passing activity's OnAppListReceivedExit,
 * which stores the list in Utils.exitAppLists. A connectivity receiver lives between onResume and
 * onPause.
 */
package meltevio.app.lovezipperlock.splash_exit.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

import meltevio.app.lovezipperlock.R;
import meltevio.app.lovezipperlock.splash_exit.global.Utils;
import meltevio.app.lovezipperlock.splash_exit.modal.AppList;
import meltevio.app.lovezipperlock.splash_exit.parser.AppListJSONParser;
import meltevio.app.lovezipperlock.splash_exit.receiver.NetworkChangeReceiver;

/** Launcher: prefetches the exit list, then opens the start screen after a short delay. */
public class SplashActivity extends Activity implements AppListJSONParser.AppListListener {

	/**
	 * Milliseconds to wait before the start screen opens, about two seconds.
	 */
	static final long SPLASH_DELAY = 2000;
	BroadcastReceiver networkReceiver;

	/**
	 * While online, and while Utils.exitAppLists is still empty, downloads the exit list; the
	 * parser also keeps it as exit_json for offline use. The activity's OnAppListReceivedExit
	 * stores the list in Utils.exitAppLists.
	 */
	static void prefetchExitApps(Activity activity) {
		// The activity passed in must implement AppListListener, because the parser casts it to
		// deliver the result; both callers do.
		if (Utils.isOnline(activity) && Utils.exitAppLists.isEmpty()) {
			new AppListJSONParser().SelectAllAppsExit(activity, Utils.strURLExitHalf);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		setNetworkdetail();

		// The runnable runs on the main thread after the delay, and finish after startActivity
		// keeps the splash out of the back stack, so pressing back on the start screen does not
		// return here.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(SplashActivity.this, SkipActivity.class));
				finish();
			}
		}, SPLASH_DELAY);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(networkReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		networkReceiver = new NetworkChangeReceiver(this);
		registerReceiver(networkReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public void setNetworkdetail() {
		prefetchExitApps(this);
	}

	@Override
	public void OnAppListReceived(ArrayList<AppList> jsonList) {

	}

	@Override
	public void OnAppListReceivedExit(ArrayList<AppList> jsonList) {
		// Replaces rather than merges the shared list; an empty result from a failed download
		// leaves the list empty, so a later prefetch retries.
		Utils.exitAppLists = jsonList;
	}
}
