/*
 * Wraps one view, fixed at construction, and hides it when unlock is called.
 */
package meltevio.app.lovezipperlock.lock.receiver;

import android.view.View;

/** The lock screen's overlay window, which the activity adds to and removes from the WindowManager. */
public class LockLayer {

    private final View lockView;

    public LockLayer(View lockView) {
        this.lockView = lockView;
    }

    /** Hides the overlay at once, so an incoming call shows before the activity finishes. */
    public void unlock() {
        // GONE rather than INVISIBLE, so the view also stops taking layout space.
        lockView.setVisibility(View.GONE);
    }
}
