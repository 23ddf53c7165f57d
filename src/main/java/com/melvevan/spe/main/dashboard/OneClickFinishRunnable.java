/*
 * Finishes a one-click clean that OneClickTouchListener starts. It cleans memory using the process
 * list captured at the tap, refreshes the dashboard, shows the result panel and, when the stored
 * mode is 2, shows a like dialog.
 */
package com.melvevan.spe.main.dashboard;

import com.melvevan.spe.events.EventBus;
import com.melvevan.spe.main.boost.ResultData;
import com.melvevan.spe.main.boost.ResultDisplay;
import com.melvevan.spe.share.LikeDialog;
import com.melvevan.spe.utils.AppInfo;
import com.melvevan.spe.utils.MemoryCleaner;
import com.melvevan.spe.utils.MiscUtils;

import java.util.ArrayList;

class OneClickFinishRunnable implements Runnable {
    final OneClickTouchListener touchListener;
    final ArrayList processes;
    OneClickFinishRunnable(OneClickTouchListener touchListener, ArrayList processes) {
        this.touchListener = touchListener;
        this.processes = processes;
    }
    @Override
    public void run() {
        // Cleans with the process list from tap time, mode 2 and the whitelist option from the
        // dashboard's settings.
        ResultData result = MemoryCleaner.cleanMemory(
                touchListener.dashboard.context, 2,
                touchListener.dashboard.spaceModel.isUseWhitelistChecked(), processes);
        // Updates the RAM ring after the clean; this also calls refreshData.
        touchListener.dashboard.updateRamInfo();
        result.apps = MiscUtils.getAppInfos(touchListener.dashboard.context, result.selected);
        ResultDisplay.showResult(touchListener.dashboard.context,
                touchListener.dashboard.resultLayout, 0, result, null);
        touchListener.dashboard.refreshData();
        // Reads the StatsStore that refreshData just rebuilt; mode 2 shows the like dialog, and
        // setting mode 1 and saving stops it from showing again.
        if (touchListener.dashboard.statsStore.getMode() == 2) {
            DashboardView.featureDialog = new LikeDialog(touchListener.dashboard.context);
            DashboardView.featureDialog.show();
            int icon = AppInfo.getAppIcon(AppInfo.getAppId(touchListener.dashboard.context));
            DashboardView.featureDialog.setFeatureDrawableResource(3, icon);
            DashboardView.featureDialog.showRecommendNow();
            touchListener.dashboard.statsStore.setMode(1);
            touchListener.dashboard.statsStore.saveStats(false);
        }
        // Sends an update event on the event bus once the clean has finished.
        EventBus.dispatch("update");
    }
}
