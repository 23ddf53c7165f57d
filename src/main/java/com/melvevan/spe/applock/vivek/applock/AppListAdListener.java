/*
 * Shows the app-list screen's ad view once an ad finishes loading, then passes the callback on to
 * the base listener.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class AppListAdListener extends AdListener {

    final AppListViewActivity activity;

    AppListAdListener(AppListViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.adView.setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }
}
