/*
 * Holds a tooltip's settings as package-visible fields that Tooltip reads directly. Each setter
 * stores its value and returns this so that calls chain, and any field never set keeps the default
 * below.
 */
package com.melvevan.spe.booster.tooltip;

import android.graphics.Point;
import android.view.View;

import com.melvevan.spe.R;

/**
 * What one tooltip shows and how, built by chained calls from TooltipManager.create(int).
 */
public class TooltipParams {
    int defStyleAttr = 0;
    int defStyleRes = R.style.TooltipLayout;
    /**
     * The id passed to create; it is final, so one params object keeps one id.
     */
    final int token;
    CharSequence text;
    TooltipPlacement position = TooltipPlacement.BOTTOM;
    int layoutResId = R.layout.tooltip_textview;
    /**
     * Stays -1 until maxWidth is called.
     */
    int maxWidth = -1;
    int offsetY;
    TouchMode touchMode = TouchMode.TouchOutside;
    long hideDelay;
    /**
     * Default animation length in ms.
     */
    long animDuration = 200;
    boolean noArrow;
    long autoDismissDelay;
    View anchorView;
    Point anchorPoint;

    TooltipParams(int token) {
        this.token = token;
    }

    /** The anchor, and where the bubble goes from it. */
    public TooltipParams anchor(View anchor, TooltipPlacement placement) {
        this.anchorView = anchor;
        this.position = placement;
        return this;
    }

    /** How a touch closes the tooltip, and after how many ms it closes by itself (0: never). */
    public TooltipParams closePolicy(TouchMode mode, long hideDelay) {
        this.touchMode = mode;
        this.hideDelay = hideDelay;
        return this;
    }

    /** After how many ms a touch may close the tooltip. */
    public TooltipParams activateDelay(long activateDelay) {
        this.autoDismissDelay = activateDelay;
        return this;
    }

    /** The text, in simple HTML. */
    public TooltipParams text(String text) {
        // Stored as given; no markup is parsed here.
        this.text = text;
        return this;
    }

    /** The bubble's widest, in px. */
    public TooltipParams maxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }
}
