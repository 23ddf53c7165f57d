/*
 * Builds an intent for AutoCleanersActivity from the dashboard's context, adds the colour as an
 * int extra under the shared colour key, and starts it through the listener's own context.
 */
package com.melvevan.spe.main.dashboard;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melvevan.spe.actions.autoactions.actions.autocleanup.AutoCleanersActivity;

/**
 * Opens the auto cleaners' menu in its colour.
 */
class AutoCleanersClickListener implements View.OnClickListener {
    final DashboardView dashboard;
    final Context context;
    AutoCleanersClickListener(DashboardView dashboard, Context context) {
        this.dashboard = dashboard;
        this.context = context;
    }
    @Override
    public void onClick(View view) {
        Intent in = new Intent(dashboard.context, AutoCleanersActivity.class);
        in.putExtra("com.example.droid.optimizer.color", 0xFF7CB342);
        context.startActivity(in);
    }
}
