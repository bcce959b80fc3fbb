/*
 * Shows the apps of one tab in a RecyclerView. createInstance packs the TabList and tab position
 * into the fragment arguments. onCreateView reads them back, merges the app_data of every category
 * into one list in category order and takes the orientation from the first category.
 * setRecyclerView then binds a TabListAdapter with a one-column list or a three-column grid.
 */
package meltevio.app.lovezipperlock.splash_exit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import meltevio.app.lovezipperlock.R;
import meltevio.app.lovezipperlock.splash_exit.adapter.TabListAdapter;
import meltevio.app.lovezipperlock.splash_exit.modal.AppList;
import meltevio.app.lovezipperlock.splash_exit.modal.TabList;

public class AppListFragment extends Fragment {

    public static final String TAB_LIST_KEY = "ItemTabObject";
    public static final String TAB_POSITION = "TabPosition";
    TabList tabList;
    private int currentTab;

    private RecyclerView rvApplist;
    private ArrayList<AppList> lstAppLists;
    private TabListAdapter objTabListAdapter;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private String orientation;


    /**
     * onCreateView reads these arguments without a null check, so the fragment must be made
     * through this factory.
     */
    public static AppListFragment createInstance(TabList tabList, int tabPosition) {
        AppListFragment fragment = new AppListFragment();
        Bundle args = new Bundle();
        args.putParcelable(TAB_LIST_KEY, tabList);
        args.putInt(TAB_POSITION, tabPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_app_list, container, false);

        Bundle bundle = getArguments();
        this.tabList = bundle.getParcelable(TAB_LIST_KEY);
        this.currentTab = bundle.getInt(TAB_POSITION, -1);

        rvApplist = (RecyclerView) view.findViewById(R.id.rvAppList);
        gridLayoutManager = new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager = new LinearLayoutManager(getActivity());

        lstAppLists = new ArrayList<>();

        // With no categories, no adapter or layout manager is set and orientation stays null, so
        // setRecyclerView is not reached.
        if (tabList.getCategories() != null && tabList.getCategories().size() > 0) {

            // Only the first category decides the orientation for the whole merged list.
            orientation = tabList.getCategories().get(0).getOrientation();
            for (int i = 0; i < tabList.getCategories().size(); i++) {
                // Categories whose app_data is null or empty add nothing.
                if (tabList.getCategories().get(i).getApp_data() != null && tabList.getCategories().get(i).getApp_data().size() > 0) {
                    lstAppLists.addAll(tabList.getCategories().get(i).getApp_data());
                }
            }
            setRecyclerView();
        }
        return view;
    }


    private void setRecyclerView() {

        rvApplist.setVisibility(View.VISIBLE);
        // The adapter keeps lstAppLists itself, so resetAppList on it refills this fragment's
        // list.
        objTabListAdapter = new TabListAdapter(getActivity(), lstAppLists, orientation);
        // Matches the adapter's choice: "1" gives single-column rows with ratings, anything else
        // the grid.
        if (orientation.equals("1")) {
            rvApplist.setLayoutManager(linearLayoutManager);
        } else {
            rvApplist.setLayoutManager(gridLayoutManager);
        }
        rvApplist.setAdapter(objTabListAdapter);
    }
}
