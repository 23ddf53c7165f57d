/*
 * Sizes all four rings from their measured heights, then updates RAM, storage and battery.
 * scheduleInitialLoad posts it, and updateRamInfo posts it again while the RAM ring's height is
 * still 0.
 */
package com.melvevan.spe.main.dashboard;

class StartupRunnable implements Runnable {
    final DashboardView dashboard;
    StartupRunnable(DashboardView dashboard) {
        this.dashboard = dashboard;
    }
    @Override
    public void run() {
        dashboard.oneClickRingView.configure(dashboard.oneClickRingView.getHeight(), 121, 299, 2.3);
        dashboard.spaceInfoView.setupGeometry(dashboard.spaceInfoView.getHeight(), 120, 184, 2.7);
        dashboard.rankInfoView.setupGeometry(dashboard.rankInfoView.getHeight(), 240, 172, 2.7);
        dashboard.batteryInfoView.configure(dashboard.batteryInfoView.getHeight(), 240, 172, 2.7);
        // If the ring is still unmeasured here, this call posts this runnable again.
        dashboard.updateRamInfo();
        dashboard.updateSpaceInfo();
        dashboard.updateBatteryInfo();
    }
}
