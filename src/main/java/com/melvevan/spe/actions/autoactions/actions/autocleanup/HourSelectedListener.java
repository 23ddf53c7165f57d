/*
 * Stores the chosen hour spinner position, not its label, in the screen's settings. Nothing is
 * persisted until onPause or the restart button.
 */
package com.melvevan.spe.actions.autoactions.actions.autocleanup;

import android.view.View;
import android.widget.AdapterView;

class HourSelectedListener implements AdapterView.OnItemSelectedListener {
	final AutoCleanUpActivity activity;

	HourSelectedListener(AutoCleanUpActivity activity) {
		super();
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.settings.setValueSpinHours(position);
	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
