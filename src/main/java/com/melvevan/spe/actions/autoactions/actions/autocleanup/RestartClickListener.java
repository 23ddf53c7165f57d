/*
 * Applies the current choices at once. It copies the checkboxes into settings and saves them, then
 * replaces the alarm so its period starts now. It also starts AutoCleanService for an immediate
 * run, then animates the button and the next-run text.
 */
package com.melvevan.spe.actions.autoactions.actions.autocleanup;

import android.content.Intent;
import android.view.View;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.ViewUtils;

class RestartClickListener implements View.OnClickListener {
	final AutoCleanUpActivity activity;

	RestartClickListener(AutoCleanUpActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.saveSettings();
		activity.settings.saveSettings(activity.getActivity());
		activity.cancelAlarm();
		activity.scheduleAlarm();
		activity.startService(new Intent(activity.getActivity(), AutoCleanService.class));
		ViewUtils.animateClick(activity.context, v, true);
		ViewUtils.animateIn(activity.context, activity.findViewById(R.id.tvNextTime), true);

	}
}
