/*
 * Handles taps on the rank ring: it animates the ring, fills the rank panel with the current rank
 * model, then opens result panel 2.
 */
package com.melvevan.spe.main.dashboard;

import android.view.View;

import com.melvevan.spe.main.boost.ResultDisplay;
import com.melvevan.spe.main.boost.ResultPanel;
import com.melvevan.spe.utils.ViewUtils;

class RankClickListener implements View.OnClickListener {
    final DashboardView dashboard;
    RankClickListener(DashboardView dashboard) {
        this.dashboard = dashboard;
    }
    @Override
    public void onClick(View view) {
        ViewUtils.animateClick(dashboard.context, dashboard.rankInfoView, true);
        // Passes 0 as the achievement, unlike DashboardView.showResult, and fills the rank panel
        // before opening the result layout.
        ResultPanel.showResult(dashboard.context, dashboard.rankResultLayout, dashboard.rankModel, 0, false);
        ResultDisplay.showResult(dashboard.context, dashboard.resultLayout, 2, null, dashboard.rankModel);
    }
}
