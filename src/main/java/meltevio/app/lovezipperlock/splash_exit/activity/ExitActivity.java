/*
 * Runs a full-screen exit prompt that also lists promoted apps in up to three grids. onCreate
 * binds the buttons and hidden sections, then setNetworkdetail starts a fetch through
 * AppListJSONParser when online, or parses JSON cached in preferences when offline. The fetch
 * result arrives in OnAppListReceivedExit, which stores it in the shared Utils.exitAppLists. Both
 * paths end in setRecyclerView, which splits one list by index into the three section lists behind
 * the grids and their click handlers. A connectivity receiver is registered only while the
 * activity is resumed.
 */
package meltevio.app.lovezipperlock.splash_exit.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import meltevio.app.lovezipperlock.R;
import meltevio.app.lovezipperlock.splash_exit.adapter.AppList_AdapterExit;
import meltevio.app.lovezipperlock.splash_exit.adapter.AppList_AdapterExit1;
import meltevio.app.lovezipperlock.splash_exit.adapter.AppList_AdapterExit2;
import meltevio.app.lovezipperlock.splash_exit.global.PreferencesUtils;
import meltevio.app.lovezipperlock.splash_exit.global.Utils;
import meltevio.app.lovezipperlock.splash_exit.modal.AppList;
import meltevio.app.lovezipperlock.splash_exit.parser.AppListJSONParser;
import meltevio.app.lovezipperlock.splash_exit.receiver.NetworkChangeReceiver;
import meltevio.app.lovezipperlock.splash_exit.view.ExpandableGridView;

public class ExitActivity extends Activity implements AppListJSONParser.AppListListener {

	ArrayList<AppList> recommendApps, awesomeApps, likeApps;
	AppListJSONParser jsonParser;
	private TextView btnRate;
	private LinearLayout loutApps;
	ExpandableGridView recommendGrid, awesomeGrid, likeGrid;
	private TextView no, yes;
	BroadcastReceiver networkReceiver;
	private PreferencesUtils pref;
	private TextView tv_recomm_app, tv_awsm_app, tv_like_app;
	/**
	 * Set by setRecyclerView before each displayList call; recommendCount and awesomeEnd are the
	 * loop limits displayList reads.
	 */
	int recommendCount, likeCount, awesomeEnd;

