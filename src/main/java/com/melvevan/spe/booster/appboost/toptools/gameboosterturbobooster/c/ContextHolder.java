/*
 * Stores the given Context in a private field with no accessor.
 */
package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.c;

import android.content.Context;

public class ContextHolder {
    private Context context;
    public ContextHolder(Context context){
     this.context = context;
    }
}
