/*
 * Opens AppManagerActivity from the settings page with the "whitelist" extra set and the editor's
 * theme color, after fading the tapped button.
 */
package com.melvevan.spe.actions.autoactions.actions.scheduler;

import android.content.Intent;
import android.view.View;

import com.melvevan.spe.actions.appmanager.AppManagerActivity;
import com.melvevan.spe.utils.ViewUtils;

class WhitelistButtonListener implements View.OnClickListener {

	final SettingsPanel panel;

	WhitelistButtonListener(SettingsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		ViewUtils.fadeView(panel.context, v, true);

		Intent intent = new Intent(panel.context, AppManagerActivity.class);
		// Passes on the color that SchedulerEditActivity received at creation, under the same
		// extra key.
		intent.putExtra("com.example.droid.optimizer.color", SchedulerEditActivity.themeColor);
		intent.putExtra("whitelist", true);
		panel.context.startActivity(intent);
	}
}
