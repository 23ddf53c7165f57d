/*
 * Sets isFirstTime in the private FirstLaunch preferences, then starts MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP. That flag finishes every activity above an existing MainActivity in the
 * task, this one included.
 */
package com.melvevan.spe.main;

import android.content.Intent;
import android.view.View;

/**
 * Settings' help: the dashboard's tour runs on a first launch, so the launch is marked first again
 * and the main screen is built anew over the settings.
 */
class HelpClickListener implements View.OnClickListener {
		final UserSettingsActivity activity;

		HelpClickListener(UserSettingsActivity _aactivity) {
			activity = _aactivity;
		}

		@Override
		public void onClick(View v) {
			activity.getSharedPreferences("FirstLaunch", 0).edit().putBoolean("isFirstTime", true).apply();
			Intent intent = new Intent(activity, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
	}
