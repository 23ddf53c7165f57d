/*
 * Toggles the dashboard's adLayout: visible when an ad loads, gone on any load failure whatever
 * the error code, and visible again after a later successful load.
 */
package com.melvevan.spe.main.dashboard;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * The dashboard's banner place shows only while an ad is loaded; without one it takes no room.
 */
class AdShownListener extends AdListener {
    final DashboardView dashboard;
    AdShownListener(DashboardView dashboard) {
        this.dashboard = dashboard;
    }
    @Override
    public void onAdLoaded() {
        dashboard.adLayout.setVisibility(View.VISIBLE);
    }
    @Override
    public void onAdFailedToLoad(int errorCode) {
        dashboard.adLayout.setVisibility(View.GONE);
    }
}
