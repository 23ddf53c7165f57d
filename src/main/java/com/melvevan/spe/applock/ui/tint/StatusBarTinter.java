/*
 * Builds two plain views at construction and adds them to the activity's decor view, one at the
 * top and one at the bottom, both hidden at first. The tint-enabled setters only show or hide one
 * view each, while the tint setters give both views the same colour or drawable. The window must
 * already have its decor when the constructor runs.
 */
package com.melvevan.spe.applock.ui.tint;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints the system bars of a window that draws under them (FLAG_TRANSLUCENT_STATUS): a view of
 * each bar's height lies under the bar, in the window's decor, and shows the tint once that bar's
 * tint is enabled.
 */
public class StatusBarTinter {

    private final View statusBarView, navigationBarView;

    public StatusBarTinter(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        statusBarView = addBar(activity, decor, "status_bar_height", Gravity.TOP);
        navigationBarView = addBar(activity, decor, "navigation_bar_height", Gravity.BOTTOM);
    }

    private static View addBar(Activity activity, ViewGroup decor, String heightName, int gravity) {
        // The bar heights come from the platform's own dimen resources, looked up by name. When a
        // name isn't found the id is 0, and the view gets height 0.
        int id = activity.getResources().getIdentifier(heightName, "dimen", "android");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0, gravity);
        View bar = new View(activity);
        bar.setVisibility(View.GONE);
        // The gravity in the FrameLayout params places each view against the top or bottom edge of
        // the decor.
        decor.addView(bar, params);
        return bar;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setNavigationBarTinted(boolean enabled) {
        navigationBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTintColor(int color) {
        setTintDrawable(new ColorDrawable(color));
    }

    public void setTintDrawable(Drawable drawable) {
        statusBarView.setBackground(drawable);
        // The navigation view gets its own copy through the constant state, so the two views don't
        // share one drawable instance.
        navigationBarView.setBackground(drawable.getConstantState().newDrawable());
    }
}
