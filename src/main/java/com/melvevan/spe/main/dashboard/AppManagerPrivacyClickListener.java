/*
 * Starts the same activity as AppManagerClickListener, but with a different colour extra and the
 * boolean privacy extra set to true. The intent is built from the dashboard's context and started
 * through the context passed in.
 */
package com.melvevan.spe.main.dashboard;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melvevan.spe.actions.appmanager.AppManagerActivity;

/**
 * Opens the app manager as the privacy advisor, in its colour.
 */
class AppManagerPrivacyClickListener implements View.OnClickListener {
    final DashboardView dashboard;
    final Context context;
    AppManagerPrivacyClickListener(DashboardView dashboard, Context context) {
        this.dashboard = dashboard;
        this.context = context;
    }
    @Override
    public void onClick(View view) {
        Intent in = new Intent(dashboard.context, AppManagerActivity.class);
        in.putExtra("com.example.droid.optimizer.color", 0xFFD32F2F);
        in.putExtra("privacy", true);
        context.startActivity(in);
    }
}
