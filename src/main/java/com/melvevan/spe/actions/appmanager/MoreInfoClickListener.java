/*
 * Plays the click animation, then opens the system settings details page for the app
 * AppManagerPanel last populated.
 */
package com.melvevan.spe.actions.appmanager;

import android.view.View;

import com.melvevan.spe.utils.ViewUtils;

final class MoreInfoClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		ViewUtils.animateClick(AppManagerPanel.context, v, true);
		AppActions.openAppSettings(AppManagerPanel.context, AppManagerPanel.appInfo.getPackageName());
	}
}
