/*
 * Handles the bulk delete button outside whitelist mode by disabling it and passing the adapter's
 * selected packages and app list to MemoryCleaner.killListedApps.
 */
package com.melvevan.spe.actions.appmanager;

import android.view.View;

import com.melvevan.spe.utils.MemoryCleaner;
import com.melvevan.spe.utils.ViewUtils;

class DeleteAllListener implements View.OnClickListener {

	final AppListAdapter adapter;

	DeleteAllListener(AppListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		ViewUtils.animateClick(adapter.context, view, true);
		adapter.deleteAllButton.setEnabled(false);
		MemoryCleaner.killListedApps(adapter.selectedPackages, adapter.context, adapter.apps);
	}
}
