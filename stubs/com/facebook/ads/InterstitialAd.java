// Stand-in for the ad SDK's full-screen ad, which is not served here. It shows nothing: loadAd
// reports the ad loaded, and show reports it displayed and then dismissed, so callers' paths run.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * Context and placement id are ignored here, while the SDK uses the placement id to request an
     * ad.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** A shown ad is used up: it must be loaded again before the next show. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        }
        return true;
    }

    /** Drops the listener and any loaded ad; the object is not used after this. */
    public void destroy() {
        listener = null;
        loaded = false;
    }
}
