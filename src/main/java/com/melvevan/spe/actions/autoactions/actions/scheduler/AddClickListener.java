/*
 * Opens the scheduler editor for a new entry when the add button is tapped. It plays the click
 * animation first and forwards the color extra from the manager's own intent when that intent has
 * one.
 */
package com.melvevan.spe.actions.autoactions.actions.scheduler;

import android.content.Intent;
import android.view.View;

import com.melvevan.spe.utils.ViewUtils;

class AddClickListener implements View.OnClickListener {

    final SchedulerManagerActivity activity;

    AddClickListener(SchedulerManagerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity.context, SchedulerEditActivity.class);
        ViewUtils.animateClick(activity.context, v, true);

        // pass the color extra on to the editor, if present
        if (activity.getIntent().hasExtra("com.example.droid.optimizer.color")) {
            intent.putExtra("com.example.droid.optimizer.color",
                activity.getIntent().getIntExtra("com.example.droid.optimizer.color", 0));
        }
        // Request code 0 is also the one ItemClickListener uses when it launches the editor.
        activity.startActivityForResult(intent, 0);
    }
}
