/*
 * Shows the shared interstitial only if it has finished loading; otherwise it does nothing.
 */
package com.melvevan.spe.main;

final class InterstitialRunnable implements Runnable {
  @Override
  public void run() {
    if (MainActivity.interstitialAd.isLoaded()) {
      MainActivity.interstitialAd.show();
    }
  }
}
