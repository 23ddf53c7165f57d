/*
 * Starts the one-click clean when a tap ends: it snapshots the running packages, plays the click
 * and woosh animations, and posts OneClickFinishRunnable to do the clean 550 ms later.
 */
package com.melvevan.spe.main.dashboard;

import android.app.ActivityManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.MemoryCleaner;
import com.melvevan.spe.utils.ViewUtils;

import java.util.ArrayList;

class OneClickTouchListener implements View.OnTouchListener {
    final DashboardView dashboard;
    OneClickTouchListener(DashboardView dashboard) {
        this.dashboard = dashboard;
    }
    @Override
    public boolean onTouch(View view, MotionEvent pointerEvent) {
        // A tap cleans once, at its end; the gesture's earlier events are taken so that the end
        // arrives here.
        if (pointerEvent.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        final Context ctx = dashboard.context;
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);

        // The package list is taken now, before the delay, and handed to the finish runnable.
        final ArrayList processes = MemoryCleaner.getRunningPackages(dashboard.context, 0);
        ViewUtils.animateClick(ctx, view, true);
        View woosh = dashboard.rootView.findViewById(R.id.ivWoosh);
        woosh.setVisibility(View.VISIBLE);
        ViewUtils.slideOut(dashboard.context, woosh);

        Runnable finish = new OneClickFinishRunnable(this, processes);
        // Posted on the dashboard's current handler, so the clean runs after the woosh has started
        // sliding out.
        dashboard.handler.postDelayed(finish, 550);
        // Returning false on release lets the view's own touch handling run as well.
        return false;
    }
}
