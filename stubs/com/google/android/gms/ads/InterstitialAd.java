// Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not rebuilt): loading always
// succeeds at once, and showing puts up a plain dialog that stands for the ad.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loaded at once here; the real loadAd fetches an ad over the network and reports back later.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows a loaded ad once; closing it reports onAdClosed. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        AlertDialog ad = new AlertDialog.Builder(context).setMessage("Ad").create();
        ad.setOnDismissListener(d -> {
            if (listener != null) listener.onAdClosed();
        });
        ad.show();
    }
}
