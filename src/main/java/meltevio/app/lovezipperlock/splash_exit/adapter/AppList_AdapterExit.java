/*
 * Feeds an Android list widget with one row per AppList item, showing its name, a logo fetched by
 * Glide and a blinking install label. The caller's list is kept as is, so getCount and getView
 * read its current contents. Rows are inflated only when no recycled view is offered, and a
 * ViewHolder in the view's tag carries the found children into later reuse.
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

public class AppList_AdapterExit extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater ;
    ArrayList<AppList> appList = new ArrayList<>();
    int screenWidth;


    /**
     * The Activity must not be null; it is the context for inflation, resources, the animation and
     * Glide.
     */
    public AppList_AdapterExit(Activity a, ArrayList<AppList> applist) {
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
        // A null vi means there is nothing to recycle, so a row is inflated and its children are
        // looked up once; the blink animation is attached only here.
        if (vi == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            vi = inflater.inflate(R.layout.list_appstore_exit, parent, false);
            holder = new ViewHolder();
            holder.logo = (ImageView) vi.findViewById(R.id.imglogo);
            holder.name = (TextView) vi.findViewById(R.id.txtname);
            holder.install = (TextView) vi.findViewById(R.id.txtInstall);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.blink);
            holder.install.setAnimation(animation);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        holder.name.setText(appList.get(position).getAppName());
        // The launcher icon shows until the image loads; on reuse, the new load replaces the
        // view's earlier request.
        Glide.with(activity)
                .load(appList.get(position).getAppImage())
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .crossFade()
                .into(holder.logo);
        System.gc();
        return vi;
    }

    static class ViewHolder {
        ImageView logo;
        TextView name;
        TextView install;
    }
}
