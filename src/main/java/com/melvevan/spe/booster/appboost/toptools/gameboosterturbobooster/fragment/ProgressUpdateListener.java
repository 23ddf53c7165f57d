package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.fragment;

import android.animation.ValueAnimator;

import com.dd.CircularProgressButton;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final CircularProgressButton button;
    final BoosterFragment fragment;

    ProgressUpdateListener(BoosterFragment boosterFragment, CircularProgressButton circularProgressButton) {
        this.fragment = boosterFragment;
        this.button = circularProgressButton;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast holds because animateProgress uses ValueAnimator.ofInt, which yields Integer
        // values from 1 to 100.
        Integer value = (Integer) animation.getAnimatedValue();
        this.button.setProgress(value);
    }

}
