/*
 * ViewUtils.slide attaches one of these to every slide. It sets the shared ViewUtils.animating
 * flag for as long as the motion lasts. It also changes the view's visibility at whichever end of
 * the slide needs it.
 */
package com.melvevan.spe.utils;

import android.view.View;
import android.view.animation.Animation;

/**
 * Marks ViewUtils.animating while a slide runs. A view sliding in is shown at the start and loses
 * its "slidein" tag at the end; a view sliding out is gone at the end.
 */
final class SlideListener implements Animation.AnimationListener
{
    final View view;
    final boolean in;

    SlideListener(View view, boolean in)
    {
        this.view = view;
        this.in = in;
    }

    public void onAnimationStart(Animation animation)
    {
        ViewUtils.animating = true;
        if (in)
        {
            // Made visible at the start, so the slide-in is seen from its first frame.
            view.setVisibility(View.VISIBLE);
        }
    }

    public void onAnimationEnd(Animation animation)
    {
        ViewUtils.animating = false;
        if (!in)
        {
            view.setVisibility(View.GONE);
        }
        else if ("slidein".equals(view.getTag()))
        {
            // Cleared only when the tag still reads "slidein", so any other tag set on the view is
            // kept.
            view.setTag("");
        }
    }

    public void onAnimationRepeat(Animation animation)
    {
    }
}
