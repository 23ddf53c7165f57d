/*
 * Makes the settings screen's ad view visible once an ad has loaded, then passes the callback on.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class SettingsAdListener extends AdListener {

    final Settings2Activity activity;

    SettingsAdListener(Settings2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.adView.setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }
}
