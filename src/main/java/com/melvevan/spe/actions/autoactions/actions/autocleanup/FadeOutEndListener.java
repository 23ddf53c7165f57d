/*
 * Animation listener that hides the restart button, keeping its layout space, when the fade-out
 * started by AutoCleanToggleListener ends.
 */
package com.melvevan.spe.actions.autoactions.actions.autocleanup;

import android.view.View;
import android.view.animation.Animation;

class FadeOutEndListener implements Animation.AnimationListener {
	final AutoCleanToggleListener autoCleanToggleListener;

	FadeOutEndListener(AutoCleanToggleListener autoCleanToggleListener) {
		super();
		this.autoCleanToggleListener = autoCleanToggleListener;
	}

	/**
	 * Waiting for the end lets the fade-out play out before the button disappears.
	 */
	public void onAnimationEnd(Animation arg0) {
		autoCleanToggleListener.activity.restartButton.setVisibility(View.INVISIBLE);

	}

	public void onAnimationRepeat(Animation arg0) {
	}

	public void onAnimationStart(Animation arg0) {
	}
}
