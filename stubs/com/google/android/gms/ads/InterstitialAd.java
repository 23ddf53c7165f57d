/*
 * Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads), an ad service that
 * is not rebuilt here. It loads as a banner does, so it is never loaded: a load ends in the
 * listener's onAdFailedToLoad, and show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private final AdView ad;

    public InterstitialAd(Context context) {
        ad = new AdView(context);
    }

    public void setAdUnitId(String adUnitId) {
        ad.setAdUnitId(adUnitId);
    }

    public void setAdListener(AdListener listener) {
        ad.setAdListener(listener);
    }

    public void loadAd(AdRequest request) {
        ad.loadAd(request);
    }

    /**
     * Always false here, where Google's InterstitialAd turns true once a load succeeds.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
