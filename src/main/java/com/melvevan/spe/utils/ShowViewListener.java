/*
 * Makes the view visible when a show animation starts, sets ViewUtils.showing to true while it
 * runs, and clears the flag when it ends.
 */
package com.melvevan.spe.utils;

import android.view.View;
import android.view.animation.Animation;

final class ShowViewListener
        implements Animation.AnimationListener
{
    final View view;

    ShowViewListener(View view)
    {
        super();
        this.view = view;
    }

    public void onAnimationEnd(Animation animation)
    {
        // 0 is View.VISIBLE; setting it again keeps the view shown after the animation finishes.
        view.setVisibility(0);
        ViewUtils.showing = false;
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
        view.setVisibility(View.VISIBLE);
        ViewUtils.showing = true;
    }
}
