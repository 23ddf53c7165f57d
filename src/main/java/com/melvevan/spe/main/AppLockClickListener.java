/*
 * Settings-screen click handler that opens Settings2Activity and forwards the color extra that
 * UserSettingsActivity was itself launched with.
 */
package com.melvevan.spe.main;

import android.content.Intent;
import android.view.View;

import com.melvevan.spe.applock.vivek.applock.Settings2Activity;

class AppLockClickListener implements View.OnClickListener {
		final UserSettingsActivity activity;

		AppLockClickListener(UserSettingsActivity _aactivity) {
			activity = _aactivity;
		}

		@Override
		public void onClick(View v) {

			Intent startAppLock = new Intent(activity,Settings2Activity.class);
			// Bundle.getInt yields 0 if the launching extras lack the color key.
			startAppLock.putExtra("com.example.droid.optimizer.color", activity.getIntent().getExtras().getInt("com.example.droid.optimizer.color"));
			activity.startActivity(startAppLock);
		}
	}
