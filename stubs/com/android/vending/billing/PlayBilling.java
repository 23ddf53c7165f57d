/*
 * Stand-in for Google Play's in-app billing, a store service that is not rebuilt here. It answers
 * unpaid: a purchase ends in onBillingError(BILLING_UNAVAILABLE), unless a test's own call to
 * recordPurchase has recorded the product as bought (in the stand-in's own preferences file).
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class PlayBilling {
    public static final int BILLING_UNAVAILABLE = 3;

    public interface Listener {
        void onProductPurchased(String productId);

        void onBillingError(int responseCode);
    }

    private final SharedPreferences bought;
    private final Listener listener;

    public PlayBilling(Context context, Listener listener) {
        this.bought = store(context);
        this.listener = listener;
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("play_billing_stand_in", Context.MODE_PRIVATE);
    }

    /** For tests only: the store records the product as bought. */
    public static void recordPurchase(Context context, String productId) {
        store(context).edit().putBoolean(productId, true).commit();
    }

    public boolean isPurchased(String productId) {
        return bought.getBoolean(productId, false);
    }

    public void purchase(Activity activity, String productId) {
        if (isPurchased(productId))
            listener.onProductPurchased(productId);
        else
            listener.onBillingError(BILLING_UNAVAILABLE);
    }

    /** No store screen is opened here, so no activity result is the store's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
