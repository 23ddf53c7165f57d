/*
 * Handles taps on the RAM ring: it animates the ring and lists the running apps in result panel 4.
 */
package com.melvevan.spe.main.dashboard;

import android.view.View;

import com.melvevan.spe.main.boost.ResultData;
import com.melvevan.spe.main.boost.ResultDisplay;
import com.melvevan.spe.utils.MemoryCleaner;
import com.melvevan.spe.utils.ViewUtils;

class RingClickListener implements View.OnClickListener {
    final DashboardView dashboard;
    RingClickListener(DashboardView dashboard) {
        this.dashboard = dashboard;
    }
    @Override
    public void onClick(View view) {
        ViewUtils.animateClick(dashboard.context, dashboard.oneClickRingView, true);
        // Only gathers the running apps; the cleaning is done by the one-click button's listener.
        ResultData result = MemoryCleaner.getRunningAppInfos(dashboard.context);
        ResultDisplay.showResult(dashboard.context, dashboard.resultLayout, 4, result, null);
    }
}
