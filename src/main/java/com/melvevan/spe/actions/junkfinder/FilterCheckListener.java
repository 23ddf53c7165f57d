/*
 * Shared by the music, pictures and video checkboxes. Any change rebuilds the junk list through
 * refreshList, which reads all three boxes.
 */
package com.melvevan.spe.actions.junkfinder;

import android.widget.CompoundButton;

class FilterCheckListener implements CompoundButton.OnCheckedChangeListener {
	final JunkFinderActivity activity;

	FilterCheckListener(JunkFinderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.refreshList();
	}
}
