/*
 * Runs one boost at mode 2 through a new BoostController on each call. The single shared instance
 * keeps no state between calls.
 */
package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.boosterengine;

import android.content.Context;

/**
 * One full ultra pass of the boost, on demand.
 */
public class BoosterManager {
    private static final BoosterManager INSTANCE = new BoosterManager();

    public static BoosterManager getInstance() {
        return INSTANCE;
    }

    public void boost(Context context) {
        new BoostController(context).setBoostMode(2);
    }
}
