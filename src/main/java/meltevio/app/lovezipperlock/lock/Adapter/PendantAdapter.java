/*
 * Lists pendant images by drawable resource ID and highlights the tile at selectedIndex with an
 * overlay. A tap on a tile's image reports its position to the FrameSelection callback, asks for a
 * redraw and records the position. getView then shows or hides each overlay by comparing its
 * position with that index. Each reused view keeps its child views in a ViewHolder stored as its
 * tag.
 */
package meltevio.app.lovezipperlock.lock.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import meltevio.app.lovezipperlock.R;

/**
 * Adapter showing selectable pendant images; the selected item is marked with an overlay.
 */
public class PendantAdapter extends BaseAdapter {
 
	private LayoutInflater inflater = null;
	FrameSelection frameSelectionListener;
	ArrayList<Integer> imageIds = new ArrayList<Integer>();
	/**
	 * Defaults to 0, so position 0 is highlighted before any call to selectedPosition.
	 */
	int selectedIndex;

	int screenWidth, screenHeight;

	private Activity activity;
 
	public PendantAdapter(Activity a, ArrayList<Integer> imageIds, FrameSelection frameSelectionListener) {
		activity = a; 
		this.imageIds = imageIds;
		this.frameSelectionListener = frameSelectionListener;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
 
	@Override
	public int getCount() {
		return imageIds.size();
		 
	}
 
	@Override
	public Object getItem(int position) {
		// Gives back the position, not the drawable ID held there.
		return position;
	}
 
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		DisplayMetrics displayMetrics = this.activity.getResources()
				.getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		if (convertView == null) {


				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_pendant, parent, false);

			// Applied only when a view is first inflated: half the screen width by half the height
			// minus 100 px, so 1080 x 1920 yields 540 x 860.
			convertView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / 2,
					screenHeight / 2 - 100));

			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_bg);
		    holder.overlay = (LinearLayout) convertView.findViewById(R.id.overImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.imageView.setImageResource(imageIds.get(position));
		// Replaced on every bind so that a reused view reports its current position rather than
		// the one it was first built for.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				frameSelectionListener.frameSelection(position);
				notifyDataSetChanged();
				selectedPosition(position);
			}
		});

		 // The else branch resets overlays on reused views that were highlighted for another item.
		 if (selectedIndex == position) {

			holder.overlay.setVisibility(View.VISIBLE);
		} else {
			holder.overlay.setVisibility(View.GONE);
		}
		System.gc();
		 return convertView;
	}

	public int selectedPosition(int position) {
		selectedIndex = position;
		return position;
	}

	public interface FrameSelection{
		 void frameSelection(int position);
	}

	static class ViewHolder {
		ImageView imageView ;
		LinearLayout overlay;
	}
 

}
