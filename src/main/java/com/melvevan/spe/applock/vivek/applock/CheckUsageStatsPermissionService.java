/*
 * Decides whether usage access is granted by asking for the most recently used package over the
 * last 5 seconds and treating "noInfo" as no access. onCreate starts a UsageStatsPermissionTask,
 * built with this service, on a new thread. hasUsageStatsAccess is package-visible to that task.
 * onStartCommand returns START_NOT_STICKY, so the system does not recreate the service after
 * killing it.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class CheckUsageStatsPermissionService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    boolean usagePermissionGranted = false;

    @SuppressLint("LongLogTag")
    @Override
    public void onCreate() {
        super.onCreate();
        Log.w("CHECK USAGE PERMISSION SERVICE", "IM ALIVE");
        new Thread(new UsageStatsPermissionTask(this)).start();
    }

    final boolean hasUsageStatsAccess() {
        // Any entry returned for the window counts as access. No entries reads as denied, whether
        // the cause is a missing permission or simply no data.
        if (getLatestUsedPackage().equals("noInfo")) {
            return false;
        } else {
            return true;
        }
    }

    @TargetApi(21)
    public String getLatestUsedPackage() {
        // "usagestats" is the value of Context.USAGE_STATS_SERVICE.
        UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService("usagestats");
        long time = System.currentTimeMillis();
        List<UsageStats> usageStats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 5, time);
        UsageStats recentStats = null;
        if (usageStats != null) {
            SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
            for (UsageStats usageStat : usageStats) {
                // Keying by last-used time puts the newest entry at lastKey. Entries with equal
                // times collapse, and the later one in the list wins.
                mySortedMap.put(usageStat.getLastTimeUsed(), usageStat);
            }
            if (mySortedMap != null && !mySortedMap.isEmpty()) {
                recentStats = mySortedMap.get(mySortedMap.lastKey());
            }
        }
        if (recentStats != null) {
            return recentStats.getPackageName();
        } else {
            return "noInfo";
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
