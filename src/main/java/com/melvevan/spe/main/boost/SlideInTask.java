/*
 * Slides the used-space bar in from its hidden position with an overshoot, stopping at an offset
 * proportional to the free share. It also shows and animates the total-free label, and tags the
 * bar so later showings know it has been moved.
 */
package com.melvevan.spe.main.boost;

import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.melvevan.spe.utils.ViewUtils;

class SlideInTask implements Runnable {
    final ResultAnimationTask animationTask;

    SlideInTask(ResultAnimationTask resultAnimationTask) {
        this.animationTask = resultAnimationTask;
    }

    @Override
    public void run() {
        // This simplifies to width × free / total. For example, a 400 px background with 25% free
        // gives 100, so the bar ends 100 px left and 300 px of it shows, which is the used 75%. A
        // zero totalSpaceSum gives a non-finite offset.
        double deltaSpace = this.animationTask.usedSpaceBackground.getWidth() - (this.animationTask.usedSpaceBackground.getWidth() * (1.0 - (this.animationTask.freeSpaceSum / this.animationTask.totalSpaceSum)));
        TranslateAnimation translateAnimation = new TranslateAnimation((float) (-this.animationTask.usedSpaceBackground.getWidth()), (float) (-deltaSpace), 0.0f, 0.0f);
        this.animationTask.totalFreeLabel.setVisibility(0);
        ViewUtils.animateIn(this.animationTask.appContext, this.animationTask.totalFreeLabel, true);
        translateAnimation.setInterpolator(new OvershootInterpolator());
        translateAnimation.setDuration(600);
        translateAnimation.setFillAfter(true);
        this.animationTask.usedSpaceView.startAnimation(translateAnimation);
        // The tag makes showSpaceInfo snap the bar back and ResultAnimationTask skip its hide
        // animation on later showings.
        this.animationTask.usedSpaceView.setTag("moved");
    }
}
