/*
 * Stand-in for Google Mobile Ads' AdRequest and its Builder (com.google.android.gms.ads): an ad
 * service that is not rebuilt here. A request carries nothing; no ad is ever served for it.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    /** The error that every load ends in here: no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
