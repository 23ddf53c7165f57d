/*
 * Handles taps on the storage ring: it builds storage details, animates the ring and shows them in
 * result panel 1.
 */
package com.melvevan.spe.main.dashboard;

import android.view.View;

import com.melvevan.spe.main.boost.ResultData;
import com.melvevan.spe.main.boost.ResultDisplay;
import com.melvevan.spe.utils.StorageUtils;
import com.melvevan.spe.utils.ViewUtils;

class SpaceClickListener implements View.OnClickListener {
    final DashboardView dashboard;
    SpaceClickListener(DashboardView dashboard) {
        this.dashboard = dashboard;
    }
    @Override
    public void onClick(View view) {
        // The storage details are built before the animation starts and passed to the panel.
        final ResultData result = StorageUtils.buildStorageInfo(dashboard.context);
        ViewUtils.animateClick(dashboard.context, dashboard.spaceInfoView, true);
        ResultDisplay.showResult(dashboard.context, dashboard.resultLayout, 1, result, null);
    }
}
