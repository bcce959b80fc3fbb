/*
 * Drives a RecyclerView of AppList entries in one of two forms chosen by the orientation string.
 * With "1", rows come from list_appstore2 and carry a star image and a random rating between 4.3
 * and 4.8; with anything else, list_appstore1 items show name and logo only. onCreateViewHolder
 * picks the layout and the ViewHolder finds views to match it. onBindViewHolder fills name and
 * logo and, for "1", the rating. Tapping a card opens the item's URL through an ACTION_VIEW
 * intent.
 */
package meltevio.app.lovezipperlock.splash_exit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import meltevio.app.lovezipperlock.R;
import meltevio.app.lovezipperlock.splash_exit.modal.AppList;

public class TabListAdapter extends RecyclerView.Adapter<TabListAdapter.ViewHolder> {
    Context context;
    LayoutInflater inflater;
    View view;
    /**
     * Must not be null, since every branch calls equals on it.
     */
    private String orientation = "1";
    ArrayList<AppList> appList = new ArrayList<>();

    /**
     * The given list is held, not copied, so resetAppList and outside edits act on the caller's
     * list.
     */
    public TabListAdapter(Context mcontext, ArrayList<AppList> applistArray, String orientation) {
        this.context = mcontext;
        this.appList = applistArray;
        this.orientation = orientation;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(appList.get(position).getAppName());
        Glide.with(context)
                .load(appList.get(position).getAppImage())
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .crossFade()
                .into(holder.logo);

        if (orientation.equals("1")) {
            // A fresh rating is drawn on every bind, so a row scrolled away and back can show
            // another value.
            double option = new Random().nextDouble();
            // interval is 0.6, so interval times a value in [0, 1) plus 4.3 falls in [4.3, 4.9);
            // for example option 0.5 gives 4.6, formatted as "4.6".
            double interval = 4.9 - 4.3;
            // Locale.US keeps the dot decimal separator the cases below compare against
            String vote = String.format(Locale.US, "%.1f", (interval * option + 4.3));
            // "4.9", rounded up from just under it, shows as "4.8", the highest star image.
            switch (vote) {
                case "4.3":
                    holder.rating.setText("4.3");
                    holder.star.setImageResource(R.drawable.fstar4_3);
                    break;
                case "4.4":
                    holder.rating.setText("4.4");
                    holder.star.setImageResource(R.drawable.fstar4_4);
                    break;
                case "4.5":
                    holder.rating.setText("4.5");
                    holder.star.setImageResource(R.drawable.fstar4_5);
                    break;
                case "4.6":
                    holder.rating.setText("4.6");
                    holder.star.setImageResource(R.drawable.fstar4_6);
                    break;
                case "4.7":
                    holder.rating.setText("4.7");
                    holder.star.setImageResource(R.drawable.fstar4_7);
                    break;
                case "4.8":
                case "4.9":
                    holder.rating.setText("4.8");
                    holder.star.setImageResource(R.drawable.fstar4_8);
                    break;
            }

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every holder gets the layout that orientation picks.
        if (orientation.equals("1")) {
            view = inflater.inflate(R.layout.list_appstore2, parent, false);
        } else {
            view = inflater.inflate(R.layout.list_appstore1, parent, false);
        }
        return new ViewHolder(view);
    }

    public void resetAppList(ArrayList<AppList> applistArray) {
        // Copied first, so passing in the list already held keeps its items.
        ArrayList<AppList> newAppList = new ArrayList<>(applistArray);
        // Clearing and refilling in place alters the list object the constructor received, and
        // notifyDataSetChanged then rebinds all rows.
        appList.clear();
        appList.addAll(newAppList);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logo, star;
        TextView name, install, rating;
        LinearLayout cardView;

        public ViewHolder(View view) {
            super(view);
            logo = (ImageView) view.findViewById(R.id.imglogo);
            name = (TextView) view.findViewById(R.id.txtname);
            // In the grid layout star and rating stay null, which is why onBindViewHolder touches
            // them only under the same check.
            if (orientation.equals("1")) {
                star = (ImageView) view.findViewById(R.id.ivStar);
                rating = (TextView) view.findViewById(R.id.txtRating);
            }
            install = (TextView) view.findViewById(R.id.txtInstall);
            cardView = (LinearLayout) view.findViewById(R.id.card_view);
            // getAdapterPosition is read at click time, so the tap follows the item now at this
            // holder's place.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG)
                                .show();
                    }
                }
            });
        }
    }
}
