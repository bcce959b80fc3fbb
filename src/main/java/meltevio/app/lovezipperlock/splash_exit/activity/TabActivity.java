/*
 * The promo screen downloads the tab document on a background thread when online, then on the UI
 * thread turns its tabs array into one AppListFragment page each and its banners array into
 * SliderFragment pages. Two ViewPagers show them, each with its own PagesAdapter holding prebuilt
 * fragments and titles in parallel lists. A connectivity receiver is registered in onResume and
 * removed in onPause. Offline, nothing is downloaded and only a toast is shown.
 */
package meltevio.app.lovezipperlock.splash_exit.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

import meltevio.app.lovezipperlock.R;
import meltevio.app.lovezipperlock.splash_exit.fragment.AppListFragment;
import meltevio.app.lovezipperlock.splash_exit.fragment.SliderFragment;
import meltevio.app.lovezipperlock.splash_exit.global.Utils;
import meltevio.app.lovezipperlock.splash_exit.modal.TabList;
import meltevio.app.lovezipperlock.splash_exit.parser.AppListJSONParser;
import meltevio.app.lovezipperlock.splash_exit.receiver.NetworkChangeReceiver;

/** Promo tabs: one page of apps per tab of the tab document, and a slider of its banners. */
public class TabActivity extends FragmentActivity {

	/**
	 * vpTabs gets one page per tab and vpBanner one per banner; both stay without an adapter until
	 * the document arrives.
	 */
	ViewPager vpTabs, vpBanner;
	BroadcastReceiver networkReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab);
		vpTabs = (ViewPager) findViewById(R.id.vpTabs);
		vpBanner = (ViewPager) findViewById(R.id.vpBanner);
		setNetworkdetail();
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

	/** Downloads the tab document while online; its pages are built on the UI thread. */
	public void setNetworkdetail() {
		// Offline the screen stays empty, and this method does not try again later.
		if (!Utils.isOnline(this)) {
			Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// getJSON blocks on the network, which is why the download runs on its own
					// thread and not on the UI thread.
					final String json = AppListJSONParser.getJSON(Utils.strURLTabs);
					// Fragment and ViewPager work must happen on the UI thread, so the raw
					// document is posted back before it is parsed.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showTabs(json);
						}
					});
				} catch (IOException e) {
					// A failed download is only logged, which leaves both pagers empty.
					Log.e("TabActivity", "tab document: " + e);
				}
			}
		}).start();
	}

	private void showTabs(String json) {
		// The download can finish after the user has left, and no fragments are built for a
		// finishing activity.
		if (isFinishing()) {
			return;
		}
		try {
			JSONObject document = new JSONObject(json);
			// A missing key in any tab, category or app throws JSONException, which drops the
			// whole document rather than just that entry.
			ArrayList<TabList> tabs = new AppListJSONParser().SetTabListFromJSONArray(document.getJSONArray("tabs"));
			PagesAdapter tabPages = new PagesAdapter();
			for (int i = 0; i < tabs.size(); i++) {
				// Each tab's fragment also gets its index, so the third tab is created with 2.
				tabPages.add(AppListFragment.createInstance(tabs.get(i), i), tabs.get(i).getTab_name());
			}
			vpTabs.setAdapter(tabPages);

			// The tab pages are attached before banners are read, so a broken banners array still
			// leaves the tabs showing.
			JSONArray banners = document.getJSONArray("banners");
			PagesAdapter bannerPages = new PagesAdapter();
			for (int i = 0; i < banners.length(); i++) {
				JSONObject banner = banners.getJSONObject(i);
				bannerPages.add(SliderFragment.createInstance(banner.getString("banner_image"),
						banner.getString("banner_link")), null);
			}
			vpBanner.setAdapter(bannerPages);
		} catch (JSONException e) {
			Log.e("TabActivity", "tab document: " + e);
		}
	}

	/**
	 * Holds fragments created up front; getItem returns the stored instance instead of building a
	 * new one, and a page and its title share the same index.
	 */
	private class PagesAdapter extends FragmentStatePagerAdapter {
		final ArrayList<Fragment> pages = new ArrayList<Fragment>();
		final ArrayList<String> titles = new ArrayList<String>();

		PagesAdapter() {
			super(getSupportFragmentManager());
		}

		void add(Fragment page, String title) {
			pages.add(page);
			titles.add(title);
		}

		@Override
		public Fragment getItem(int position) {
			return pages.get(position);
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
	}
}
