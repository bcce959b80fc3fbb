/*
 * Shows the first frame of six pendant sets in a grid and saves the tapped position, not a
 * drawable id, under Pendant_pref. The activity passes itself to PendantAdapter as the selection
 * callback, and onCreate marks the stored position as selected.
 */
package meltevio.app.lovezipperlock.lock;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;

import meltevio.app.lovezipperlock.R;
import meltevio.app.lovezipperlock.lock.Adapter.PendantAdapter;
import meltevio.app.lovezipperlock.splash_exit.global.Utils;

/**
 * Pendant picker over the first frame of each pendant set; a pick stores its position as
 * Pendant_pref, which ZipperActivity maps back to the set.
 */
public class PendantActivity extends Activity implements PendantAdapter.FrameSelection {

    /**
     * The saved value is an index into this list, so inserting or reordering entries changes which
     * pendant an already saved value refers to.
     */
    ArrayList<Integer> imageIds = new ArrayList<Integer>(Arrays.asList(
            R.drawable.p_1, R.drawable.pp_1, R.drawable.ppp_1, R.drawable.ppp_11, R.drawable.ppp_21, R.drawable.ppp_31));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker);
        PendantAdapter adapter = new PendantAdapter(this, imageIds, this);
        // An unset preference reads as 0, so the first pendant is preselected on first run.
        adapter.selectedPosition(Utils.getPref(this, "Pendant_pref"));
        ((GridView) findViewById(R.id.gvFrames)).setAdapter(adapter);
    }

    @Override
    public void frameSelection(int position) {
        Utils.setPref(this, "Pendant_pref", position);
    }
}
