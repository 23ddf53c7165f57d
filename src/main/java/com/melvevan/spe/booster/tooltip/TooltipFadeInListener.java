package com.melvevan.spe.booster.tooltip;

import android.view.View;

import com.melvevan.spe.booster.appboost.anim.animation.ViewAnimator;
import com.melvevan.spe.booster.appboost.anim.animation.ViewAnimatorListener;

class TooltipFadeInListener implements ViewAnimatorListener {
    final Tooltip tooltip;
    boolean cancelled;

    TooltipFadeInListener(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public void onAnimationStart(ViewAnimator animation) {
        tooltip.setVisibility(View.VISIBLE);
        cancelled = false;
    }

    @Override
    public void onAnimationEnd(ViewAnimator animation) {
        if (this.tooltip.stateListener != null && !cancelled) {
            this.tooltip.stateListener.onShown(tooltip);
            this.tooltip.scheduleTimeout(this.tooltip.autoDismissDelay);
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
