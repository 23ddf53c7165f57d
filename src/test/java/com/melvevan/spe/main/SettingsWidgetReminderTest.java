/*
 * Robolectric tests that drive the settings screen, the home-screen widget and the weekly reminder
 * through the app's own activities, widget provider and services. Each test then reads the results
 * back from Robolectric shadows: scheduled alarms, started activities, sent broadcasts, toasts,
 * notifications and saved data. Before each test, setUp takes the application and its AlarmManager
 * and calls Launch.device(). Device's static calls set up and check the installed and running
 * apps. Launch.idle is called after each step whose effect comes later (a pause, a broadcast, a
 * clean), before anything is asserted.
 */
package com.melvevan.spe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvevan.spe.Device;
import com.melvevan.spe.Launch;
import com.melvevan.spe.R;
import com.melvevan.spe.actions.oneclicksettings.OneClickCleanUpSettingsActivity;
import com.melvevan.spe.applock.vivek.applock.Settings2Activity;
import com.melvevan.spe.data.AppDataManager;
import com.melvevan.spe.data.AppListStore;
import com.melvevan.spe.data.StatsStore;
import com.melvevan.spe.notification.ReminderService;
import com.melvevan.spe.utils.StorageUtils;
import com.melvevan.spe.widget.WidgetProvider;
import com.melvevan.spe.widget.WidgetUpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;

