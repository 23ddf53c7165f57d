/*
 * Reacts to the on/off checkbox of the auto clean-up screen. It cancels the alarm first, then
 * records the new state in the screen's settings. It slides the restart button in or out and shows
 * or hides the next-run text. Finally it saves the settings.
 */
package com.melvevan.spe.actions.autoactions.actions.autocleanup;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;

import com.melvevan.spe.R;

class AutoCleanToggleListener implements CompoundButton.OnCheckedChangeListener {
	final AutoCleanUpActivity activity;

	AutoCleanToggleListener(AutoCleanUpActivity activity) {
		super();
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Turn on the autoclean up
		
		activity.cancelAlarm();
		if (isChecked) {
			activity.settings.setAutoCleanUpActivated(true);

			Animation a = AnimationUtils.loadAnimation(activity,
					R.anim.translate_fade_in);
			// The button becomes visible only when the fade-in ends, through FadeInEndListener.
			a.setAnimationListener(new FadeInEndListener(this));
			activity.restartButton.startAnimation(a);
			activity.findViewById(R.id.tvNextTime).setVisibility(
					View.VISIBLE);

		}
		// Turn off the autoclean up
		else {
			activity.settings.setAutoCleanUpActivated(false);

			Animation a = AnimationUtils.loadAnimation(activity,
					R.anim.translate_fade_out);
			a.setAnimationListener(new FadeOutEndListener(this));
			activity.restartButton.startAnimation(a);
			activity.findViewById(R.id.tvNextTime).setVisibility(
					View.GONE);
		}
		// Saved on each toggle, but no alarm is set here; onPause sees the changed flag and
		// reschedules.
		activity.settings.saveSettings(activity.getActivity());
	}
}
