/*
 * Reveals the activity's banner ad view once an ad has loaded, then hands on to the base listener.
 */
package com.melvevan.spe.actions;

import android.view.View;

class AdLoadListener extends com.google.android.gms.ads.AdListener {

    final CleanUpActivity activity;

    AdLoadListener(CleanUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.adView.setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }
}
