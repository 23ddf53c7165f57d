/*
 * Ad listener that starts loading the next interstitial through MainActivity.loadInterstitial
 * whenever the current one is closed, so the shared ad can be shown again.
 */
package com.melvevan.spe.main;

class AdCloseListener extends com.google.android.gms.ads.AdListener {
    final MainActivity activity;

    AdCloseListener(MainActivity _activity) {
      activity = _activity;
    }

    @Override
    public void onAdClosed() {
      super.onAdClosed();
      MainActivity.loadInterstitial();
    }
  }