	private void bindConfirmExit() {

		no = (TextView) findViewById(R.id.btnNo);
		yes = (TextView) findViewById(R.id.btnYes);
		btnRate = (TextView) findViewById(R.id.btnRate);
		recommendGrid = (ExpandableGridView) findViewById(R.id.gvAppList);
		recommendGrid.setExpanded(true);
		awesomeGrid= (ExpandableGridView) findViewById(R.id.gvAppList1);
		awesomeGrid.setExpanded(true);
		likeGrid= (ExpandableGridView) findViewById(R.id.gvAppList2);
		likeGrid.setExpanded(true);
		tv_recomm_app = (TextView) findViewById(R.id.tv_recomm_app);
		tv_awsm_app = (TextView) findViewById(R.id.tv_awsm_app);
		tv_like_app = (TextView) findViewById(R.id.tv_like_app);
		// Titles and the apps container start hidden so nothing shows until a list is displayed.
		tv_recomm_app.setVisibility(View.GONE);
		tv_awsm_app.setVisibility(View.GONE);
		tv_like_app.setVisibility(View.GONE);
		loutApps = (LinearLayout) findViewById(R.id.loutApps);
		loutApps.setVisibility(View.GONE);
		// These lists back the three grids and are indexed by position in the item click handlers
		// set in onCreate.
		recommendApps = new ArrayList<AppList>();
		awesomeApps = new ArrayList<AppList>();
		likeApps = new ArrayList<AppList>();

		btnRate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Opens this app's store page; with no app to handle the market scheme,
				// startActivity throws ActivityNotFoundException, caught below to show a toast.
				final Uri uri=Uri.parse("market://details?id=" + getPackageName());
				Intent gotoPlay = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(gotoPlay);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
			}
		});

		yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});

		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Declining the exit opens SkipActivity and closes this screen.
				Intent in = new Intent(ExitActivity.this, SkipActivity.class);
				startActivity(in);
				finish();
			}
		});

	}

	/**
	 * Fills the three app sections: items 0-5, items 6 up to {@code awesomeEnd}, and items from 10 on.
	 */
	private void displayList(boolean recomm, boolean awsm, boolean like, ArrayList<AppList> jsonList) {
		if (recomm == true) {
			// The container is shown whenever the first section is, even when that section has
			// zero items.
			loutApps.setVisibility(View.VISIBLE);

			for (int i = 0; i < recommendCount; i++) {
				recommendApps.add(jsonList.get(i));
				Log.d("size", "setRecyclerView: " + recommendApps.size());
			}

			final AppList_AdapterExit recommendAdapter = new AppList_AdapterExit(this,recommendApps);

			// runOnUiThread runs the block at once on the main thread and otherwise posts it
			// there, so the adapter is attached on the main thread whichever thread calls
			// displayList.
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					recommendGrid.setAdapter(recommendAdapter);
				}
			});

			recommendGrid.setVisibility(View.VISIBLE);
			tv_recomm_app.setVisibility(View.VISIBLE);
		}
		else {
			recommendGrid.setVisibility(View.GONE);
			tv_recomm_app.setVisibility(View.GONE);
		}

		if(awsm==true){

			// Begins right after the six recommended items; with 8 items this takes indices 6 and
			// 7.
			for (int i = 6; i < awesomeEnd; i++) {
				awesomeApps.add(jsonList.get(i));
				Log.d("size", "setRecyclerView: " + awesomeApps.size());
			}

			final AppList_AdapterExit1 awesomeAdapter = new AppList_AdapterExit1(this,awesomeApps);

			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					awesomeGrid.setAdapter(awesomeAdapter);
				}
			});

			awesomeGrid.setVisibility(View.VISIBLE);
			tv_awsm_app.setVisibility(View.VISIBLE);
		}else{
			awesomeGrid.setVisibility(View.GONE);
			tv_awsm_app.setVisibility(View.GONE);
		}

		if(like==true){

			// Runs to the end of the list, so with 13 items this section gets indices 10 to 12.
			for (int i = 10; i < jsonList.size(); i++) {
				likeApps.add(jsonList.get(i));

				Log.d("size", "setRecyclerView: " + likeApps.size());
			}

			final AppList_AdapterExit2 likeAdapter = new AppList_AdapterExit2(this,likeApps);

			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					likeGrid.setAdapter(likeAdapter);
				}
			});


			likeGrid.setVisibility(View.VISIBLE);
			tv_like_app.setVisibility(View.VISIBLE);
		}else{
			likeGrid.setVisibility(View.GONE);
			tv_like_app.setVisibility(View.GONE);
		}

	}

	private boolean isOnline() {
		return Utils.isOnline(this);
	}


	private void requestAppList() {

		jsonParser.SelectAllAppsExit(this, Utils.strURLExitHalf);
	}

	private void setRecyclerView(ArrayList<AppList> array) {
		// Clearing first matters because displayList only appends; a second call, such as cached
		// data followed by a fetched result, would otherwise duplicate tiles.
		recommendApps.clear();
		awesomeApps.clear();
		likeApps.clear();

		// Worked splits: 4 items fill only the first section; 8 items give 6 and 2; 13 items give
		// 6, 4 and 3. Exactly 10 items take the middle branch with awesomeEnd 10 and no third
		// section.
		if(array.size()<6) {
			recommendCount = array.size();
			displayList(true,false,false,array);
		}else{
			recommendCount = 6;

			if(array.size()<=10){
				awesomeEnd = array.size();
				displayList(true,true,false,array);
			}else{
				awesomeEnd = 10;
				likeCount = array.size();
				displayList(true,true,true,array);
			}
		}

	}

	/** Shows the app list cached in preferences when there is no connection. */
	private void showMoreApps() {

		// The cached text must be a JSON object with a "data" array; an empty string, an empty
		// array or a JSONException leaves every section hidden as bindConfirmExit set them.
		String json = pref.getPrefString("exit_json");
		if (!TextUtils.isEmpty(json)) {
			JSONArray listArray = null;
			try {
				JSONObject jObject = new JSONObject(json);
				listArray = jObject.getJSONArray("data");
				if (listArray.length() != 0) {
					ArrayList<AppList> list = jsonParser.SetAppListPropertiesFromJSONArray(listArray);
					setRecyclerView(list);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}


	}



	@Override
	public void OnAppListReceived(ArrayList<AppList> jsonList) {

	}

	@Override
	public void OnAppListReceivedExit(ArrayList<AppList> jsonList) {

		if (jsonList != null && jsonList.size() > 0) {
			// A non-empty result replaces the shared list, which setNetworkdetail shows at once on
			// a later opening.
			Utils.exitAppLists = jsonList;
			setRecyclerView(Utils.exitAppLists);
		} else {
			// A null or empty result becomes an empty list so setRecyclerView's size checks work
			// without a null.
			Utils.exitAppLists = new ArrayList<AppList>();
			setRecyclerView(Utils.exitAppLists);
			// Must follow setRecyclerView, since displayList has just made the container visible
			// for the empty first section.
			loutApps.setVisibility(View.GONE);
		}


	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to be called before setContentView, which is why the window
		// setup comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);


		setContentView(R.layout.activity_back);


		jsonParser = new AppListJSONParser();
		pref = PreferencesUtils.getInstance(this);
		// Must run before setNetworkdetail and the listeners below, which use the views and lists
		// it creates.
		bindConfirmExit();

		setNetworkdetail();

		recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isOnline()) {
					// The online check comes first, so an offline tap only shows a toast; the
					// position indexes the same list the adapter was built from.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(recommendApps.get(position).getAppUrl()));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(ExitActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
				}
			}
		});

		awesomeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isOnline()) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(awesomeApps.get(position).getAppUrl()));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(ExitActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
				}
			}
		});

		likeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isOnline()) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(likeApps.get(position).getAppUrl()));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(ExitActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onResume, which creates and registers a new receiver each time the activity
		// resumes.
		unregisterReceiver(networkReceiver);
	}


	@Override
	protected void onResume() {
		super.onResume();
		networkReceiver = new NetworkChangeReceiver(this);
		registerReceiver(networkReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** Back is disabled; the user leaves through the buttons. */
	@Override
	public void onBackPressed() {
	}

	public void setNetworkdetail() {

		// Online, a fetch is started and any list kept from an earlier fetch is shown immediately;
		// offline, the preferences cache is used.
		if (isOnline()) {
			requestAppList();
			if (Utils.exitAppLists.size() > 0) {
				setRecyclerView(Utils.exitAppLists);
			} else {
				requestAppList();
			}

		} else {
			showMoreApps();
		}
	}

}
