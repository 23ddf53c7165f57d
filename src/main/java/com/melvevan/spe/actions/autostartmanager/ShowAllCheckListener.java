/*
 * When the show-all box changes, switches the autostart adapter between non-system and all
 * packages. It then sets the adapter again so that the list view redraws from the new selection.
 */
package com.melvevan.spe.actions.autostartmanager;

import android.widget.CompoundButton;

class ShowAllCheckListener implements CompoundButton.OnCheckedChangeListener {
final AutoStartManagerActivity activity;
	ShowAllCheckListener(AutoStartManagerActivity m) {
		activity = m;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		activity.adapter.filterUserApps(isChecked);
		activity.appListView.setAdapter(activity.adapter);
	}
}
