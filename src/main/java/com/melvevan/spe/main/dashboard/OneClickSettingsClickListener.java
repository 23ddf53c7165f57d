/*
 * Starts OneClickCleanUpSettingsActivity with the colour as an int extra under the shared colour
 * key. The intent is built from the dashboard's context and started through the context this
 * listener holds.
 */
package com.melvevan.spe.main.dashboard;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melvevan.spe.actions.oneclicksettings.OneClickCleanUpSettingsActivity;

/**
 * Opens the one-click clean-up settings in their colour.
 */
class OneClickSettingsClickListener implements View.OnClickListener {
    final DashboardView dashboard;
    final Context context;
    OneClickSettingsClickListener(DashboardView dashboard, Context context) {
        this.dashboard = dashboard;
        this.context = context;
    }
    @Override
    public void onClick(View view) {
        Intent in = new Intent(dashboard.context, OneClickCleanUpSettingsActivity.class);
        in.putExtra("com.example.droid.optimizer.color", 0xFF00ACC1);
        context.startActivity(in);
    }
}
