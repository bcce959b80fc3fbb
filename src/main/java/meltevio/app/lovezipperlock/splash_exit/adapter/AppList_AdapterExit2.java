/*
 * Adapts a list of AppList items to rows of the list_appstore_exit2 layout, each with the app
 * name, a logo loaded through Glide and a blinking install label. It keeps the passed list by
 * reference and reads it on each count and bind, inflating a row only when none is offered for
 * reuse and keeping the looked-up children in a tagged ViewHolder.
 */
package meltevio.app.lovezipperlock.splash_exit.adapter;

import android.app.Activity;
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

public class AppList_AdapterExit2 extends BaseAdapter {

    private Activity mContext;
    private ArrayList<AppList> mListItem = new ArrayList<>();

    /**
     * mContext must be a non-null Activity; it is used for inflation, the animation and Glide, and
     * is not checked here.
     */
    public AppList_AdapterExit2(Activity mContext, ArrayList<AppList> applist) {
        this.mContext = mContext;
        this.mListItem = applist;
    }

    @Override
    public int getCount() {
        return mListItem.size();
    }


    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View vi, ViewGroup parent) {

        ViewHolder holder;
        if (vi == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            vi = inflater.inflate(R.layout.list_appstore_exit2, parent, false);
            holder = new ViewHolder();
            holder.logo = (ImageView) vi.findViewById(R.id.imglogo);
            holder.name = (TextView) vi.findViewById(R.id.txtname);
            holder.install = (TextView) vi.findViewById(R.id.txtInstall);
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.blink);
            holder.install.setAnimation(animation);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        // Both lookups index mListItem by position, which the list widget keeps below getCount.
        holder.name.setText(mListItem.get(position).getAppName());

        Glide.with(mContext)
                .load(mListItem.get(position).getAppImage())
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .crossFade()
                .into(holder.logo);
        System.gc();
        return vi;
    }

    /**
     * Holds the three child views found once per inflated row.
     */
    static class ViewHolder {
        ImageView logo;
        TextView name;
        TextView install;

    }
}
