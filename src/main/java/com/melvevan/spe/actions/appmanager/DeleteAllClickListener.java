/*
 * Handles the bulk button in whitelist mode: it disables the button, passes the adapter's selected
 * packages, the saved whitelist and the current app list to AppActions, then asks the activity to
 * rebuild its list.
 */
package com.melvevan.spe.actions.appmanager;

import android.view.View;

import com.melvevan.spe.utils.ViewUtils;

import java.util.ArrayList;

class DeleteAllClickListener implements View.OnClickListener {

	final AppLoadTask task;

	DeleteAllClickListener(AppLoadTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View view) {
		ViewUtils.animateClick(task.activity.getActivity(), view, true);
		task.activity.filterButton.setEnabled(false);
		ArrayList<String> packages = task.activity.adapter.getSelectedPackages();
		AppManagerActivity ctx = task.activity.getActivity();
		AppActions.processPackagesDefault(
				packages,
				ctx,
				task.activity.savedPackages,
				task.activity.adapter.getApps()
		);
		task.activity.refreshList();
	}

}
