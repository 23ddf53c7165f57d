/*
 * Runs the memory clean-up posted by CleanUpClickListener, then refreshes RAM info, shows the
 * result panel and broadcasts an update to the registered event sinks.
 */
package com.melvevan.spe.main.dashboard;

import com.melvevan.spe.events.EventBus;
import com.melvevan.spe.main.boost.ResultData;
import com.melvevan.spe.main.boost.ResultDisplay;
import com.melvevan.spe.utils.MemoryCleaner;
import com.melvevan.spe.utils.MiscUtils;

import java.util.ArrayList;

class CleanUpRunnable implements Runnable {
    final CleanUpClickListener host;
    final ArrayList apps;

    CleanUpRunnable(CleanUpClickListener host, ArrayList apps) {
        this.host = host;
        this.apps = apps;
    }

    @Override
    public void run() {
        // The whitelist checkbox is read when the runnable fires, not when the button was tapped.
        boolean checked = host.owner.spaceModel.isUseWhitelistChecked();
        ResultData data = MemoryCleaner.cleanMemory(host.owner.context, 2, checked, apps);
        host.owner.updateRamInfo();
        // Fills the result's app list from the packages the cleaner reports as selected, before
        // the result is shown.
        data.apps = MiscUtils.getAppInfos(host.owner.context, data.selected);
        ResultDisplay.showResult(host.owner.context, host.owner.resultLayout, 0, data, null);
        host.owner.refreshData();

        // Sent last so listeners see state after cleaning and refresh.
        EventBus.dispatch("update");
    }
}
