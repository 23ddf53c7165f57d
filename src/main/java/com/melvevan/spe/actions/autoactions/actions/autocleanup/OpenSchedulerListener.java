/*
 * Click handler on the menu screen that opens SchedulerManagerActivity, passing on the menu's
 * color extra.
 */
package com.melvevan.spe.actions.autoactions.actions.autocleanup;

import android.content.Intent;
import android.view.View;

import com.melvevan.spe.actions.autoactions.actions.scheduler.SchedulerManagerActivity;

class OpenSchedulerListener implements View.OnClickListener {
	final AutoCleanersActivity activity;

	OpenSchedulerListener(AutoCleanersActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {

		Intent openSchedulerUp = new Intent(activity.context, SchedulerManagerActivity.class);
		// Forwarded only when present, so a missing extra is not passed on as 0; the scheduler
		// screen gets no color extra at all.
		if (activity.getIntent().hasExtra("com.example.droid.optimizer.color")) {
			openSchedulerUp.putExtra("com.example.droid.optimizer.color", activity
					.getIntent().getIntExtra("com.example.droid.optimizer.color", 0));
		}
		activity.context.startActivity(openSchedulerUp);

	}
}
