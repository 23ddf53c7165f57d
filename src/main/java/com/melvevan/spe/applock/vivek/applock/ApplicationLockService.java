/*
 * A background service that keeps three repeating timers running and reports which app package is
 * in the foreground. On creation it registers screen on and off receivers, loads the default
 * preferences, and starts one HomePackageTask2 every 5 seconds plus a LockStateTask and a
 * LockCheckTask2 every 50 ms, each built with this service. Foreground detection uses usage
 * statistics on Lollipop and later, and the running-task list before that. Destruction, task
 * removal and memory pressure all set the same one-shot alarm that restarts the service about 200
 * ms later, and onStartCommand returns START_STICKY so the system may also recreate it.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TreeMap;

public class ApplicationLockService extends Service {
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	String masterSwitchState;
	String lastLockedPackage;
	Timer lockTimer;
	Timer monitorTimer;
	private Timer timer;
	static int counter = 0;
	/**
	 * These fields are package-private, so the timer tasks in this package, which receive this
	 * service, can reach them.
	 */
	String currentApp = "anyvalue";
	String lastApp = "anyvalue";
	String lockedState = "locked";
	String lockedApps = "unavailable";

	private void schedulePolling() {
		// This is the only place the field is assigned, and onDestroy cancels it, so
		// schedulePolling must run before onDestroy, as onCreate ensures.
		timer = new Timer();
		// schedules the home package check every 5 seconds
		timer.scheduleAtFixedRate(new HomePackageTask2(this), 0, 5000);
	}

	/**
	 * On API 21 and later a caller gets "noInfo" when no usage entry comes back for the window.
	 */
	public String getForegroundPackage() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return getForegroundPackageByUsage();
		} else {
			return getForegroundPackageByTasks();
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public String getForegroundPackageByUsage() {
		UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
		long time = System.currentTimeMillis();
		// The window is the last 5000 ms before now. Without usage access the returned list is
		// empty, so the method falls through to "noInfo".
		List<UsageStats> usageStats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 5, time);
		UsageStats recentStats = null;
		if (usageStats != null) {
			// The map is keyed by last-used time, so lastKey is the newest entry. For example, A
			// at 1000 and B at 3000 gives B. Two entries with the same time share a key, and the
			// later one in the list wins.
			SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
			for (UsageStats usageStat : usageStats) {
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

	public String getForegroundPackageByTasks() {
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// This assumes at least one running task; get(0) throws IndexOutOfBoundsException on an
		// empty list.
		String foregroundTaskPackageName = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
		return foregroundTaskPackageName;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding returns null, so the service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerScreenReceivers();
		// prefs and prefsEditor are assigned before any timer is scheduled with a zero delay, so
		// both are set when the first task runs.
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefsEditor = prefs.edit();
		schedulePolling();
		monitorTimer = new Timer();
		// Each Timer has its own thread, so the two 50 ms tasks and the 5 s poller run
		// concurrently, and any field they share is touched from several threads.
		monitorTimer.scheduleAtFixedRate(new LockStateTask(this), 0, 50);
		lockTimer = new Timer();
		lockTimer.scheduleAtFixedRate(new LockCheckTask2(this), 0, 50);
	}

	@Override
	public void onDestroy() {
		Log.w("appLockService", "FROM SERVICE: SERVICE DESTROYED");
		// The polling stops with the service; the restart below starts it again.
		timer.cancel();
		monitorTimer.cancel();
		lockTimer.cancel();
		// schedule a restart of the service
		Intent intent = new Intent(getApplicationContext(), getClass());
		intent.setPackage(getPackageName());
		// All four restart paths build an equal intent with request code 1, so they address the
		// same PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1, intent, PendingIntent.FLAG_ONE_SHOT);
		AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
		// ELAPSED_REALTIME does not wake the device, so the restart fires 200 ms from now or at
		// the next wake, whichever is later.
		alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 200, pendingIntent);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// schedule a restart of the service
		Intent intent = new Intent(getApplicationContext(), getClass());
		intent.setPackage(getPackageName());
		PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1, intent, PendingIntent.FLAG_ONE_SHOT);
		AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
		alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 200, pendingIntent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.w("appLockService", "FROM SERVICE: SERVICE STARTED");
		return Service.START_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		Log.w("appLockService", "ON TASK REMOVED LAUNCHED!");
		Intent intent = new Intent(getApplicationContext(), this.getClass());
		intent.setPackage(getPackageName());
		PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1, intent, PendingIntent.FLAG_ONE_SHOT);
		AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
		alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 200, pendingIntent);
	}

	@Override
	public void onTrimMemory(int level) {
		// The restart is scheduled at every trim level, including the mild ones.
		super.onTrimMemory(level);
		// schedule a restart of the service
		Intent intent = new Intent(getApplicationContext(), getClass());
		intent.setPackage(getPackageName());
		PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1, intent, PendingIntent.FLAG_ONE_SHOT);
		AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
		alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 200, pendingIntent);
	}

	public void registerScreenReceivers() {
		IntentFilter screenReceiverOn = new IntentFilter(Intent.ACTION_SCREEN_ON);
		screenReceiverOn.addAction(Intent.ACTION_SCREEN_ON);
		// Each action gets its own BroadcastManager instance and filter.
		this.registerReceiver(new BroadcastManager(), screenReceiverOn);
		IntentFilter screenReceiverOff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		screenReceiverOff.addAction(Intent.ACTION_SCREEN_OFF);
		this.registerReceiver(new BroadcastManager(), screenReceiverOff);
	}
} // public class ApplicationLockService
