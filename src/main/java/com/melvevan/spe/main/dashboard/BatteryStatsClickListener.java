/*
 * Handles the battery-stats menu button by opening the same result panel 3 that the battery ring
 * opens.
 */
package com.melvevan.spe.main.dashboard;

import android.content.Context;
import android.view.View;

import com.melvevan.spe.main.boost.ResultDisplay;
import com.melvevan.spe.utils.ViewUtils;

class BatteryStatsClickListener implements View.OnClickListener {
    final DashboardView dashboard;
    final Context context;
    BatteryStatsClickListener(DashboardView dashboard, Context context) {
        this.dashboard = dashboard;
        this.context = context;
    }
    @Override
    public void onClick(View view) {
        ViewUtils.animateClick(context, view, true);
        // Unlike BatteryClickListener, this animates the tapped button, uses its own context and
        // does not read the battery state again.
        ResultDisplay.showResult(context, dashboard.resultLayout, 3, null, null);
    }
}
