package com.melvevan.spe.booster.tooltip;

import com.melvevan.spe.booster.appboost.anim.animation.ViewAnimator;
import com.melvevan.spe.booster.appboost.anim.animation.ViewAnimatorListener;

class TooltipFadeOutListener implements ViewAnimatorListener {
    final Tooltip tooltip;
    boolean cancelled;

    TooltipFadeOutListener(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public void onAnimationStart(ViewAnimator animation) {
        cancelled = false;
    }

    @Override
    public void onAnimationEnd(ViewAnimator animation) {
        if (!cancelled) {
            if (tooltip.stateListener != null) {
                tooltip.stateListener.onHidden(tooltip);
            }
            tooltip.animator = null;
        }
    }

    @Override
    public void onAnimationCancel(ViewAnimator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationRepeat(ViewAnimator animation) {

    }


}
