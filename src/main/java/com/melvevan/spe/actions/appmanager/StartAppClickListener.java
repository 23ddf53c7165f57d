/*
 * Plays the click animation and launches the app AppManagerPanel last populated; a launch failure
 * shows up as a toast from AppActions.
 */
package com.melvevan.spe.actions.appmanager;

import android.view.View;

import com.melvevan.spe.utils.ViewUtils;

final class StartAppClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		ViewUtils.animateClick(AppManagerPanel.context, v, true);
		AppActions.launchApp(AppManagerPanel.context, AppManagerPanel.appInfo.getPackageName());
	}

}
