/*
 * Listens to the fade-in animator: it makes the tooltip visible when the fade starts and, only if
 * the fade was not cancelled, reports it shown and starts the auto-dismiss timeout.
 */
package com.melvevan.spe.booster.tooltip;

import android.view.View;

import android.animation.Animator;

class TooltipFadeInListener implements Animator.AnimatorListener {
    final Tooltip tooltip;
    boolean cancelled;

    TooltipFadeInListener(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        tooltip.setVisibility(View.VISIBLE);
        cancelled = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // With no state listener, neither onShown nor the timeout runs, so timedOut stays false.
        if (this.tooltip.stateListener != null && !cancelled) {
            this.tooltip.stateListener.onShown(tooltip);
            this.tooltip.scheduleTimeout(this.tooltip.autoDismissDelay);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

}
