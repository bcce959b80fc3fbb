/*
 * Builds list rows the same way AppList_AdapterExit does, but from the list_appstore_exit1 layout:
 * one row per AppList with a name, a Glide-loaded logo and a blinking install label. The
 * constructor stores the given list rather than a copy, so changes the caller makes to it appear
 * the next time rows are counted or drawn. New rows are inflated only when no view comes back for
 * reuse, and the ViewHolder tagged onto each row saves repeating the child lookups.
 */
package meltevio.app.lovezipperlock.splash_exit.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import meltevio.app.lovezipperlock.R;
import meltevio.app.lovezipperlock.splash_exit.modal.AppList;

public class AppList_AdapterExit1 extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater ;
    ArrayList<AppList> appList = new ArrayList<>();
    int screenWidth;

    public AppList_AdapterExit1(Activity a, ArrayList<AppList> applist) {
        this.activity = a;
        this.appList = applist;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View vi, ViewGroup parent) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;

        ViewHolder holder;
        // Without a recycled view, the row is inflated with parent for layout params but not
        // attached, since the list widget attaches it itself.
        if (vi == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            vi = inflater.inflate(R.layout.list_appstore_exit1, parent, false);
            holder = new ViewHolder();
            holder.logo = (ImageView) vi.findViewById(R.id.imglogo);
            holder.name = (TextView) vi.findViewById(R.id.txtname);
            holder.install = (TextView) vi.findViewById(R.id.txtInstall);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.blink);
            // The blink animation is set once per created row; reused rows keep it.
            holder.install.setAnimation(animation);
            vi.setTag(holder);
        } else {

            // The tag set at creation holds this row's children.
            holder = (ViewHolder) vi.getTag();
        }

        holder.name.setText(appList.get(position).getAppName());
        Glide.with(activity)
                .load(appList.get(position).getAppImage())
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .crossFade()
                .into(holder.logo);
        System.gc();
        return vi;
    }

    private static class ViewHolder {
        ImageView logo;
        TextView name;
        TextView install;

    }
}
