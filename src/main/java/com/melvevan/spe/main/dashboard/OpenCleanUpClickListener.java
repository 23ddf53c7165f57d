/*
 * Starts CleanUpActivity through an explicit intent built from the dashboard's context, with the
 * colour as an int extra under the shared key. startActivity is called on the listener's own
 * context.
 */
package com.melvevan.spe.main.dashboard;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melvevan.spe.actions.CleanUpActivity;

/**
 * Opens the clean-up screen in its colour.
 */
class OpenCleanUpClickListener implements View.OnClickListener {
    final DashboardView dashboard;
    final Context context;
    OpenCleanUpClickListener(DashboardView dashboard, Context context) {
        this.dashboard = dashboard;
        this.context = context;
    }
    @Override
    public void onClick(View view) {
        Intent in = new Intent(dashboard.context, CleanUpActivity.class);
        in.putExtra("com.example.droid.optimizer.color", 0xFF00897B);
        context.startActivity(in);
    }
}
