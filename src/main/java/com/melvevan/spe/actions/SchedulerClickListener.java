/*
 * Click handler that opens the scheduler manager screen, passing on the status bar color extra if
 * the clean-up activity received one.
 */
package com.melvevan.spe.actions;

import android.content.Intent;
import android.view.View;

import com.melvevan.spe.actions.autoactions.actions.scheduler.SchedulerManagerActivity;

class SchedulerClickListener implements View.OnClickListener {

    final CleanUpActivity activity;

    SchedulerClickListener(CleanUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Start scheduler manager activity
        Intent i = new Intent(activity.context, SchedulerManagerActivity.class);
        if (activity.getIntent().hasExtra("com.example.droid.optimizer.color"))
            i.putExtra("com.example.droid.optimizer.color",
                    activity.getIntent().getIntExtra("com.example.droid.optimizer.color", 0));
        // Uses the context field that onCreate assigns, so this relies on onCreate having run
        // before any click.
        activity.context.startActivity(i);

    }
}
