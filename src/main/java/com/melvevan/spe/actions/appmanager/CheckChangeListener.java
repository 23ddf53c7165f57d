/*
 * Keeps an adapter's selectedPackages and bulk buttons in step with one row's checkbox: checking
 * adds the package once and enables both buttons, while unchecking removes it and disables both
 * once nothing is left selected.
 */
package com.melvevan.spe.actions.appmanager;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	final AppListAdapter adapter;
	final int groupPosition;

	CheckChangeListener(AppListAdapter adapter, int groupPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppInfo p = (AppInfo) adapter.getApp(groupPosition);
		p.setSelected(isChecked);
		LinearLayout.LayoutParams lp =
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		if (isChecked) {
			if ( !adapter.selectedPackages.contains(p.getPackageName()) ) {
				adapter.selectedPackages.add(p.getPackageName());
			}
			adapter.stopAllButton.setEnabled(true);
			adapter.deleteAllButton.setEnabled(true);
		} else {
			adapter.selectedPackages.remove(p.getPackageName());
			if ( adapter.selectedPackages.isEmpty() ) {
				adapter.stopAllButton.setEnabled(false);
				adapter.deleteAllButton.setEnabled(false);
			}
		}

		// setLayoutParams makes the selection bar lay itself out again after the button states
		// change.
		adapter.listLayout.setLayoutParams(lp);
	}
}
