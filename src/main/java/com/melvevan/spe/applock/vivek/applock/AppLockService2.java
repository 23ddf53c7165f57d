/*
 * Runs in the background and polls on three Timers, each given this service: ForegroundAppTask and
 * LockCheckTask run every 100 ms and HomePackageTask every 5 seconds. onCreate starts all three
 * after the preferences and the screen on/off receivers are set up. getCurrentPackage names the
 * app in front, from usage stats on Lollipop and later or from the running task list before that.
 * Nearly every lifecycle callback (bind, unbind, rebind, configuration change, low or trimmed
 * memory, task removal, destroy) schedules a one-shot AlarmManager alarm that starts this service
 * again, and onStartCommand returns START_STICKY so the system recreates the service after a kill.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TreeMap;

public class AppLockService2 extends Service {


    /**
     * Both start as "noAvailable" until assigned.
     */
    String currentPackage = "noAvailable";
    String lastPackage = "noAvailable";
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Each Timer runs its tasks on its own background thread, not the main thread; onDestroy
     * cancels all three.
     */
    private Timer foregroundTimer, homeTimer, lockTimer;

    private void startForegroundPolling(){
        foregroundTimer = new Timer();
        // A delay of 0 starts the first run at once, and the fixed rate keeps runs 100 ms apart on
        // average, catching up after a late run.
        foregroundTimer.scheduleAtFixedRate(new ForegroundAppTask(this), 0, 100);

    }

    private void startUsagePolling(){
        homeTimer = new Timer();
        // Runs every 5000 ms.
        homeTimer.scheduleAtFixedRate(new HomePackageTask(this), 0, 5000);

    }

    /**
     * onCreate calls this before any timer starts, so prefs and prefsEditor are set before the
     * first task runs.
     */
    private void initPreferences(){
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
    }

    private void startLockChecks(){
        lockTimer = new Timer();
        // Runs LockCheckTask at the same 100 ms rate as the foreground polling.
        lockTimer.scheduleAtFixedRate(new LockCheckTask(this), 0, 100);
    }

    private void registerScreenReceivers(){

        IntentFilter screenStateFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Two BroadcastManager instances are registered, one for screen on and one for screen off.
        registerReceiver(new BroadcastManager(), screenStateFilter);

        IntentFilter screenStateFilter2 = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screenStateFilter2.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(new BroadcastManager(), screenStateFilter2);

    }

    public String getCurrentPackage(){

        String currentPackage;
        // Picks the source by API level: usage stats from Lollipop (API 21) on, the running task
        // list below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            currentPackage = getUsageStatsPackage();

        } else {

           currentPackage = getTopActivityPackage();

        }

        return currentPackage;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public String getUsageStatsPackage() {
        UsageStatsManager usm  = (UsageStatsManager) this.getSystemService(Context.USAGE_STATS_SERVICE);
        long time = System.currentTimeMillis();
        // Queries the last five seconds and, like AppListViewActivity, keys the stats by last-use
        // time so that lastKey() gives the most recently used package.
        List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 5, time);
        SortedMap<Long, UsageStats> mySortedMap;
        if (appList != null) {

            mySortedMap = new TreeMap<>();
            for (UsageStats usageStats : appList) {
                mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
            }
            if (mySortedMap != null && !mySortedMap.isEmpty()) {
                String packageName;
                packageName = mySortedMap.get(
                        mySortedMap.lastKey()).getPackageName();
                return packageName;
            }

        }
        // Returned when the query gives null or no entries.
        return "noInfo";
    }

    public String getTopActivityPackage() {

        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // With a limit of 1 the list holds only the top task, and its top activity's package is
        // the app in front.
        ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
        String foregroundTaskPackageName = foregroundTaskInfo.topActivity.getPackageName();

        return foregroundTaskPackageName;
    }

    @Override
    public IBinder onBind(Intent arg0) {

        // Every callback builds the same intent with request code 1 and the same flags, so all
        // restart alarms share one PendingIntent and a newer alarm replaces an earlier one.
        Intent intent = new Intent(getApplicationContext(), getClass());
        intent.setPackage(getPackageName());
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1,
                intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager pendingAlarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // With ELAPSED_REALTIME, the trigger 1000 is a time since boot that has already passed, so
        // the alarm fires at once.
        pendingAlarmManager.set(AlarmManager.ELAPSED_REALTIME, 1000, pendingIntent);
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Intent intent = new Intent(getApplicationContext(), getClass());
        intent.setPackage(getPackageName());
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1,
                intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager pendingAlarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        pendingAlarmManager.set(AlarmManager.ELAPSED_REALTIME, 1000, pendingIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initPreferences();
        registerScreenReceivers();
        startForegroundPolling();
        startUsagePolling();
        startLockChecks();
    }


    @Override
    public void onDestroy() {
        Log.w("appLockService","FROM SERVICE: SERVICE DESTROYED");
        // The polling stops with the service; the restart below starts it again.
        foregroundTimer.cancel();
        homeTimer.cancel();
        lockTimer.cancel();
        // The restart is scheduled after the timers are stopped.
        Intent intent = new Intent(getApplicationContext(), getClass());
        intent.setPackage(getPackageName());
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1,
                intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager pendingAlarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        pendingAlarmManager.set(AlarmManager.ELAPSED_REALTIME, 1000, pendingIntent);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.w("appLockService","ON LOW MEMORY LAUNCHED!");
        Intent intent = new Intent(getApplicationContext(), getClass());
        intent.setPackage(getPackageName());
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1,
                intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager pendingAlarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        pendingAlarmManager.set(AlarmManager.ELAPSED_REALTIME, 1000, pendingIntent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Intent restartIntent = new Intent(getApplicationContext(), getClass());
        restartIntent.setPackage(getPackageName());
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1,
                restartIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager pendingAlarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        pendingAlarmManager.set(AlarmManager.ELAPSED_REALTIME, 1000, pendingIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Ignores the intent; START_STICKY asks the system to recreate the service after it is
        // killed.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.w("appLockService", "ON TASK REMOVED LAUNCHED!");
        Intent intent = new Intent(getApplicationContext(), getClass());
        intent.setPackage(getPackageName());
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1,
                intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager pendingAlarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // Unlike the other callbacks, this trigger is relative: 100 ms after the current elapsed
        // time.
        pendingAlarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() +100, pendingIntent);

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Intent intent = new Intent(getApplicationContext(), getClass());
        intent.setPackage(getPackageName());
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1,
                intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager pendingAlarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        pendingAlarmManager.set(AlarmManager.ELAPSED_REALTIME, 1000, pendingIntent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Intent restartIntent = new Intent(getApplicationContext(), getClass());
        restartIntent.setPackage(getPackageName());
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1,
                restartIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager pendingAlarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        pendingAlarmManager.set(AlarmManager.ELAPSED_REALTIME, 1000, pendingIntent);
        // Returns the base class result after scheduling the restart.
        return super.onUnbind(intent);
    }
}
