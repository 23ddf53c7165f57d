/*
 * Stores the chosen minute spinner position in the screen's settings. getIntervalMillis later
 * turns that position back into a label, and onPause saves it if it changed.
 */
package com.melvevan.spe.actions.autoactions.actions.autocleanup;

import android.view.View;
import android.widget.AdapterView;

class MinuteSelectedListener implements AdapterView.OnItemSelectedListener {
	final AutoCleanUpActivity activity;

	MinuteSelectedListener(AutoCleanUpActivity activity) {
		super();
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.settings.setValueSpinMinutes(position);
	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
