/*
 * Holds no state: run hands everything to dashboard.scheduleRefresh, which does the refresh and
 * posts the next run.
 */
package com.melvevan.spe.main.dashboard;

/**
 * The dashboard's 7 s refresh: each run refreshes and posts the next one.
 */
class DashboardRefreshRunnable implements Runnable {
    final DashboardView dashboard;
    DashboardRefreshRunnable(DashboardView dashboard) {
        this.dashboard = dashboard;
    }
    @Override
    public void run() {
        dashboard.scheduleRefresh();
    }
}
