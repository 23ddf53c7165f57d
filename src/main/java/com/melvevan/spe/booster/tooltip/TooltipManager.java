/*
 * Each getInstance call makes a new manager bound to the given activity. show wraps the params in
 * a Tooltip, adds it over the whole decor view and registers this manager as both listeners. A
 * dismissal then hides the tooltip, and a finished hide or a failed placement detaches it.
 */
package com.melvevan.spe.booster.tooltip;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The tooltip manager of one activity: builds tooltips and shows them over its window, each until
 * it is dismissed.
 */
public class TooltipManager implements TooltipDismissListener, TooltipStateListener {

    private final Activity activity;

    private TooltipManager(Activity activity) {
        this.activity = activity;
    }

    /** The manager for the activity. */
    public static TooltipManager getInstance(Activity activity) {
        return new TooltipManager(activity);
    }

    /** A new tooltip's parameters, with its id. */
    public TooltipParams create(int token) {
        return new TooltipParams(token);
    }

    /** Shows the tooltip over the activity's window. */
    public void show(TooltipParams params) {
        Tooltip tooltip = new Tooltip(activity, params);
        // The listeners are set before the view is added and shown, so any callback that show
        // raises reaches this manager.
        tooltip.setDismissListener(this);
        tooltip.setStateListener(this);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(tooltip,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tooltip.show();
    }

    @Override
    public void onDismiss(Tooltip t) {
        t.hide();
    }

    @Override
    public void onHidden(Tooltip t) {
        t.removeFromParent();
    }

    @Override
    public void onShown(Tooltip t) {
    }

    @Override
    public void onPositionFailed(Tooltip t) {
        // When no position is found, the tooltip is removed at once without going through hide.
        t.removeFromParent();
    }
}
