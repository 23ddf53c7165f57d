/*
 * Handles the left arrow on the settings page: it fades the tapped view and moves the edit pager
 * back to page 0, the time page.
 */
package com.melvevan.spe.actions.autoactions.actions.scheduler;

import android.view.View;

import com.melvevan.spe.utils.ViewUtils;

class ArrowButtonListener implements View.OnClickListener {
	final SettingsPanel panel;

	ArrowButtonListener(SettingsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		ViewUtils.fadeView(panel.context, v, true);
		SchedulerEditActivity.setPage(0);
	}
}
