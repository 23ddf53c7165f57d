/*
 * On every tap it rebuilds the step list from the dashboard's views, clears the previous tooltip,
 * shows the tooltip at nextViewId and then advances that counter.
 */
package com.melvevan.spe.main.dashboard;

import android.view.Gravity;
import android.view.View;

/**
 * The tour's next button: each tap shows the following step's tooltip beside its part of the
 * dashboard (the four rings, then the menu), in helpcontent's order; after the last it ends the
 * tour.
 */
class StepAnimationClickListener implements View.OnClickListener {
    final DashboardView dashboard;
    StepAnimationClickListener(DashboardView dashboard) {
        this.dashboard = dashboard;
    }
    @Override
    public void onClick(View view) {
        View[] steps = {dashboard.spaceView, dashboard.ramView, dashboard.rankView, dashboard.batteryView,
                dashboard.appManagerView, dashboard.cleanerView, dashboard.privacyView, dashboard.boosterView};
        dashboard.tooltipLayout.removeAllViews();
        int step = dashboard.nextViewId;
        // Stops at whichever runs out first, the eight views or helpContent. After step 7 is shown
        // nextViewId is 8, so the next tap hides the tour.
        if (step >= steps.length || step >= dashboard.helpContent.length) {
            dashboard.helpLayout.setVisibility(View.GONE);
            return;
        }
        // The rings are at the top, so their tips go below them; the menu's go above it.
        dashboard.showTooltip(dashboard.context, steps[step], steps[step], step, step < 4 ? Gravity.BOTTOM : Gravity.TOP);
        dashboard.nextViewId++;
    }
}
