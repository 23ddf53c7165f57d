/*
 * Click handler that opens the auto start manager screen, passing along the status bar color extra
 * the clean-up activity was started with, if any.
 */
package com.melvevan.spe.actions;

import android.content.Intent;
import android.view.View;

import com.melvevan.spe.actions.autostartmanager.AutoStartManagerActivity;

class AutoStartClickListener implements View.OnClickListener {

    final CleanUpActivity activity;

    AutoStartClickListener(CleanUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Start auto start manager activity
        Intent startIntent = new Intent(activity.getSelf(),
                AutoStartManagerActivity.class);
        // The extra is copied only if the launching intent carries it, so an absent color stays
        // absent instead of becoming 0.
        if (activity.getIntent().hasExtra("com.example.droid.optimizer.color"))
            startIntent.putExtra("com.example.droid.optimizer.color",
                    activity.getIntent().getIntExtra("com.example.droid.optimizer.color", 0));
        activity.startActivity(startIntent);
    }
}
