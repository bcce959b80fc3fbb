/*
 * A GridView whose expanded flag makes onMeasure replace the parent's height limit with the
 * largest AT_MOST limit, so every row is measured and the grid can sit inside a scrolling parent
 * at full height. setExpanded has to be called before the grid is laid out.
 */
package meltevio.app.lovezipperlock.splash_exit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A GridView that, when expanded, takes the height of all its rows, to sit inside a ScrollView. */
public class ExpandableGridView extends GridView {

    boolean expanded = false;

    public ExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // MEASURED_SIZE_MASK is the largest size a MeasureSpec can hold, and AT_MOST lets the
            // grid take as much height as its rows need up to that.
            int fullHeight = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, fullHeight);
            // Storing the measured height in the layout params makes the parent lay the grid out
            // at that full height.
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
