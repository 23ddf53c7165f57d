/*
 * Passes each colour from the ring's ProgressListener to dashboard.listener.applyColor. While no
 * listener is set the colour is dropped, so the ring works without one.
 */
package com.melvevan.spe.main.dashboard;

import com.melvevan.spe.views.ProgressListener;

/**
 * Hands each colour of the RAM ring's count on to the dashboard's listener, the status bar.
 */
class ProgressForwarder implements ProgressListener {
    final DashboardView dashboard;
    ProgressForwarder(DashboardView dashboard) {
        this.dashboard = dashboard;
    }
    @Override
    public void onProgress(int color) {
        if (dashboard.listener != null) {
            dashboard.listener.applyColor(color);
        }
    }
}
