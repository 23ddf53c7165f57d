/*
 * Sets ViewUtils.hiding to true while a hide animation runs; when the animation ends, the view is
 * set to GONE and the flag is cleared.
 */
package com.melvevan.spe.utils;

import android.view.View;
import android.view.animation.Animation;

final class HideViewListener
        implements Animation.AnimationListener
{
    final View view;

    HideViewListener(View view)
    {
        super();
        this.view = view;
    }

    public void onAnimationEnd(Animation animation)
    {
        view.setVisibility(View.GONE);
        ViewUtils.hiding = false;
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
        ViewUtils.hiding = true;
    }
}
