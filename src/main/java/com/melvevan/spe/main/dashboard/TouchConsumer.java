/*
 * onTouch returns true for every event, which marks each touch as handled so it goes no further.
 */
package com.melvevan.spe.main.dashboard;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set on the tour's overlay: it takes every touch, so the dashboard under it stays still until the
 * tour ends.
 */
class TouchConsumer implements View.OnTouchListener {
    final DashboardView dashboard;
    TouchConsumer(DashboardView dashboard) {
        this.dashboard = dashboard;
    }
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
