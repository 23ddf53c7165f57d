/*
 * Listens to the fade-out animator: an uncancelled finish reports the tooltip hidden and clears
 * its animator field, which lets Tooltip.fadeIn start again.
 */
package com.melvevan.spe.booster.tooltip;

import android.animation.Animator;

class TooltipFadeOutListener implements Animator.AnimatorListener {
    final Tooltip tooltip;
    boolean cancelled;

    TooltipFadeOutListener(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        cancelled = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            if (tooltip.stateListener != null) {
                tooltip.stateListener.onHidden(tooltip);
            }
            // The field is cleared even without a state listener, while a cancelled fade-out
            // leaves it set.
            tooltip.animator = null;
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
