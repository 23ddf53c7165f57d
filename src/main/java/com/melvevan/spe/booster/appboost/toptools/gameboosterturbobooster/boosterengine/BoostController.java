/*
 * Works from ActivityManager's running process list. setBoostMode forgets the closed pids and, for
 * modes 1 and 2, runs a pass at once. applyBoost can be called again in the same mode to catch
 * processes that appeared since. Each pass kills the packages of every new process at or below the
 * mode's importance level, except this app's own package.
 */
package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.boosterengine;

import android.app.ActivityManager;
import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The boost itself: closes the background apps that hold memory while a game plays. High mode (1)
 * closes cached apps, ultra mode (2) service apps too. A process is closed once, so a pass that
 * finds nothing new costs one look at the process list, and it can run every 150 ms.
 */
public class BoostController {

    private final Context context;
    private final ActivityManager activityManager;
    /** The processes already closed in this mode, by pid. */
    private final Set<Integer> closed = new HashSet<Integer>();

    public BoostController(Context context) {
        this.context = context;
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** A new mode starts with a full pass; mode 0 closes nothing. */
    public void setBoostMode(int mode) {
        closed.clear();
        if (mode == 1 || mode == 2)
            applyBoost(mode);
    }

    public void applyBoost(int mode) {
        // Importance values grow as a process matters less, so the threshold keeps the processes
        // at least that unimportant. Mode 2 starts at IMPORTANCE_SERVICE and so also covers cached
        // processes; any other mode uses IMPORTANCE_CACHED.
        final int least = mode == 2 ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        final List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null)
            return;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance < least || closed.contains(process.pid) || process.pkgList == null)
                continue;
            // The pid is recorded before its packages are killed, so a process that survives the
            // kill is not tried again in this mode.
            closed.add(process.pid);
            for (String packageName : process.pkgList) {
                // This app's own package is never killed, even when it shares a process with other
                // packages.
                if (!packageName.equals(context.getPackageName()))
                    activityManager.killBackgroundProcesses(packageName);
            }
        }
    }
}
