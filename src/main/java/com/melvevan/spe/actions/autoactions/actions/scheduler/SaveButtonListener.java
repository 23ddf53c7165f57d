/*
 * Handles the create button on the settings page. It fades the button, dispatches the "back
 * pressed" event that SchedulerEditActivity.onEvent turns into onBackPressed, and then marks the
 * edit as saved.
 */
package com.melvevan.spe.actions.autoactions.actions.scheduler;

import android.view.View;

import com.melvevan.spe.events.SchedulerSinkHub;
import com.melvevan.spe.utils.ViewUtils;

class SaveButtonListener implements View.OnClickListener {
	final SettingsPanel panel;

	SaveButtonListener(SettingsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View view) {
		ViewUtils.fadeView(panel.context, view, true);
		SchedulerSinkHub.dispatch("back pressed");
		SchedulerEditActivity.saved = true;
	}
}
