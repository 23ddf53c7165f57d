/*
 * Opens the FirstLock activity when the app-lock menu button is tapped, passing one fixed int
 * extra.
 */
package com.melvevan.spe.main.dashboard;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melvevan.spe.applock.vivek.applock.FirstLock;

class AppLockClickListener implements View.OnClickListener {
    final DashboardView dashboard;
    final Context context;
    AppLockClickListener(DashboardView dashboard, Context context) {
        this.dashboard = dashboard;
        this.context = context;
    }
    @Override
    public void onClick(View view) {
        Intent in = new Intent(dashboard.context, FirstLock.class);
        in.putExtra("com.example.droid.optimizer.color", 0xFF97C024);
        // The Intent is built from dashboard.context but started with the context that
        // bindMenuButtons passed in.
        context.startActivity(in);
    }
}
