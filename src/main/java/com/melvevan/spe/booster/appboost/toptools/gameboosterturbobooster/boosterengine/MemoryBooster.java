/*
 * Runs the shared BoosterManager's boost on the stored context. It then measures used system
 * memory in MB through MemoryUtils and keeps that figure in the boost field.
 */
package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.boosterengine;

import android.content.Context;

import com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.c.MemoryUtils;

public class MemoryBooster {
    Context context;
    // Used memory in MB
    int boost;

    public MemoryBooster(Context context){
        this.context = context;
    }
    public int computeBoost() {
        BoosterManager.getInstance().boost(context);
        boost  = (int)MemoryUtils.getUsedMemory(context.getApplicationContext());
        return boost;
    }
}
