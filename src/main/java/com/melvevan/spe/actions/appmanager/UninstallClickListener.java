/*
 * Opens the system uninstall prompt for the app AppManagerPanel last populated, then schedules a
 * kill for it.
 */
package com.melvevan.spe.actions.appmanager;

import android.view.View;

import com.melvevan.spe.utils.MemoryCleaner;
import com.melvevan.spe.utils.ViewUtils;

final class UninstallClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		ViewUtils.animateClick(AppManagerPanel.context, v, true);
		AppActions.uninstallApp(AppManagerPanel.context, AppManagerPanel.appInfo.getPackageName());
		// Runs right after the prompt is started and before the user answers, so the kill is
		// scheduled whether or not the app is removed.
		MemoryCleaner.scheduleKill(AppManagerPanel.appInfo.getPackageName(), AppManagerPanel.context, AppManagerPanel.appInfo);
	}

}
