/*
 * Holds one schedule's settings, a daily time range plus weekday digits 1 (Sunday) to 7
 * (Saturday), along with static helpers that act on a schedule. isActiveNow tests the current time
 * against the range. scheduleAlarms registers daily start and stop broadcasts to
 * SchedulerReceiver, and cancelAlarms removes them with matching request codes. sendStartCommand
 * and sendStopCommand fire a command broadcast at once, and saveScheduler loads the whole stored
 * list through SchedulerStorage and writes it back.
 */
package com.melvevan.spe.actions.autoactions.actions.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.SchedulerStorage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Stores scheduler parameters.  Also contains scheduler
 * handler code in the form of static methods.
 */
public class Scheduler implements Serializable {

	/**
	 * Times are compared as minutes since midnight, hour*60+minute, with hours 0 to 23 as in
	 * Calendar.HOUR_OF_DAY.
	 */
	private int startHour;
	private int startMinute;
	private int endHour;
	private int endMinute;
	private boolean notifyEnabled;
	/**
	 * The constructor sets this to an empty string so that restoreProfileName can call equals on
	 * it.
	 */
	private String ringtoneUri;
	private String notificationText;
	private String profileName;
	// digits represent days of the week from Sunday to Saturday
	private String weekdays;
	private String name; 
	/**
	 * Base for every PendingIntent request code: +400 for the start alarm, +800 for the stop
	 * alarm, +40 for the start command and +80 for the stop command.
	 */
	private int id;
	/**
	 * Decides the branch in saveScheduler: when true, the scheduler is appended and the flag is
	 * cleared; when false, an entry with the same id is replaced.
	 */
	private boolean isNew;
	private boolean activated;
	/**
	 * Set by SchedulerListAdapter.refreshRunningState whenever it sends a start or stop command.
	 */
	private boolean running;
	private long lastTriggered;

	/**
	 * Name, notification text and weekdays stay null, so setWeekdays must be called before
	 * isActiveNow or describeDays, which call methods on that string.
	 */
	public Scheduler(int id) {
		isNew              = false;
		ringtoneUri        = "";
		profileName        = "";
		setId(id);	
	}

	/**
	 * Overwrites name, notification text, times, weekdays, activation, notification flag and
	 * profile name on the given object and returns that same object. Any preset outside 0 to 3
	 * returns it unchanged. Weekdays "1234567" means every day, "71" means Saturday and Sunday,
	 * and "23456" means Monday to Friday.
	 */
	public static Scheduler applyPreset(Context context, Scheduler sched, int preset) {
		switch (preset) {
		case 0:
			// night mode
			sched.setName(       context.getString(R.string.scheduler_name_night));
			sched.setNotificationText(context.getString(R.string.scheduler_notif_night));
			// A start hour of 23 with an end hour of 7 sends isActiveNow into its branch for
			// ranges that cross midnight.
			sched.setStartHour(  23);
			sched.setStartMinute(00);
			sched.setEndHour(    7);
			sched.setEndMinute(  00);
			sched.setWeekdays(   "1234567");
			sched.setActivated(  true);
			sched.setNotifyEnabled(true);
			sched.setProfileName("12345678");
			break;
		case 1:
			// weekend mode
			sched.setName(       context.getString(R.string.scheduler_name_weekend));
			sched.setNotificationText(context.getString(R.string.scheduler_notif_weekend));
			sched.setStartHour(  0);
			sched.setStartMinute(0);
			// 0:00 to 23:59 gives 0 to 1439 minutes, and isActiveNow treats the end as exclusive,
			// so the minute 23:59 itself is outside the range.
			sched.setEndHour(    23);
			sched.setEndMinute(  59);
			sched.setWeekdays(   "71");
			sched.setActivated(  true);
			sched.setNotifyEnabled(true);
			sched.setProfileName("13467");
			break;
		case 2:
			// work mode
			sched.setName(       context.getString(R.string.scheduler_name_work));
			sched.setNotificationText(context.getString(R.string.scheduler_notif_work));
			sched.setStartHour(  8);
			sched.setStartMinute(0);
			sched.setEndHour(    17);
			sched.setEndMinute(  00);
			sched.setWeekdays(   "23456");
			sched.setActivated(  true);
			sched.setNotifyEnabled(true);
			sched.setProfileName("14567");
			break;
		case 3:
			// home mode
			sched.setName(       context.getString(R.string.scheduler_name_home));
			sched.setNotificationText(context.getString(R.string.scheduler_notif_home));
			sched.setStartHour(  17);
			sched.setStartMinute(0);
			sched.setEndHour(    23);
			sched.setEndMinute(  00);
			sched.setWeekdays(   "23456");
			sched.setActivated(  true);
			sched.setNotifyEnabled(true);
			sched.setProfileName("14567");
			break;
		default:
			break;
		}	
		
		return sched;
	}
	
