/*
 * Starts MainFragmentAbout through an explicit intent built from the dashboard's context, with the
 * colour as an int extra under the shared key. startActivity is called on the listener's own
 * context.
 */
package com.melvevan.spe.main.dashboard;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.MainFragmentAbout;

/**
 * Opens the game booster in its colour.
 */
class BoosterClickListener implements View.OnClickListener {
    final DashboardView dashboard;
    final Context context;
    BoosterClickListener(DashboardView dashboard, Context context) {
        this.dashboard = dashboard;
        this.context = context;
    }
    @Override
    public void onClick(View view) {
        Intent in = new Intent(dashboard.context, MainFragmentAbout.class);
        in.putExtra("com.example.droid.optimizer.color", 0xFFE65100);
        context.startActivity(in);
    }
}
