/*
 * Static helpers that build a platform view animation, attach a listener where the end state
 * matters, and start it on the given view. Slides go through the private slide method and
 * SlideListener, which keeps animating and the end visibility in step with the motion. Pop-ins and
 * titles use ShowViewListener or HideViewListener, which write showing and hiding. The public
 * flags are plain static fields shared by every screen. They are meant for main-thread use only.
 */
package com.melvevan.spe.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * The screens' shared view animations: the title bar, click feedback, fades, pop-ins, slides,
 * overlays and highlights. All run on the main thread with the platform's view animations.
 */
public class ViewUtils {

    /** Written by ShowViewListener and HideViewListener while a pop-in or title runs. */
    public static boolean showing, hiding;
    /** True while an overlay is shown (showOverlay to hideOverlay). */
    public static boolean overlayShown;
    /** True while a slide (overlay or result panel) runs. */
    public static boolean animating;

    /**
     * The intent extra key under which a screen gets its title-bar colour as an int.
     */
    static final String COLOR_EXTRA = "com.example.droid.optimizer.color";
    /**
     * Durations in milliseconds. SHORT is for click feedback, fades, blinks and overlays; LONG is
     * for titles, pop-ins and panel slides.
     */
    static final int SHORT = 250, LONG = 450;

    /**
     * Colours the title bar with the screen's colour extra, when it has one, makes it the back
     * button (BackPressClickListener) and slides its title in (TitleRunnable).
     */
    public static void setupTitleBar(Context context, View titleBar, Activity activity) {
        // Checked with hasExtra so that a screen without the extra keeps its layout's colour,
        // rather than getting the default 0, which is fully transparent.
        if (activity.getIntent().hasExtra(COLOR_EXTRA)) {
            titleBar.setBackgroundColor(activity.getIntent().getIntExtra(COLOR_EXTRA, 0));
        }
        titleBar.setOnClickListener(new BackPressClickListener(context, titleBar, activity));
        titleBar.postDelayed(new TitleRunnable(context, titleBar), 100);
    }

    /** Slides a title in from the left. */
    public static void animateTitle(Context context, View title) {
        // X goes from -1 to 0 times the view's own width, so the title starts one full width to
        // the left and ends where the layout placed it; Y does not move.
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        slide.setDuration(LONG);
        slide.setInterpolator(new DecelerateInterpolator());
        slide.setAnimationListener(new ShowViewListener(title));
        title.startAnimation(slide);
    }

    /** Click feedback: the view shrinks a little and springs back (overshooting when bounce is set). */
    public static void animateClick(Context context, View view, boolean bounce) {
        // Scales from 85% to full size around the view's centre. With bounce, the
        // OvershootInterpolator carries it briefly past 100% before it settles.
        Animation press = new ScaleAnimation(0.85f, 1f, 0.85f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        press.setDuration(SHORT);
        press.setInterpolator(bounce ? new OvershootInterpolator() : new DecelerateInterpolator());
        view.startAnimation(press);
    }

    /** Pops a view in (grows and fades in, then shown) or out (shrinks and fades out, then gone). */
    public static void animateIn(Context context, View view, boolean show) {
        AnimationSet pop = new AnimationSet(true);
        // Showing grows the view from 0.3 to 1 in both axes about its centre; hiding shrinks it
        // from 1 to 0.3. The true given to AnimationSet makes both children share the set's
        // interpolator.
        pop.addAnimation(new ScaleAnimation(show ? 0.3f : 1f, show ? 1f : 0.3f, show ? 0.3f : 1f, show ? 1f : 0.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        pop.addAnimation(new AlphaAnimation(show ? 0f : 1f, show ? 1f : 0f));
        pop.setDuration(LONG);
        pop.setInterpolator(show ? new OvershootInterpolator() : new DecelerateInterpolator());
        // This method never sets the visibility; the listener does that when the pop ends.
        pop.setAnimationListener(show ? new ShowViewListener(view) : new HideViewListener(view));
        view.startAnimation(pop);
    }

    /** Fades a view in (then visible) or out (then gone). */
    public static void fadeView(Context context, View view, boolean show) {
        // A fade-out ends with GONE, so the view also leaves the layout.
        fadeView(context, view, show, show ? View.VISIBLE : View.GONE);
    }

    /** Fades a view in or out; it takes the given visibility, and a view on its way out still shows the fade. */
    public static void fadeView(Context context, View view, boolean show, int visibility) {
        Animation fade = new AlphaAnimation(show ? 0f : 1f, show ? 1f : 0f);
        fade.setDuration(SHORT);
        // The visibility is applied at once, before the alpha animation starts, not when it ends.
        view.setVisibility(visibility);
        view.startAnimation(fade);
    }

    /** Blinks a view to highlight it, the given number of times; it is shown first when show is set. */
    public static void animateHighlight(Context context, View view, boolean show, int times) {
        if (show) {
            view.setVisibility(View.VISIBLE);
        }
        Animation blink = new AlphaAnimation(1f, 0.2f);
        blink.setDuration(SHORT);
        blink.setRepeatMode(Animation.REVERSE);
        // Each REVERSE repeat is half a blink. For times = 3 the count is 5, so there are six 250
        // ms passes and the view ends at full alpha. For times = 0 the count is -1, which is
        // Animation.INFINITE, so the blink never stops.
        blink.setRepeatCount(times * 2 - 1);
        view.startAnimation(blink);
    }

    /** Slides a result panel up into view; its tag reads "slidein" until it has arrived. */
    public static void animateResultLayout(Context context, View panel) {
        // The tag is set before the slide starts, and SlideListener clears it at the end. While it
        // reads "slidein", the panel is still moving.
        panel.setTag("slidein");
        slide(panel, true, LONG);
    }

    /** Slides a view down out of sight, then it is gone. */
    public static void slideOut(Context context, View view) {
        slide(view, false, LONG);
    }

    /** Slides an overlay up over the screen. */
    public static void showOverlay(Context context, View overlay) {
        // The flag flips as the slide starts, not when it ends; animating is what tracks the
        // motion itself.
        overlayShown = true;
        slide(overlay, true, SHORT);
    }

    /** Slides an overlay (or a title bar on its way back) down out of sight. */
    public static void hideOverlay(Context context, View overlay) {
        overlayShown = false;
        slide(overlay, false, SHORT);
    }

    private static void slide(View view, boolean in, int duration) {
        // Sliding in moves Y from one full own height below up to 0. Sliding out moves it from 0
        // down one height. X stays put.
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, in ? 1f : 0f, Animation.RELATIVE_TO_SELF, in ? 0f : 1f);
        slide.setDuration(duration);
        slide.setInterpolator(new DecelerateInterpolator());
        // A new listener for each slide, bound to this view and direction.
        slide.setAnimationListener(new SlideListener(view, in));
        view.startAnimation(slide);
    }
}
