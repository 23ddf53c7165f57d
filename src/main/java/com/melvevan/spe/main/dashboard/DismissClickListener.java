/*
 * Clears every tooltip from the dashboard's tooltip container and hides its help layout. The step
 * counter nextViewId is not reset here.
 */
package com.melvevan.spe.main.dashboard;

import android.view.View;

/**
 * The tour's skip button: ends the tour at once.
 */
class DismissClickListener implements View.OnClickListener {
    final DashboardView dashboard;
    DismissClickListener(DashboardView dashboard) {
        this.dashboard = dashboard;
    }
    @Override
    public void onClick(View view) {
        dashboard.tooltipLayout.removeAllViews();
        dashboard.helpLayout.setVisibility(View.GONE);
    }
}
