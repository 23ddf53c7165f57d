/*
 * Builds the intent from the dashboard's context but starts it with the context passed in. The
 * screen colour goes in as an int extra under the com.example.droid.optimizer.color key.
 */
package com.melvevan.spe.main.dashboard;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melvevan.spe.actions.appmanager.AppManagerActivity;

/**
 * Opens the app manager in its colour.
 */
class AppManagerClickListener implements View.OnClickListener {
    final DashboardView dashboard;
    final Context context;
    AppManagerClickListener(DashboardView dashboard, Context context) {
        this.dashboard = dashboard;
        this.context = context;
    }
    @Override
    public void onClick(View view) {
        Intent in = new Intent(dashboard.context, AppManagerActivity.class);
        in.putExtra("com.example.droid.optimizer.color", 0xFF2196F3);
        context.startActivity(in);
    }
}
