/*
 * Routes entry into the lock feature. When a "mail" preference exists, which SetEmail writes as
 * the last setup step, it opens AppListViewActivity. Otherwise it starts CreatePattern in a new
 * task to run setup. Both paths forward the colour id and finish this activity. onActivityResult
 * handles request code 2: RESULT_OK opens MainActivity, and a cancel relaunches FirstLock.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.melvevan.spe.applock.haibison.android.lockpattern.LockPatternActivity;
import com.melvevan.spe.main.MainActivity;

public class FirstLock extends Activity {
	private int attemptCount = 0;
	SharedPreferences prefs;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2: {
			switch (resultCode) {
			case RESULT_OK: // User passed the pattern
			{
				startActivity(new Intent(this, MainActivity.class));
				finish();
				break;
			}
			// The break inside the nested block still leaves the switch, so a cancel never falls
			// through into case 1.
			case RESULT_CANCELED: // User canceled the pattern
			{
				{
					Intent intent = new Intent(getBaseContext(), FirstLock.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplication().startActivity(intent);
					finish();
					break;
				}
			}
			// Result code 1 equals RESULT_FIRST_USER. The codes 1, 2 and 3 are custom results from
			// the pattern screen.
			case 1: {
				data.getIntExtra(
						LockPatternActivity.EXTRA_RETRY_COUNT, 0);
				break;
			}

			case 2: {
				finish();
				break;
			}

			case 3: {
				finish();
				break;
			}
			}
			break;
		}
		} // switch (requestCode)
	} // void onActivityResult(int, int, Intent)

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// "none" is the default, so an absent "mail" key means setup is not finished.
		if (!prefs.getString("mail", "none").equals("none")) {
			Intent intent = new Intent(this, AppListViewActivity.class);
			// getExtras must be non-null; starting this activity without extras throws a
			// NullPointerException here.
			intent.putExtra("com.example.droid.optimizer.color", getIntent().getExtras().getInt("com.example.droid.optimizer.color"));
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(getBaseContext(),
					CreatePattern.class);
			intent.putExtra("com.example.droid.optimizer.color", getIntent().getExtras().getInt("com.example.droid.optimizer.color"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplication().startActivity(intent);
			finish();
		}
	}
} // class
