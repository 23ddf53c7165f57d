/*
 * Animation listener that makes the restart button of the auto clean-up screen visible when the
 * fade-in started by AutoCleanToggleListener ends.
 */
package com.melvevan.spe.actions.autoactions.actions.autocleanup;

import android.view.View;
import android.view.animation.Animation;

class FadeInEndListener implements Animation.AnimationListener {
	final AutoCleanToggleListener autoCleanToggleListener;

	FadeInEndListener(AutoCleanToggleListener autoCleanToggleListener) {
		super();
		this.autoCleanToggleListener = autoCleanToggleListener;
	}

	/**
	 * Only the end matters; until then, the button keeps its earlier visibility.
	 */
	public void onAnimationEnd(Animation arg0) {
		autoCleanToggleListener.activity.restartButton.setVisibility(View.VISIBLE);

	}

	public void onAnimationRepeat(Animation arg0) {
	}

	public void onAnimationStart(Animation arg0) {
	}
}
