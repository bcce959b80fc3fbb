/*
 * The start screen routes to the lock settings, the promo tabs or the exit screen, and on creation
 * asks SplashActivity's prefetch to load the exit app list if it is still empty. A connectivity
 * receiver is registered in onResume and removed in onPause, so it lives only while the screen is
 * in the foreground. The download result comes back through OnAppListReceivedExit, which replaces
 * the shared Utils.exitAppLists.
 */
package meltevio.app.lovezipperlock.splash_exit.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import meltevio.app.lovezipperlock.R;
import meltevio.app.lovezipperlock.lock.SettingActivity;
import meltevio.app.lovezipperlock.splash_exit.global.Utils;
import meltevio.app.lovezipperlock.splash_exit.modal.AppList;
import meltevio.app.lovezipperlock.splash_exit.parser.AppListJSONParser;
import meltevio.app.lovezipperlock.splash_exit.receiver.NetworkChangeReceiver;

/** The start screen: "Start" opens the lock settings, "More apps" the promo tabs, back the exit screen. */
public class SkipActivity extends Activity implements AppListJSONParser.AppListListener {

	/**
	 * A new receiver is created on every onResume and onPause unregisters that same instance, so
	 * the two calls must stay paired.
	 */
	BroadcastReceiver networkReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skip);

		findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SkipActivity.this, SettingActivity.class));
			}
		});

		findViewById(R.id.btnMoreApps).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SkipActivity.this, TabActivity.class));
			}
		});

		setNetworkdetail();
	}

	/** ExitActivity's "No" brings the user back here, and its "Yes" leaves the app. */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, ExitActivity.class));
		// Finishing removes this screen from the back stack.
		finish();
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
		// Does nothing when offline or when the list is already loaded, for instance by the splash
		// screen, so the list is not downloaded twice.
		SplashActivity.prefetchExitApps(this);
	}

	@Override
	public void OnAppListReceived(ArrayList<AppList> jsonList) {

	}

	@Override
	public void OnAppListReceivedExit(ArrayList<AppList> jsonList) {
		// The parser calls this on the UI thread; a failed download passes an empty list, so the
		// next prefetch tries again.
		Utils.exitAppLists = jsonList;
	}
}
