/*
 * Second stage of the boost-all sequence, run 400 ms after the tap: it gathers the apps no longer
 * running in both flows, adds them to the saved stopped-app tallies, and 1600 ms later posts
 * ResultDisplayRunnable with how many were gathered.
 */
package com.melvevan.spe.main.boost;

import android.os.Handler;

import com.melvevan.spe.data.AppListStore;

import java.util.ArrayList;
import java.util.HashMap;

class BoostResultRunnable implements Runnable {
    final BoostAllListener owner;
    final int killedCount;
    final int memoryBefore;

    BoostResultRunnable(BoostAllListener o, int kc, int mb) {
        this.owner = o;
        this.killedCount = kc;
        this.memoryBefore = mb;
    }

    @Override
    public void run() {
        ArrayList killed = new ArrayList<>();
        killed.addAll(this.owner.collectKillable(this.owner.runningFlow));
        killed.addAll(this.owner.collectKillable(this.owner.cachedFlow));
        HashMap stopped = AppListStore.loadStoppedApps(this.owner.context);
        // The map is loaded before incrementing and saved after, so each tally builds on the
        // stored values.
        AppListStore.incrementAll(stopped, killed);
        AppListStore.saveStoppedApps(stopped, this.owner.context);
        int totalClosed = killed.size();
        new Handler().postDelayed(new ResultDisplayRunnable(this, totalClosed), 1600L);
    }
}