/**
 * Device is registered as a shadow for every test in the class, which is what lets the widget test
 * install and run a fake game process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class SettingsWidgetReminderTest {
    /**
     * Set again in setUp for each test; alarms is the AlarmManager whose shadow every alarm check
     * reads.
     */
    Application app;
    AlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        alarms = app.getSystemService(AlarmManager.class);
        Launch.device();
    }

    /**
     * setup() takes the activity through create, start and resume, so its buttons are laid out and
     * clickable.
     */
    UserSettingsActivity settings() {
        return Robolectric.buildActivity(UserSettingsActivity.class,
                new Intent().putExtra("com.example.droid.optimizer.color", 0xFF00ACC1)).setup().get();
    }

    @Test
    public void settingsSaveTheWidgetIntervalAndReArmTheWidgetsAlarm() {
        // A controller is kept here instead of settings() because the test must pause the activity
        // itself.
        org.robolectric.android.controller.ActivityController<UserSettingsActivity> controller =
                Robolectric.buildActivity(UserSettingsActivity.class, new Intent().putExtra("com.example.droid.optimizer.color", 1)).setup();
        ((Spinner) controller.get().findViewById(R.id.spinWidgetUpdateInterval)).setSelection(1);
        // The save and the alarm re-arm are expected when the screen pauses, so nothing is read
        // before pause() and idling.
        controller.pause();
        Launch.idle(100);
        // A fresh AppDataManager reads the settings back, which proves the value was stored and
        // not just held by the activity.
        AppDataManager saved = new AppDataManager();
        saved.loadSettings(app);
        assertEquals(1, saved.getWidgetUpdateInterval());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(300000, alarm.getIntervalMs());
        assertEquals(WidgetUpdateService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void settingsOpenTheLockAndOneClickSettingsMakeAShortcutAndResetTheCounter() throws Exception {
        // Granted up front so that the shortcut click is expected to send the install broadcast
        // instead of asking for the permission.
        shadowOf(app).grantPermissions("com.android.launcher.permission.INSTALL_SHORTCUT");
        UserSettingsActivity settings = settings();
        settings.findViewById(R.id.btnsettsapplock).performClick();
        assertEquals(Settings2Activity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.btnOneTouchSettings).performClick();
        assertEquals(OneClickCleanUpSettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.btnCreateShortcut).performClick();
        // The last broadcast is taken because other broadcasts may have been sent before the
        // shortcut's.
        Intent shortcut = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        Intent target = shortcut.getParcelableExtra("android.intent.extra.shortcut.INTENT");
        assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());

        // Seeds one stopped app (counted 3 times) so that the reset has something to clear;
        // afterwards the stored map must be empty.
        HashMap<String, Integer> stopped = new HashMap<>();
        stopped.put("com.example.game", 3);
        AppListStore.saveStoppedApps(stopped, app);
        settings.findViewById(R.id.btnResetKilledAppsCounter).performClick();
        assertTrue(AppListStore.loadStoppedApps(app).isEmpty());
        assertEquals(app.getString(R.string.reset_killed_apps_counter_done), ShadowToast.getTextOfLatestToast());
        // a cancelled permission request hands back empty results: the shortcut counts as refused
        settings.onRequestPermissionsResult(17, new String[0], new int[0]);
        // startsWith, because the denied toast may carry more text after the permission_denied
        // string.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.permission_denied)));
    }

    @Test
    public void theWidgetShowsTheFreeMemoryCleansAndStopsItsAlarmWhenRemoved() {
        // A cached background game, which the widget's clean button is expected to stop.
        Device.install("com.example.game", "Game", false);
        Device.run("com.example.game", 300, RunningAppProcessInfo.IMPORTANCE_CACHED);
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // Creating the widget runs the provider's update, so its view already shows the memory
        // percentage, e.g. 42 gives "42%".
        int id = shadowOf(widgets).createWidget(WidgetProvider.class, R.layout.widget_layout);
        View widget = shadowOf(widgets).getViewFor(id);
        assertEquals(StorageUtils.getMemoryPercent(app) + "%", ((TextView) widget.findViewById(R.id.tvWidgetPercentage)).getText().toString());
        // its alarm, from the widget's first broadcast
        app.sendBroadcast(new Intent(app, WidgetProvider.class).setAction(WidgetProvider.ACTION_CONFIG_CHANGED));
        Launch.idle(100);
        // No interval was saved in this test, so the widget's alarm repeats every 1800000 ms (30
        // minutes), not the 300000 ms of the settings test.
        assertEquals(1800000, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());

        widget.findViewById(R.id.liLaWidgetButton).performClick();
        // 2000 ms of idling lets the clean finish before the game process is checked.
        Launch.idle(2000);
        assertFalse(Device.isRunning("com.example.game"));
        // Fetched again so the percentage check reads the widget as updated after the clean.
        widget = shadowOf(widgets).getViewFor(id);
        assertEquals(StorageUtils.getMemoryPercent(app) + "%", ((TextView) widget.findViewById(R.id.tvWidgetPercentage)).getText().toString());

        widget.findViewById(R.id.reLaWidget).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Removing the widget must cancel its repeating alarm, leaving none scheduled.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, WidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        Launch.idle(100);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void theWeeklyReminderNotifiesWhenTheStatsAreAWeekOld() {
        // Writes the stats now, so they are fresh when the reminder first runs.
        new StatsStore(app).saveStats(true);
        ReminderService.scheduleAlarm(app);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + AlarmManager.INTERVAL_DAY * 6);
        // Robolectric never fires alarms itself, so the alarm's saved intent is replayed into the
        // service by hand below.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        // fresh stats: no reminder, the alarm is set again
        Robolectric.buildService(ReminderService.class, fired).create().startCommand(0, 1);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // Backdates the stats file by 8 days, past the one-week mark, so the second run must post
        // the reminder.
        new File(AppDataManager.getDataDir(app) + "/stats.s").setLastModified(System.currentTimeMillis() - AlarmManager.INTERVAL_DAY * 8);
        Robolectric.buildService(ReminderService.class, fired).create().startCommand(0, 2);
        Notification reminder = shadowOf(notifications).getNotification(29);
        assertEquals(app.getString(R.string.reminder) + ", Beginner!", shadowOf(reminder).getContentText().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        // Still one alarm after the service has run twice, so each re-arm replaces the pending
        // alarm instead of adding one.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }
}
