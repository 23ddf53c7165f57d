/*
 * Frees memory and storage by killing background processes and asking the package manager to trim
 * caches, then adds the gains to StatsStore. The running-package list comes from ActivityManager
 * below API 23 and from recent UsageStats from API 23 on, and it feeds killApps, killAppsExcept,
 * isAppRunning and countRunningApps. cleanMemory and buildCleanupReport read the one-click
 * settings to decide which steps run. The scheduled helpers post KillAppRunnable or
 * KillAppsRunnable ten seconds later, so they must be called on a thread with a Looper.
 */
package com.melvevan.spe.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import com.melvevan.spe.R;
import com.melvevan.spe.actions.appmanager.AppActions;
import com.melvevan.spe.actions.appmanager.AppInfo;
import com.melvevan.spe.data.AppDataManager;
import com.melvevan.spe.data.StatsStore;
import com.melvevan.spe.main.boost.ResultData;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public class MemoryCleaner
{
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("M-d-yyyy HH:mm:ss");

    /**
     * Returns a ResultData whose selected list holds the killed packages, whose ramLabel holds the
     * freed memory and whose sizeLabel holds the freed cache; mode is not read.
     */
    public static ResultData cleanMemory(Context context, int mode, boolean killExcept, ArrayList apps)
    {
        long freeMemoryBefore = StorageUtils.getAvailableMemory(context);
        AppDataManager settings = new AppDataManager();
        settings.loadSettings(context);
        ResultData resultData = new ResultData();

        if (settings.isOneClickEndAppsChecked()) {
            resultData.selected = killApps(context, killExcept, apps);
        }

        // Measured right after killing and before cache clearing, so the cache step never counts
        // toward this memory figure.
        long freedMemory = StorageUtils.getAvailableMemory(context) - freeMemoryBefore;
        // Made positive so that a drop is still shown as an amount; for example, -50 MB becomes 50
        // MB.
        if (freedMemory < 0L) {
            freedMemory *= -1;
        }

        resultData.ramLabel = StorageUtils.formatBytes(freedMemory);

        if (settings.isOneClickCleanCacheChecked()) {
            resultData.sizeLabel = clearCache(context);
        }

        StatsStore statsStore = new StatsStore(context);
        statsStore.setFreedMemory(freedMemory + statsStore.getFreedMemory());
        // The number of killed apps is added to the value kept through setDays, the same as in
        // buildCleanupReport.
        statsStore.setDays(statsStore.getDays() + resultData.selected.size());
        long totalMemory = StorageUtils.getTotalMemoryKb();
        long availableMemory = StorageUtils.getAvailableMemory(context) / 1024;
        // The integer division happens first, so the percentage moves in coarse steps. With a
        // total of 3,000,000 and 1,000,000 available, the quotient is 3 and 100/3 rounds to 33.
        // With 1,400,000 available, the quotient truncates to 2, giving 50.
        int percent = (int)Math.round(100.0D / (totalMemory / availableMemory));

        // Only the highest percentage seen is kept.
        if (statsStore.getHighestPercentage() < percent) {
            statsStore.setHighestPercentage(percent);
        }

        statsStore.saveStats(true);

        return resultData;
    }

    // Asks the package manager to free as much storage as it can, which trims app caches.
    public static String clearCache(Context context)
    {
        // The reported amount is the change in internal free bytes across the call, so other
        // writes happening at the same time also affect it.
        long freeSpaceBeforeClearingCache = StorageUtils.getInternalAvailableBytes();
        PackageManager packageManager = context.getPackageManager();
        // The method is found by name through reflection, ignoring case, and only the first match
        // is invoked.
        Method[] methods = packageManager.getClass().getDeclaredMethods();
        int i = 0;

        for (int length = methods.length; i < length; ++i)
        {
            Method method = methods[i];
            if (method.getName().equalsIgnoreCase("freeStorageAndNotify"))
            {
                try {
                    // Requesting Long.MAX_VALUE bytes asks for as much as possible, and the null
                    // observer means nothing is notified. Any exception is swallowed, leaving the
                    // result to whatever change in free space occurred.
                    method.invoke(packageManager, Long.MAX_VALUE, null);
                }
                catch (Exception ignored) {
                }

                break;
            }
        }

        long free = StorageUtils.getInternalAvailableBytes() - freeSpaceBeforeClearingCache;
        return StorageUtils.formatBytes(free);
    }

    /**
     * Builds a multi-line text summary of a one-click cleanup and updates the stats; killApps
     * always runs on the live running list. Mode 0 adds nothing about memory, 1 posts a toast half
     * a second later, and any other value appends a new-free-memory line.
     */
    public static String buildCleanupReport(Context context, int mode, boolean killExcept)
    {
        AppDataManager settings = new AppDataManager();
        settings.loadSettings(context);
        String report = "";
        long freeMemoryBefore = StorageUtils.getAvailableMemory(context);
        int closedCount = 0;

        if (settings.isOneClickEndAppsChecked()) {
            ArrayList killedApps = killApps(context, killExcept, null);
            closedCount = killedApps.size();
            report = String.valueOf(closedCount)+" "+context.getString(R.string.apps_closed)+"\n";
        }

        if (settings.isOneClickCleanCacheChecked()) {
            String cacheFreed = clearCache(context);
            report = report + context.getString(R.string.cleared_cache)+": "+cacheFreed + "\n";
        }

        // This difference keeps its sign and is taken after cache clearing, unlike in cleanMemory.
        long freeMemoryAfter = StorageUtils.getAvailableMemory(context) - freeMemoryBefore;

        String availableMemory = StorageUtils.formatBytes(freeMemoryAfter);
        switch (mode)
        {
            case 0:
                break;
            case 1:
                (new Handler()).postDelayed(new ToastRunnable(availableMemory, context), 500L);
                break;
            default:
                report += "\n" + context.getString(R.string.new_free_memory)+": " + availableMemory + ".";
                break;
        }

        StatsStore statsStore = new StatsStore(context);
        // The stored values are loaded before being added to.
        statsStore.loadStats();
        statsStore.setFreedMemory(freeMemoryAfter + statsStore.getFreedMemory());
        statsStore.setDays(statsStore.getDays() + closedCount);
        statsStore.saveStats(true);
        return report;
    }

    /**
     * Below API 23 it returns the names of running processes, which need not be package names.
     * From API 23 on it returns packages from UsageStats used within maxAge ms. Both usage
     * branches behave alike, since a maxAge of 0 selects queryRecentUsage's default either way.
     * Any exception returns what was gathered so far, possibly an empty list.
     */
    public static ArrayList getRunningPackages(Context context, int maxAge)
    {
        ArrayList packages = new ArrayList();

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            {
                ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                List processes = activityManager.getRunningAppProcesses();
                Iterator processIterator = processes.iterator();

                while (processIterator.hasNext())
                {
                    ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo)processIterator.next();
                    packages.add(processInfo.processName);
                }
            }
            else if (maxAge != 0)
            {
                Iterator statsIterator = queryRecentUsage(context, maxAge).iterator();

                while (statsIterator.hasNext())
                {
                    UsageStats stats = (UsageStats)statsIterator.next();
                    packages.add(stats.getPackageName());
                }
            }
            else
            {
                Iterator statsIterator = queryRecentUsage(context, 0).iterator();

                while (statsIterator.hasNext())
                {
                    UsageStats stats = (UsageStats)statsIterator.next();
                    packages.add(stats.getPackageName());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return packages;
    }

    // Kills background processes and returns the packages whose kill freed memory.
    public static ArrayList killApps(Context context, boolean killExcept, ArrayList apps)
    {
        // A null list means every running package.
        if (apps == null) {
            apps = getRunningPackages(context, 0);
        }

        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList whiteListApps = AppDataManager.readWhitelist(context);
        ArrayList killedApps = new ArrayList();
        long freeMemoryBefore = StorageUtils.getAvailableMemory(context);
        long freeMemoryAfter;

        // The whitelist applies only when killExcept is true and the whitelist could be read; that
        // branch does not skip this app's own package, while the other branch skips any name
        // containing it.
        if (whiteListApps != null && killExcept)
        {
            Iterator iterator = apps.iterator();

            while (iterator.hasNext())
            {
                String app = (String)iterator.next();
                if (!whiteListApps.contains(app))
                {
                    activityManager.killBackgroundProcesses(app);
                    freeMemoryAfter = StorageUtils.getAvailableMemory(context);
                    // A package counts as killed only if available memory rose after its kill, and
                    // the baseline then moves up, so each gain is credited once. For example,
                    // readings of 500, 520 and 520 credit only the first kill.
                    if (freeMemoryBefore < freeMemoryAfter)
                    {
                        killedApps.add(app);
                        freeMemoryBefore = freeMemoryAfter;
                    }
                }
            }
        }
        else
        {
            Iterator iterator = apps.iterator();

            while (iterator.hasNext())
            {
                String app = (String)iterator.next();
                if (!app.contains(context.getPackageName()))
                {
                    activityManager.killBackgroundProcesses(app);
                    freeMemoryAfter = StorageUtils.getAvailableMemory(context);
                    if (freeMemoryBefore < freeMemoryAfter)
                    {
                        killedApps.add(app);
                        freeMemoryBefore = freeMemoryAfter;
                    }
                }
            }
        }

        return killedApps;
    }

    /**
     * Returns every package whose killBackgroundProcesses call threw nothing, whether or not
     * memory changed.
     */
    public static ArrayList killProcesses(ArrayList apps, Context context)
    {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList killedApps = new ArrayList();
        Iterator iterator = apps.iterator();

        while (iterator.hasNext())
        {
            String app = (String)iterator.next();
            try {
                activityManager.killBackgroundProcesses(app);
                killedApps.add(app);
            }
            catch (Exception ignored) {
            }
        }

        return killedApps;
    }

    /**
     * Calls AppActions.uninstallApp for each package; ten seconds later, KillAppsRunnable records
     * the same list in the autostart list and saves it with the whitelist.
     */
    public static void killListedApps(ArrayList apps, Context context, List whitelist)
    {
        Iterator iterator = apps.iterator();

        while (iterator.hasNext())
        {
            String app = (String)iterator.next();
            AppActions.uninstallApp(context, app);
        }

        scheduleKillListed(apps, context, whitelist);
    }

    /**
     * Returns true even when the package is this app's own and nothing was killed; returns false
     * only when an exception was thrown.
     */
    public static boolean killApp(Context context, String app)
    {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean killed = false;

        try {
            // Uses contains, not equals, so any package name containing this app's package name is
            // also spared.
            if (!app.contains(context.getPackageName())) {
                activityManager.killBackgroundProcesses(app);
            }

            killed = true;
        }
        catch (Exception ignored) {
        }

        return killed;
    }

    /**
     * A nonzero refresh only triggers an extra lookup whose result is discarded; the answer always
     * comes from the second lookup. Below API 23, appName is compared with process names.
     */
    public static boolean isAppRunning(Context context, String appName, int refresh)
    {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean running = false;

        if (refresh != 0) {
            getRunningPackages(context, 0);
        }

        if (getRunningPackages(context, 0).contains(appName)) {
            running = true;
        }

        return running;
    }

    /**
     * Classifies apps by install path: any sourceDir outside /data/ counts as a system app.
     */
    public static boolean isSystemApp(ApplicationInfo info)
    {
        return !info.sourceDir.startsWith("/data/");
    }

    /**
     * Kills packages like killApps does but without measuring memory, then reports which of the
     * original packages no longer appear as running.
     */
    public static ArrayList killAppsExcept(Context context, boolean except, ArrayList apps)
    {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList whiteListApps = AppDataManager.readWhitelist(context);

        if (apps == null) {
            apps = getRunningPackages(context, 0);
        }

        int i;
        Iterator iterator;

        if (whiteListApps != null && except)
        {
            i = 0;

            for (iterator = apps.iterator(); iterator.hasNext();)
            {
                String app = (String)iterator.next();
                if (!whiteListApps.contains(app)) {
                    activityManager.killBackgroundProcesses(app);
                    ++i;
                }
            }
        }
        else
        {
            i = 0;

            for (iterator = apps.iterator(); iterator.hasNext();)
            {
                String app = (String)iterator.next();
                if (!app.contains(context.getPackageName())) {
                    activityManager.killBackgroundProcesses(app);
                    ++i;
                }
            }
        }

        // Keeps listed packages that still resolve and are absent from a fresh running list. For
        // example, killing a and b while b keeps running gives [a].
        return MiscUtils.getPackageNamesExcluding(context, apps, getRunningPackages(context, 0));
    }

    public static List getInstalledPackages(Context context)
    {
        return context.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);
    }

    // Usage stats of the last ten minutes, limited to apps used within maxAge ms (0 means 100 seconds).
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public static List queryRecentUsage(Context context, int maxAge)
    {
        long currentTime = System.currentTimeMillis();
        UsageStatsManager usageStatsManager = (UsageStatsManager)context.getSystemService(Context.USAGE_STATS_SERVICE);
        List usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, currentTime - 600000L, currentTime);
        ArrayList recentStats = new ArrayList();

        if (maxAge == 0) {
            maxAge = 100000;
        }

        Iterator iterator = usageStatsList.iterator();

        while (iterator.hasNext())
        {
            UsageStats stats = (UsageStats)iterator.next();
            // The comparison is strict, so an app last used exactly maxAge ms ago is excluded. A
            // maxAge above 600000 cannot widen the result beyond the queried ten-minute window.
            if (currentTime - stats.getLastTimeUsed() < maxAge)
            {
                recentStats.add(stats);
            }
        }

        return recentStats;
    }

    /**
     * The Handler binds to the calling thread's Looper, so the task runs on that thread ten
     * seconds later.
     */
    private static void scheduleKillListed(ArrayList apps, Context context, List whitelist)
    {
        Handler handler = new Handler();
        handler.postDelayed(new KillAppsRunnable(context, apps, whitelist), 10000L);
    }

    /**
     * Ten seconds later, KillAppRunnable adds app to the autostart list if the app is no longer
     * installed.
     */
    public static void scheduleKill(String app, Context context, AppInfo appInfo)
    {
        Handler handler = new Handler();
        handler.postDelayed(new KillAppRunnable(context, app, appInfo), 10000L);
    }

    /**
     * Counts the entries of getRunningPackages at the default age; a failed query counts as 0.
     */
    public static int countRunningApps(Context context)
    {
        return getRunningPackages(context, 0).size();
    }

    /**
     * Passes a nonzero maxAge, so from API 23 on the window is that age rather than the 100-second
     * default; below API 23 the age is ignored. Packages that cannot be resolved are logged and
     * skipped.
     */
    public static ResultData getRunningAppInfos(Context context)
    {
        ResultData resultData = new ResultData();
        ArrayList runningPackages = getRunningPackages(context, '\u7530');
        ArrayList appInfos = new ArrayList();
        Iterator iterator = runningPackages.iterator();

        while (iterator.hasNext())
        {
            String packageName = (String)iterator.next();
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                appInfos.add(packageInfo.applicationInfo);
            }
            catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        resultData.apps = appInfos;
        return resultData;
    }
}
