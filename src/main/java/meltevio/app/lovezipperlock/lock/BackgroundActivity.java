/*
 * Shows four background images in a grid and saves the drawable id of the tapped one under Bg_pref
 * in the shared Utils preferences file. The activity passes itself to BgAdapter as the selection
 * callback, and onCreate marks the currently stored image as selected before the grid is shown.
 */
package meltevio.app.lovezipperlock.lock;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;

import meltevio.app.lovezipperlock.R;
import meltevio.app.lovezipperlock.lock.Adapter.BgAdapter;
import meltevio.app.lovezipperlock.splash_exit.global.Utils;

/** Background picker: a pick stores the drawable id as Bg_pref, which the lock screen shows. */
public class BackgroundActivity extends Activity implements BgAdapter.FrameSelection {

    /**
     * Grid positions index this list, but the saved value is the id itself, so reordering the
     * entries does not change which image an existing preference names.
     */
    ArrayList<Integer> imageIds = new ArrayList<Integer>(Arrays.asList(
            R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker);
        BgAdapter adapter = new BgAdapter(this, imageIds, this);
        // indexOf gives -1 when the stored id is not in the list, for example the unset default 0,
        // and max turns that into 0, so the first background shows as selected.
        adapter.selectedPosition(Math.max(0, imageIds.indexOf(Utils.getPref(this, "Bg_pref"))));
        ((GridView) findViewById(R.id.gvFrames)).setAdapter(adapter);
    }

    @Override
    public void frameSelection(int position) {
        Utils.setPref(this, "Bg_pref", imageIds.get(position));
    }
}
