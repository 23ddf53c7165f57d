/*
 * Stand-in for Google Mobile Ads' AdSize (com.google.android.gms.ads), an ad service that is not
 * rebuilt here: a banner's width and height in dp.
 */
package com.google.android.gms.ads;

public final class AdSize {
    final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
