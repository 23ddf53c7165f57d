/*
 * Keeps the context it is given in a package-visible field and does nothing else with it.
 */
package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.notification;

import android.content.Context;

/**
 * Made by the boost screen for its notifications, of which it posts none.
 */
public class BoostNotifier {
    final Context context;

    public BoostNotifier(Context context) {
        this.context = context;
    }
}
