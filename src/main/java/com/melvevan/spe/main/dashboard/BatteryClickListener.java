/*
 * Handles taps on the battery ring: it animates the ring, opens result panel 3, then reads the
 * battery state again.
 */
package com.melvevan.spe.main.dashboard;

import android.view.View;

import com.melvevan.spe.main.boost.ResultDisplay;
import com.melvevan.spe.utils.ViewUtils;

class BatteryClickListener implements View.OnClickListener {
    final DashboardView dashboard;
    BatteryClickListener(DashboardView dashboard) {
        this.dashboard = dashboard;
    }
    @Override
    public void onClick(View view) {
        ViewUtils.animateClick(dashboard.context, dashboard.batteryInfoView, true);
        ResultDisplay.showResult(dashboard.context, dashboard.resultLayout, 3, null, null);
        // Runs after the panel opens, so the ring and the charging label show the current charge.
        dashboard.updateBatteryInfo();
    }
}
