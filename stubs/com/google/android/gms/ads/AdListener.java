/*
 * Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads), an ad service that is
 * not rebuilt here: the callbacks that the app's listeners override, all doing nothing.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
