/*
 * Handles scheduler alarm broadcasts while holding a partial wake lock, with the intent's "id"
 * selecting a stored task. Command 1 on an activated, idle task switches off the features named by
 * its profile digits through updateStatus and records which ones were on. Command 2 on a running
 * task turns them back on through applyTaskState. Both paths set the running flag and the
 * last-trigger time, may update StatsStore figures, and save the task. An id with no stored task
 * gets its alarms cancelled.
 */
package com.melvevan.spe.actions.autoactions.actions.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import com.melvevan.spe.data.AppListStore;
import com.melvevan.spe.data.StatsStore;
import com.melvevan.spe.notification.NotificationHelper;
import com.melvevan.spe.utils.ConnectivityToggler;
import com.melvevan.spe.utils.MemoryCleaner;
import com.melvevan.spe.utils.SchedulerStorage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class SchedulerReceiver extends BroadcastReceiver {
	private Context context;
	private Scheduler task;
	private int taskId = 0;
	private String status;

	/**
	 * Reads back the status that updateStatus saved in the ringtone URI field and turns on each
	 * feature whose digit appears, e.g. "38" re-enables Wi-Fi and Bluetooth.
	 */
	private void applyTaskState() {
		if (task != null) {
			status = task.getRingtoneUri();
			if (status.contains("2")/* airplane */) {
				ConnectivityToggler.setAirplaneMode(context, 0);
			}
			if (status.contains("3")/* wifi */) {
				ConnectivityToggler.setWifiEnabled(context, true);
			}
			if (status.contains("4")/* data conn */) {
				ConnectivityToggler.setMobileDataEnabled(context, true);
			}
			if (status.contains("6")/* auto sync */) {
				ConnectivityToggler.setAutoSync(true);
			}
			if (status.contains("8")/* bluetooth */) {
				status = status + "8";
				ConnectivityToggler.setBluetoothEnabled(true);
			}
			StatsStore statStore = new StatsStore(this.context);
			// Adds the milliseconds since the task started to the stored hours total, or 0 if no
			// start time was recorded. It then clears the running flag and the start time.
			long timeRunning = task.getLastTriggered() != 0 ? (System.currentTimeMillis() - task.getLastTriggered()) : 0;
			statStore.setHours((statStore.getHours() + timeRunning));
			statStore.saveStats(true);

			task.setRunning(false);
			task.setLastTriggered(0);
			Scheduler.saveScheduler(context, task);

			if (task.getProfileName().contains("7")/* notification */) {
				NotificationHelper.cancelNotification(context, 0);
			}
		}
	}

	/**
	 * True when today's Calendar.DAY_OF_WEEK digit appears in the task's weekday string, e.g. on a
	 * Monday (2) with "2345" it returns true.
	 */
	private boolean isScheduledToday() {
		boolean listed = false;

		if (task == null) {
			task = new Scheduler(taskId);
			Scheduler.cancelAlarms(context, task);
		} else {
			String weekdays = task.getWeekdays();
			Calendar cal = Calendar.getInstance();
			Date now = new Date();
			cal.setTime(now);
			int day = cal.get(Calendar.DAY_OF_WEEK);

			if (weekdays.contains("" + day)) {
				listed = true;
			}
		}
		return listed;
	}

	/**
	 * Compares whole hours only: a start hour of 22 gives false at 21:59 and true at any minute
	 * from 22:00 on. With no task it returns true.
	 */
	private boolean isWithinStartHour() {
		boolean within = true;

		if (task != null) {
			Calendar cal = Calendar.getInstance();
			Date now = new Date();
			cal.setTime(now);
			int hour = cal.get(Calendar.HOUR_OF_DAY);

			if (task.getStartHour() > hour) {
				within = false;
			}
		}
		return within;
	}

	// Switches off the selected features and records in the status string which ones to restore later
	public void updateStatus() {
		status = "";
		String flags = task.getProfileName()/* profile */;

		if (flags.contains("3")/* wifi */) {
			status = status + ConnectivityToggler.setWifiEnabled(context, false);
		}
		if (flags.contains("4")/* data conn */) {
			status = status + ConnectivityToggler.setMobileDataEnabled(context, false);
		}
		if (flags.contains("8")/* bluetooth */) {
			if (ConnectivityToggler.isBluetoothEnabled()) {
				status = status + "8";
				ConnectivityToggler.setBluetoothEnabled(false);
			}
		}
		if (flags.contains("6")/* auto sync */) {
			if (ConnectivityToggler.getAutoSync()) {
				status = status + "6";
				ConnectivityToggler.setAutoSync(false);
			}
		}
		if (flags.contains("2")/* airplane */) {
			status = status + ConnectivityToggler.setAirplaneMode(context, 1);
		}
		// Adds each killed app to the stored per-app totals and adds the number killed to the
		// stats days figure.
		if (flags.contains("1")/* end apps */) {
			ArrayList stoppedApps = MemoryCleaner.killAppsExcept(context, true, null);
			HashMap temp = AppListStore.loadStoppedApps(context);
			
			AppListStore.incrementAll(temp, stoppedApps);
			AppListStore.saveStoppedApps(temp, context);
			
			StatsStore statStore = new StatsStore(this.context);
			statStore.setDays(statStore.getDays() + stoppedApps.size());
			statStore.saveStats(true);
		}

		// The status string is kept in the ringtone URI field so that a later command 2 knows what
		// to restore.
		task.setRingtoneUri(status);
		task.setRunning(true);
		task.setLastTriggered(System.currentTimeMillis());
		Scheduler.saveScheduler(context, task);

		Log.d("&&&", "schedulerfallback=" + status);

		if (task.getProfileName().contains("7")/* notification */) {
			NotificationHelper.showNotification(context, 0, task.getNotificationText());
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// The partial wake lock keeps the CPU on while the storage and connectivity work runs; it
		// is released at the end of onReceive.
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");

		wl.acquire();
		this.context = context;

		if (intent.getExtras() != null) {
			Bundle b = intent.getExtras();
			boolean doNow = false;
			taskId = b.getInt("id");

			if (b.containsKey("do now")) {
				doNow = true;
			}
			ArrayList<Scheduler> tasks = SchedulerStorage.loadSchedulers(context);

			for (Scheduler sTask : tasks) {
				if (sTask.getId() == taskId) {
					task = sTask;
				}
			}

			// command 1 starts the task unless it is running already, command 2 restores the saved
			// state
			if (task != null && b.getInt("command") == 1 && task.isActivated() && !task.isRunning()) {
				// Without "do now", the task must have reached its start hour and be listed for
				// today.
				if (!doNow && isWithinStartHour()) {
					if (isScheduledToday()) {
						updateStatus();
					}
				} else if (doNow && isScheduledToday() || isScheduledToday()) {
					updateStatus();
				}
			} else if (task != null && b.getInt("command") == 2 && task.isRunning()) {
				applyTaskState();
			} else {
				// A missing task gets a placeholder with the same id so that cancelAlarms can be
				// called for that id.
				if (task == null) {
					task = new Scheduler(taskId);
					Scheduler.cancelAlarms(context, task);
				}
			}
		}
		wl.release();
	}
}
