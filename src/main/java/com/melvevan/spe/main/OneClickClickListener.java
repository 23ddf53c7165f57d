/*
 * Opens OneClickCleanUpSettingsActivity from the settings screen. It forwards the color extra only
 * when the settings activity's intent carries it, with 0 as the read fallback. The intent is
 * started through activity.context, which UserSettingsActivity.onCreate assigns.
 */
package com.melvevan.spe.main;

import android.content.Intent;
import android.view.View;

import com.melvevan.spe.actions.oneclicksettings.OneClickCleanUpSettingsActivity;

class OneClickClickListener implements View.OnClickListener {
		final UserSettingsActivity activity;

		OneClickClickListener(UserSettingsActivity _aactivity) {
			activity = _aactivity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity.context, OneClickCleanUpSettingsActivity.class);
			if (activity.getIntent().hasExtra("com.example.droid.optimizer.color"))
				intent.putExtra("com.example.droid.optimizer.color", activity.getIntent().getIntExtra("com.example.droid.optimizer.color", 0));
			activity.context.startActivity(intent);
		}
	}
