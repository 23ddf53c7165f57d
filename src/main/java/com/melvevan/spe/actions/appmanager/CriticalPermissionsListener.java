/*
 * Opens the critical-permissions dialog for whichever app AppManagerPanel last populated, using
 * its icon, its name and the stored explanation text.
 */
package com.melvevan.spe.actions.appmanager;

import android.view.View;

final class CriticalPermissionsListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		AppManagerPanel.showInfoDialog(AppManagerPanel.context,AppManagerPanel.appInfo.getIcon(), AppManagerPanel.appInfo.getAppName(), AppManagerPanel.criticalText);
	}
}
