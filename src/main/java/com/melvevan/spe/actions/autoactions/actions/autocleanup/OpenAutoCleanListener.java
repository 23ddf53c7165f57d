/*
 * Click handler on the menu screen that opens the auto clean-up screen.
 */
package com.melvevan.spe.actions.autoactions.actions.autocleanup;

import android.content.Intent;
import android.view.View;

class OpenAutoCleanListener implements View.OnClickListener {
	final AutoCleanersActivity activity;

	OpenAutoCleanListener(AutoCleanersActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent openAutoCleanUp = new Intent(activity.context, AutoCleanUpActivity.class);
		// The color extra is forwarded only when present, so without it the target uses its own
		// default instead of 0.
		if (activity.getIntent().hasExtra("com.example.droid.optimizer.color")) {
			openAutoCleanUp.putExtra("com.example.droid.optimizer.color", activity
					.getIntent().getIntExtra("com.example.droid.optimizer.color", 0));
		}
		activity.context.startActivity(openAutoCleanUp);
	}
}
