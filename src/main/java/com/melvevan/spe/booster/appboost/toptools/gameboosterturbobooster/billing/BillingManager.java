/*
 * Wraps one PlayBilling instance and receives its callbacks. purchase() starts the store flow for
 * the single product. The hosting activity must pass its activity results back through
 * getBillingProcessor(). onProductPurchased records the purchase in CreditPrefs, while errors only
 * show a short toast.
 */
package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.billing;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.android.vending.billing.PlayBilling;
import com.melvevan.spe.R;
import com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.b.CreditPrefs;

/**
 * Buys "unlimited credits" from the store. A bought product sets IS_BUY and a balance that no
 * boost runs down; a purchase already made is restored when the manager starts.
 */
public class BillingManager implements PlayBilling.Listener {

    static final String UNLIMITED_CREDITS = "unlimited_credits";
    static final int UNLIMITED_BALANCE = 1000000;

    private final Context context;
    private final Activity activity;
    private final CreditPrefs creditPrefs;
    private final PlayBilling billingProcessor;

    public BillingManager(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.creditPrefs = new CreditPrefs(context);
        this.billingProcessor = new PlayBilling(context, this);
        // A purchase the store already knows of but CreditPrefs lacks is applied as if just
        // bought. The flag and balance then come back whenever the stored prefs have lost them.
        if (billingProcessor.isPurchased(UNLIMITED_CREDITS) && !creditPrefs.isBought())
            onProductPurchased(UNLIMITED_CREDITS);
    }

    public void purchase() {
        billingProcessor.purchase(activity, UNLIMITED_CREDITS);
    }

    public PlayBilling getBillingProcessor() {
        return billingProcessor;
    }

    @Override
    public void onProductPurchased(String productId) {
        // The flag and the balance are set together; the balance becomes 1000000, whatever it was
        // before.
        creditPrefs.putBoolean("IS_BUY", true);
        creditPrefs.setCredits(UNLIMITED_BALANCE);
    }

    @Override
    public void onBillingError(int responseCode) {
        Toast.makeText(context, R.string.purchase_not_completed, Toast.LENGTH_SHORT).show();
    }
}