	/**
	 * Use this function to format times for the schedulers,
	 * especially single-digit values. 4 becomes 04.
	 */
	public static String formatTwoDigits(int number) {
		if (number >= 10) {
			return "" + number;
		// append a leading 0 if less than 2 digits
		} else {
			return "0" + number;
		}
	}


	/**
	 * Builds PendingIntents with the same receiver class and request codes (id+400, id+800) as
	 * scheduleAlarms. Extras are not part of PendingIntent matching, so these bare intents still
	 * identify both daily alarms.
	 */
	public static void cancelAlarms(Context context, Scheduler scheduler) {
        Intent receiveStartIntent = new Intent(context, SchedulerReceiver.class);
		PendingIntent receiveStartPIntent =
				PendingIntent.getBroadcast(
						context,
						scheduler.getId() + 400,
						receiveStartIntent,
						PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(receiveStartPIntent);

        Intent receiveEndIntent = new Intent(context, SchedulerReceiver.class);

        PendingIntent receiveEndPIntent =
				PendingIntent.getBroadcast(
						context,
						scheduler.getId() + 800,
						receiveEndIntent,
						PendingIntent.FLAG_CANCEL_CURRENT);

		alarmManager.cancel(receiveEndPIntent);
	}

	/**
	 * Copies the stored ringtone URI of the scheduler with the same id
	 * into <scheduler> if it has none.
	 */
	public static void restoreProfileName(Context context, Scheduler scheduler) {
		// Loads the stored list on every call. Only the ringtone URI is copied, and only when the
		// stored entry with the same id has one and the given scheduler has an empty one.
		ArrayList schedulers = SchedulerStorage.loadSchedulers(context);
		// scan the schedulers
		for (Scheduler schedulerInFile : (ArrayList<Scheduler>)schedulers) {
			// if one is found with the same id
			if (schedulerInFile.getId() == scheduler.getId()) {
				// and if the file-version has a ringtone URI that the parameter does not.
				if (!schedulerInFile.getRingtoneUri().equals("")
						&& scheduler.getRingtoneUri().equals("")) {
					scheduler.setRingtoneUri(schedulerInFile.getRingtoneUri());
				}
			}
		}
	}

	/**
	 * Send a stop command to the scheduler receiver.
	 */
	public static void sendStopCommand(Context context, Scheduler scheduler) {
		// Broadcasts the stop command immediately through PendingIntent.send rather than through
		// an alarm, with "do now" set to true. Request code id+80 keeps this intent apart from the
		// alarm and start-command intents.
		Intent receiveIntent = new Intent(context, SchedulerReceiver.class);
		Bundle    receiveBundle = new Bundle();
		receiveBundle.putBoolean("do now", true);
		receiveBundle.putInt("id", scheduler.getId());
		// 2: stop command
		receiveBundle.putInt("command", 2);
		receiveIntent.putExtras(receiveBundle);
		PendingIntent pendingReceiveIntent =
				PendingIntent.getBroadcast(
						context,
						scheduler.getId() + 80,
						receiveIntent,
						PendingIntent.FLAG_CANCEL_CURRENT);

		// A cancelled PendingIntent is only logged, so the caller is not told when the command was
		// not delivered.
		try {
			pendingReceiveIntent.send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}


	public static void saveScheduler(Context context, Scheduler scheduler) {
		// The whole stored list is loaded, changed in memory and saved back in a single write.
		ArrayList<Scheduler> schedulers = SchedulerStorage.loadSchedulers(context);
		if (!scheduler.isNew()) {
			for (Scheduler schedulerInFile : schedulers) {
				if (schedulerInFile.getId() == scheduler.getId()) {

					// Inserting at the old index before removing the old object keeps the entry at
					// the same list position. The loop breaks right after the change, so the
					// modified list is not iterated further. A non-new scheduler whose id is not
					// in storage is not added.
					int index = schedulers.indexOf(schedulerInFile);
					schedulers.add(index, scheduler);
					schedulers.remove(schedulerInFile);
					break;
				}
			}
		} else {
			// The flag is cleared before appending, so the stored copy and any later save of this
			// object take the replace path.
			scheduler.setNew(false);
			schedulers.add(scheduler);
		}	
		
		SchedulerStorage.saveSchedulers(context, schedulers);
	}

	/**
	 * Returns whether the current time falls within the scheduler's
	 * hour range on one of its weekdays. Does not check whether the
	 * scheduler is activated by the user.
	 */
	public static boolean isActiveNow(Context context, Scheduler scheduler) {

		Calendar calendar = Calendar.getInstance();

		calendar.setTime(new Date());

		int hourNow    = calendar.get(Calendar.HOUR_OF_DAY);
		int minuteNow  = calendar.get(Calendar.MINUTE);
		int dayNow     = calendar.get(Calendar.DAY_OF_WEEK);
		// For example, 08:00–17:00 gives startTime 480 and endTime 1020. At 17:00, timeNow is
		// 1020, which fails timeNow < endTime, so the end minute is exclusive.
		long timeNow   = hourNow * 60 + minuteNow;
		long startTime = scheduler.getStartHour() * 60 + scheduler.getStartMinute();
		long endTime   = scheduler.getEndHour()   * 60 + scheduler.getEndMinute();

		boolean shouldBeRunning = true;

		// HOUR_OF_DAY is from 0 to 23, day of week is from Sunday (1) to Saturday (7)
		// digits in scheduler.getWeekdays() represent weekdays from Sunday through Saturday

		if (   scheduler.getStartHour() <= scheduler.getEndHour()
			&& scheduler.getWeekdays().contains(dayNow + "")
			&& timeNow    >= startTime
			&& timeNow      < endTime ) {

			// the range lies within a single day and the current time is inside it
			shouldBeRunning = true;
		} else
		if (scheduler.getStartHour() > scheduler.getEndHour()) {
			// the range crosses midnight; the day pre-midnight is included in weekdays
			if (startTime <= timeNow
                    && scheduler.getWeekdays().contains(dayNow + "")) {
				shouldBeRunning = true;
			} else
			// the previous day is included and its range has not ended yet
			if (timeNow < endTime
                    && scheduler.getWeekdays().contains(( ((dayNow + 5) % 7) + 1) + "")) {
				// For example, a 23:00–07:00 range with weekdays "2" (Monday), checked on Tuesday
				// (day 3) at 02:00: timeNow 120 is below 420, and the previous day ((3+5)%7)+1 = 2
				// is listed. Sunday (1) maps back to 7.
				shouldBeRunning = true;
			} else {
				shouldBeRunning = false;
			}
		} else {
            shouldBeRunning = false;
        }
		

		return shouldBeRunning;
	}


	public static void scheduleAlarms(Context context, Scheduler scheduler) {
		// create a daily repeating alarm to start the scheduler at the given time,
		// and another to stop the scheduler at the given time

		int startHour   = scheduler.getStartHour();
		int startMinute = scheduler.getStartMinute();
		int endHour     = scheduler.getEndHour();
		int endMinute   = scheduler.getEndMinute();

		// Both trigger times are set on today's date, and a time already past today is passed as
		// it is.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.set(Calendar.HOUR_OF_DAY, startHour);
		calendar.set(Calendar.MINUTE, startMinute);
		calendar.set(Calendar.SECOND, 0);

		Intent receiveStartIntent = new Intent(context, SchedulerReceiver.class);
		Bundle    receiveStartBundle = new Bundle();
		receiveStartBundle.putInt("id", scheduler.getId());
		// 1: start command
		receiveStartBundle.putInt("command", 1);
		receiveStartBundle.putBoolean("do now", true);
		receiveStartIntent.putExtras(receiveStartBundle);
		// Request codes id+400 and id+800 must stay in step with cancelAlarms. FLAG_CANCEL_CURRENT
		// replaces any earlier PendingIntent with the same code, so rescheduling puts the new
		// extras in place.
		PendingIntent receiveStartPIntent = PendingIntent.getBroadcast(
				context,
				scheduler.getId() + 400,
				receiveStartIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// Repeats every AlarmManager.INTERVAL_DAY from the first trigger, and RTC_WAKEUP wakes the
		// device for it.
		alarmManager.setRepeating(
				AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY,
				receiveStartPIntent);

		Intent receiveEndIntent = new Intent(context, SchedulerReceiver.class);
		Bundle    receiveEndBundle = new Bundle();
		receiveEndBundle.putInt("id", scheduler.getId());
		// 2: stop command
		receiveEndBundle.putInt("command", 2);
		// Unlike the start alarm and both immediate commands, this bundle carries no "do now"
		// entry.
		receiveEndIntent.putExtras(receiveEndBundle);
		PendingIntent receiveEndPIntent =
				PendingIntent.getBroadcast(
						context,
						scheduler.getId() + 800,
						receiveEndIntent,
						PendingIntent.FLAG_CANCEL_CURRENT);

		// The calendar is reset to now before the end time is set, so the stop trigger is also on
		// today's date, even when the range crosses midnight.
		calendar.setTime(new Date());
		calendar.set(Calendar.HOUR_OF_DAY, endHour);
		calendar.set(Calendar.MINUTE, endMinute);
		calendar.set(Calendar.SECOND, 0);

		alarmManager.setRepeating(
				AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY,
				receiveEndPIntent);

	}

	public static void sendStartCommand(Context context, Scheduler scheduler) {
		// Mirrors sendStopCommand with command 1 and request code id+40, and the broadcast is sent
		// at once, not scheduled.
		Intent receiveIntent = new Intent(context, SchedulerReceiver.class);
		Bundle    receiveBundle = new Bundle();
		receiveBundle.putBoolean("do now", true);
		receiveBundle.putInt("id", scheduler.getId());
		// 1: start command
		receiveBundle.putInt("command", 1);
		receiveIntent.putExtras(receiveBundle);
		PendingIntent pendingReceiveIntent =
				PendingIntent.getBroadcast(
						context,
						scheduler.getId() + 40,
						receiveIntent,
						PendingIntent.FLAG_CANCEL_CURRENT);

		try {
			pendingReceiveIntent.send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}

	public int getStartHour() {
		return startHour;
	}
	
	/**
	 * Lists Monday first and Sunday last, whatever order the digits are in, taking the first two
	 * characters of each day name plus a space. For example, "71" yields Saturday's and then
	 * Sunday's abbreviation. Each day name string must be at least two characters long.
	 */
	public CharSequence describeDays(Context context) {
		String strDays = "";
		
		if (weekdays.contains("2")) strDays += context.getString(R.string.monday   ).substring(0,2) + " ";
		if (weekdays.contains("3")) strDays += context.getString(R.string.tuesday  ).substring(0,2) + " ";
		if (weekdays.contains("4")) strDays += context.getString(R.string.wednesday).substring(0,2) + " ";
		if (weekdays.contains("5")) strDays += context.getString(R.string.thursday ).substring(0,2) + " ";		
		if (weekdays.contains("6")) strDays += context.getString(R.string.friday   ).substring(0,2) + " ";	
		if (weekdays.contains("7")) strDays += context.getString(R.string.saturday ).substring(0,2) + " ";	
		if (weekdays.contains("1")) strDays += context.getString(R.string.sunday ).substring(0,2) + " ";				
		
		return strDays;
	}

	public void setLastTriggered(long lastTriggered) {
		this.lastTriggered = lastTriggered;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setActivated(boolean activated) {
		this.activated = activated;
	}

	public int getStartMinute() {
		return startMinute;
	}

	public void setStartHour(int startHour) {
		this.startHour = startHour;
	}

	public void setNotificationText(String notificationText) {
		this.notificationText = notificationText;
	}

	public boolean isNew() {
		return isNew;
	}

	public int getId() {
		return id;
	}

	public void setStartMinute(int startMinute) {
		this.startMinute = startMinute;
	}

	public String getRingtoneUri() {
		return ringtoneUri;
	}

	public void setRingtoneUri(String ringtoneUri) {
		this.ringtoneUri = ringtoneUri;
	}

	public void setNotifyEnabled(boolean notifyEnabled) {
		this.notifyEnabled = notifyEnabled;
	}

	public String getName() {
		return name;
	}
	
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNew(boolean _new) {
		isNew = _new;
	}

	public String getNotificationText() {
		return notificationText;
	}
	
	public void setWeekdays(String weekdays) {
		this.weekdays = weekdays;
	}

	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}

	public String getProfileName() {
		return profileName;
	}

	public long getLastTriggered() {
		return lastTriggered;
	}

	public int getEndHour() {
		return endHour;
	}

	public void setEndMinute(int endMinute) {
		this.endMinute = endMinute;
	}

	public int getEndMinute() {
		return endMinute;
	}

	public String getWeekdays() {
		return weekdays;
	}

	public boolean isActivated() {
		return activated;
	}

	public boolean isRunning() {
		return running;
	}
}
