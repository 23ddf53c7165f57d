/*
 * Rebuilds the junk list when a new size threshold is picked, but only after showResults has set
 * scanned. onNothingSelected does nothing.
 */
package com.melvevan.spe.actions.junkfinder;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	final JunkFinderActivity activity;

	SpinnerSelectListener(JunkFinderActivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (activity.scanned) {
			activity.refreshList();
		}

	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
