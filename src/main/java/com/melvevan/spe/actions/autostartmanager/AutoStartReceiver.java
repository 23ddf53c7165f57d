/*
 * Handles boot completion. It reads the saved autostart list and settings, stops either every app
 * or just the listed packages, and repeats that pass 4000 ms later through ReceiverRunnable on a
 * Handler. It then reschedules the alarms of activated schedulers, sets a repeating auto-clean
 * alarm when that is enabled, and schedules the reminder alarm. The helper methods catch their own
 * exceptions, so a failure inside one does not stop the steps after it.
 */
package com.melvevan.spe.actions.autostartmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.melvevan.spe.actions.autoactions.actions.autocleanup.AutoCleanService;
import com.melvevan.spe.actions.autoactions.actions.scheduler.Scheduler;
import com.melvevan.spe.data.AppDataManager;
import com.melvevan.spe.data.AppListStore;
import com.melvevan.spe.notification.ReminderService;
import com.melvevan.spe.utils.MemoryCleaner;
import com.melvevan.spe.utils.SchedulerStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Runs after boot completed and kills apps in/out autostart manager list. Also run scheduler.
 * 
 * Also schedules auto clean up after boot.
 */
public class AutoStartReceiver extends BroadcastReceiver {

	/**
	 * Bound to the Looper of the thread that creates the receiver; used only to delay the second
	 * applyAutoStart pass.
	 */
	private Handler handler = new Handler();

	private void restartAutoStartApps(Context context) {
		try {
	
			// Checks for any enabled scheduler before loading and walking the full list.
			if (SchedulerStorage.hasEnabledScheduler(context))
			{
				ArrayList<Scheduler> schedulers = (ArrayList<Scheduler>) SchedulerStorage.loadSchedulers(context);
				for (Scheduler scheduler : schedulers)
				{
					if (scheduler.isActivated())
					{
						Scheduler.scheduleAlarms(context,scheduler);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void scheduleAutoClean(AppDataManager settings, Context context) {
		try {
			if (settings.isAutoCleanUpActivated()) {

				// Hours and minutes from settings become one period. For example, 2 h 30 min gives
				// 7,200,000 + 1,800,000 = 9,000,000 ms, which is used both as the first delay and
				// as the interval.
				long secondsInMillis = settings.getValueSpinHours() * 60 * 60 * 1000;
				long minutesInMillis = settings.getValueSpinMinutes() * 60 * 1000;

				long timeInMilliSecs = secondsInMillis + minutesInMillis;

				// When both values are zero no alarm is set, and the first-clean time is left
				// unchanged.
				if (timeInMilliSecs != 0) {

					Intent intentService = new Intent(context, AutoCleanService.class);
					// Request code 0 with the same service intent gives an equal PendingIntent, so
					// setting the alarm again replaces the earlier one rather than adding a
					// second.
					PendingIntent pIntentService = PendingIntent.getService(context, 0, intentService, 0);

					((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
							System.currentTimeMillis() + timeInMilliSecs, timeInMilliSecs, pIntentService);
					settings.setFirstTimeAutoClean(System.currentTimeMillis());
					settings.saveSettings(context);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void applyAutoStart(AppDataManager settings, Context context, ArrayList packages) {

		try {

			ArrayList runningPackages = new ArrayList();

			// End-everything ignores the list. Otherwise only the listed packages are targeted,
			// and only those for which killApp returns true are collected.
			if (settings.isEndEverythingOnAutoStart()) {
				runningPackages = MemoryCleaner.killAppsExcept(context, false, null);
			} else {
				Iterator iterator = packages.iterator();
				while (iterator.hasNext()) {
					String packageName = (String) iterator.next();
					if (MemoryCleaner.killApp(context, packageName)) {
						runningPackages.add(packageName);
					}
				}
			}

			// The collected names are passed to AppListStore.incrementAll against the stored map,
			// which is then saved back.
			HashMap apps = AppListStore.loadStoppedApps(context);
			AppListStore.incrementAll(apps, runningPackages);
			AppListStore.saveStoppedApps(apps, context);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {

			if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {

				ArrayList autoStartList = AppDataManager.readAutostartList(context);

				AppDataManager settings = new AppDataManager();
				settings.loadSettings(context);

				// With end-everything off, a null or empty list skips both passes, which also
				// keeps applyAutoStart from iterating a null list.
				if (settings.isEndEverythingOnAutoStart() || ((autoStartList != null) && autoStartList.size() > 0)) {
					applyAutoStart(settings, context, autoStartList);
					ReceiverRunnable runnable = new ReceiverRunnable(this, settings, context, autoStartList);
					// The same pass is queued to run again 4000 ms later, with the same settings
					// and list.
					handler.postDelayed(runnable, 4000);
				}

				restartAutoStartApps(context);

				scheduleAutoClean(settings, context);

				ReminderService.scheduleAlarm(context);
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
