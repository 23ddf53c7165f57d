/*
 * Robolectric tests, with the Device shadow, of the automatic jobs: the timed auto clean-up, the
 * night and work schedules, the boot-time autostart control and the menu that opens them. Each
 * test drives the real screens, receivers and service, then checks what they left behind: saved
 * settings and schedules, alarms in the shadow AlarmManager, which fake processes still run, radio
 * states and notifications. The setUp fixture is shared by all tests: two installed, running apps,
 * of which only MAIL is whitelisted. Alarm intents are read back out of the scheduled
 * PendingIntents and fed to the service or receiver by hand, standing in for the alarm firing.
 */
package com.melvevan.spe.actions.autoactions;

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
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvevan.spe.Device;
import com.melvevan.spe.Launch;
import com.melvevan.spe.R;
import com.melvevan.spe.actions.appmanager.AppManagerActivity;
import com.melvevan.spe.actions.autoactions.actions.autocleanup.AutoCleanService;
import com.melvevan.spe.actions.autoactions.actions.autocleanup.AutoCleanUpActivity;
import com.melvevan.spe.actions.autoactions.actions.autocleanup.AutoCleanersActivity;
import com.melvevan.spe.actions.autoactions.actions.scheduler.Scheduler;
import com.melvevan.spe.actions.autoactions.actions.scheduler.SchedulerEditActivity;
import com.melvevan.spe.actions.autoactions.actions.scheduler.SchedulerManagerActivity;
import com.melvevan.spe.actions.autoactions.actions.scheduler.SchedulerReceiver;
import com.melvevan.spe.actions.autostartmanager.AutoStartManagerActivity;
import com.melvevan.spe.actions.autostartmanager.AutoStartReceiver;
import com.melvevan.spe.data.AppDataManager;
import com.melvevan.spe.data.AppListStore;
import com.melvevan.spe.data.StatsStore;
import com.melvevan.spe.notification.ReminderService;
import com.melvevan.spe.utils.SchedulerStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class AutomaticJobsTest {
    /**
     * Package names of the two fake apps; their labels "Game" and "Mail" are what the list screens
     * show.
     */
    static final String GAME = "com.example.game", MAIL = "com.example.mail";
    Application app;
    AlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        // Device must be set up before any install or run call, so Launch.device() comes after the
        // system services are fetched and before the apps are added.
        app = RuntimeEnvironment.getApplication();
        alarms = app.getSystemService(AlarmManager.class);
        Launch.device();
        // Only GAME asks for RECEIVE_BOOT_COMPLETED, which is why the autostart test expects Game,
        // and not Mail, in its list.
        Device.install(GAME, "Game", false, "android.permission.RECEIVE_BOOT_COMPLETED");
        Device.install(MAIL, "Mail", false, "android.permission.INTERNET");
        // The 300 given to GAME comes back in the clean-up test as 300 MB freed, since GAME is the
        // only process that test closes.
        Device.run(GAME, 300, RunningAppProcessInfo.IMPORTANCE_CACHED);
        Device.run(MAIL, 200, RunningAppProcessInfo.IMPORTANCE_CACHED);
        // MAIL on the whitelist is why every cleaning path here closes GAME but leaves MAIL
        // running.
        AppDataManager.saveWhitelist(new ArrayList<>(Arrays.asList(MAIL)), app);
    }

    /**
     * setSelection alone notifies the listener only later, on layout, so the listener is called by
     * hand to make the screen take the choice at once.
     */
    static void pick(Spinner spinner, int position) {
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    /**
     * Builds each row through the adapter and reads its tvFileName label, so the result holds app
     * labels such as "Game", not package names.
     */
    static List<String> autostarting(ListView apps) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            names.add(((TextView) apps.getAdapter().getView(i, null, apps).findViewById(R.id.tvFileName)).getText().toString());
        }
        return names;
    }

    @Test
    public void theAutoCleanersMenuOpensAutoCleanUpAndTheScheduler() {
        AutoCleanersActivity menu = Robolectric.buildActivity(AutoCleanersActivity.class).setup().get();
        menu.findViewById(R.id.btnStartAutoCleanUpActivity).performClick();
        // getNextStartedActivity takes the started intent off the queue, so the second click is
        // checked against its own intent, not the first.
        assertEquals(AutoCleanUpActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.btnStartSchedulersActivity).performClick();
        assertEquals(SchedulerManagerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void autoCleanUpSetsItsAlarmWhichClosesTheAppsButTheWhitelistAndItsSwitchCancelsIt() {
        ActivityController<AutoCleanUpActivity> controller = Robolectric.buildActivity(AutoCleanUpActivity.class).setup();
        AutoCleanUpActivity screen = controller.get();
        ((CheckBox) screen.findViewById(R.id.chkboxActivateAutoCleanUp)).setChecked(true);
        // Hour position 2 must turn into a two-hour repeat; the settings are written, and the
        // alarm set, only when the screen pauses.
        pick(screen.findViewById(R.id.spinnerHour), 2);
        controller.pause();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(2 * AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
        // The saved intent inside the alarm's PendingIntent is reused below to start the service
        // as if the alarm had fired.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AutoCleanService.class.getName(), fired.getComponent().getClassName());

        // reopened, it counts down to the next run
        AutoCleanUpActivity reopened = Robolectric.buildActivity(AutoCleanUpActivity.class).setup().get();
        // The countdown is read a moment after the alarm was set, so the pattern accepts both 2:00
        // and 1:59 in case a minute boundary is crossed in between.
        assertTrue(((TextView) reopened.findViewById(R.id.tvNextTime)).getText().toString().matches(".* (1:59|2:00) hours\\."));
        reopened.findViewById(R.id.btnManageWhitelistAutoClean).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("whitelist", false));

        // Running the service closes GAME and spares the whitelisted MAIL; the stats then hold one
        // run and GAME's 300 MB.
        Robolectric.buildService(AutoCleanService.class, fired).create().startCommand(0, 1);
        assertFalse(Device.isRunning(GAME));
        assertTrue(Device.isRunning(MAIL));
        StatsStore stats = new StatsStore(app);
        assertEquals(1, stats.getAutoCleanCount());
        assertEquals(300L * 1024 * 1024, stats.getFreedMemory());
        // The finish notification is looked up by the id the service posts it under; tapping it
        // must reopen the clean-up screen, and its text must name both steps.
        Notification done = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(69);
        assertEquals(AutoCleanUpActivity.class.getName(), shadowOf(done.contentIntent).getSavedIntent().getComponent().getClassName());
        String told = shadowOf(done).getContentText().toString();
        assertTrue(told, told.contains(app.getString(R.string.apps_closed)) && told.contains(app.getString(R.string.cleared_cache)));
        // a widget's run cleans once and is not counted as an automatic one
        Robolectric.buildService(AutoCleanService.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)).create().startCommand(0, 2);
        assertEquals(1, new StatsStore(app).getAutoCleanCount());

        // switched off in a fresh screen
        AutoCleanUpActivity again = Robolectric.buildActivity(AutoCleanUpActivity.class).setup().get();
        ((CheckBox) again.findViewById(R.id.chkboxActivateAutoCleanUp)).setChecked(false);
        // Unchecking acts at once, with no pause, and leaves no alarm scheduled.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void theSwitchAloneSetsTheAlarmAndNoIntervalLeavesAutoCleanUpOff() {
        // 0 h 0 min (the saved positions) with the switch on: stored off, no alarm
        ActivityController<AutoCleanUpActivity> controller = Robolectric.buildActivity(AutoCleanUpActivity.class).setup();
        // Both spinners at position 0 mean no interval at all, so the checked switch alone must be
        // stored as off and set no alarm.
        pick(controller.get().findViewById(R.id.spinnerHour), 0);
        pick(controller.get().findViewById(R.id.spinnerMinute), 0);
        ((CheckBox) controller.get().findViewById(R.id.chkboxActivateAutoCleanUp)).setChecked(true);
        controller.pause();
        AppDataManager settings = new AppDataManager();
        settings.loadSettings(app);
        assertFalse(settings.isAutoCleanUpActivated());
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        // 45 min saved, then only the switch: the alarm repeats every 45 min
        settings.setValueSpinMinutes(45);
        settings.saveSettings(app);
        controller = Robolectric.buildActivity(AutoCleanUpActivity.class).setup();
        ((CheckBox) controller.get().findViewById(R.id.chkboxActivateAutoCleanUp)).setChecked(true);
        controller.pause();
        assertEquals(45 * 60 * 1000L, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void aNewScheduleIsSavedWithItsAlarmsAndItsSwitchTurnsThemOff() {
        ActivityController<SchedulerManagerActivity> list = Robolectric.buildActivity(SchedulerManagerActivity.class).setup();
        assertEquals(0, ((ListView) list.get().findViewById(R.id.lvScheduler)).getAdapter().getCount());
        list.get().findViewById(R.id.btnAddScheduler).performClick();
        // The add button starts the editor for a result; that same intent builds the editor, as
        // the list would have launched it.
        Intent add = shadowOf(list.get()).getNextStartedActivityForResult().intent;
        ActivityController<SchedulerEditActivity> editor = Robolectric.buildActivity(SchedulerEditActivity.class, add).setup();
        // Preset position 1 must fill the name field with "Night".
        pick(editor.get().findViewById(R.id.spinPresets), 1);
        assertEquals("Night", ((TextView) editor.get().findViewById(R.id.edName)).getText().toString());
        editor.get().findViewById(R.id.btnCreateSchedulerTask).performClick();
        // Launch.idle is given time after the editor is torn down so the stored list is complete
        // before it is read.
        editor.pause().stop().destroy();
        Launch.idle(1000);

        ArrayList saved = SchedulerStorage.loadSchedulers(app);
        Scheduler night = (Scheduler) saved.get(0);
        assertEquals("Night", night.getName());
        assertTrue(night.isActivated());
        List<ShadowAlarmManager.ScheduledAlarm> set = shadowOf(alarms).getScheduledAlarms();
        // Two alarms for one schedule, the first repeating daily.
        assertEquals(2, set.size());
        assertEquals(AlarmManager.INTERVAL_DAY, set.get(0).getIntervalMs());

        ListView rows = list.get().findViewById(R.id.lvScheduler);
        // The row is built from the list's adapter, so its switch works on the stored schedule;
        // unchecking it must store the schedule as off and cancel both alarms.
        View row = rows.getAdapter().getView(0, null, rows);
        ((CheckBox) row.findViewById(R.id.chkboxActivateScheduler)).setChecked(false);
        assertFalse(((Scheduler) SchedulerStorage.loadSchedulers(app).get(0)).isActivated());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void aScheduleSwitchesTheRadiosOffAtItsStartAndBackAtItsEnd() {
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        ContentResolver.setMasterSyncAutomatically(true);
        // A schedule saved and armed directly, without the screens, so the alarm intents can be
        // taken from the shadow AlarmManager.
        Scheduler night = Scheduler.applyPreset(app, new Scheduler(0), 0);
        night.setNew(true);
        Scheduler.saveScheduler(app, night);
        Scheduler.scheduleAlarms(app, night);
        Intent start = null, end = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Only the start intent carries "command" 1; any other value is taken as the end
            // intent.
            if (intent.getIntExtra("command", 0) == 1) start = intent; else end = intent;
        }
        new SchedulerReceiver().onReceive(app, start);
        // a repeated start leaves the record of what to switch back on as it is
        new SchedulerReceiver().onReceive(app, start);
        // After the start, WiFi, Bluetooth and master sync are off, and GAME is closed while the
        // whitelisted MAIL keeps running.
        assertFalse(wifi.isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertFalse(Device.isRunning(GAME));
        assertTrue(Device.isRunning(MAIL));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // While the schedule runs, an ongoing notification under id 0 says so and opens the
        // schedule list.
        Notification running = shadowOf(notifications).getNotification(0);
        assertEquals("Night mode is on", shadowOf(running).getContentText().toString());
        assertEquals(SchedulerManagerActivity.class.getName(), shadowOf(running.contentIntent).getSavedIntent().getComponent().getClassName());

        // All three radios coming back on shows the end used the state recorded at the first
        // start, not at the repeated one; the notification is removed.
        new SchedulerReceiver().onReceive(app, end);
        assertTrue(wifi.isWifiEnabled());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertNull(shadowOf(notifications).getNotification(0));
    }

    @Test
    public void aScheduleRunsOnAPhoneWithoutMobileDataOrBluetooth() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        // No mobile network info and no Bluetooth: the start and end must still run without
        // failing, and WiFi must still be switched.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        Scheduler night = Scheduler.applyPreset(app, new Scheduler(0), 0);
        night.setNew(true);
        Scheduler.saveScheduler(app, night);
        // The command intent is built by hand for schedule id 0 with "do now" set; the same Intent
        // is reused, so the second putExtra replaces "command" 1 with 2.
        Intent command = new Intent(app, SchedulerReceiver.class).putExtra("id", 0).putExtra("do now", true);
        new SchedulerReceiver().onReceive(app, command.putExtra("command", 1));
        assertFalse(wifi.isWifiEnabled());
        // The schedule is stored as running once it starts.
        assertTrue(((Scheduler) SchedulerStorage.loadSchedulers(app).get(0)).isRunning());
        new SchedulerReceiver().onReceive(app, command.putExtra("command", 2));
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void theAutostartChoiceIsSavedAndTheBootClosesItAndReArmsTheAlarms() {
        ActivityController<AutoStartManagerActivity> controller = Robolectric.buildActivity(AutoStartManagerActivity.class).setup();
        ListView apps = controller.get().findViewById(R.id.lvAutoStart);
        // the apps that start at boot: the game, not the mail app
        assertTrue(autostarting(apps).contains("Game"));
        assertFalse(autostarting(apps).contains("Mail"));
        // The row for Game is found by its label's index, then its checkbox is ticked; pausing
        // stores the chosen packages.
        View row = apps.getAdapter().getView(autostarting(apps).indexOf("Game"), null, apps);
        ((CheckBox) row.findViewById(R.id.chkboxFile)).setChecked(true);
        controller.pause();
        assertEquals(Arrays.asList(GAME), AppDataManager.readAutostartList(app));

        // A schedule and a three-hour auto clean-up are saved before the boot, so the receiver has
        // alarms to arm again.
        Scheduler night = Scheduler.applyPreset(app, new Scheduler(0), 0);
        night.setNew(true);
        Scheduler.saveScheduler(app, night);
        AppDataManager settings = new AppDataManager();
        settings.loadSettings(app);
        settings.setAutoCleanUpActivated(true);
        settings.setValueSpinHours(3);
        settings.saveSettings(app);

        // At boot the receiver stops the chosen GAME, counts that stop once in the stopped-apps
        // list and leaves MAIL running.
        new AutoStartReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertFalse(Device.isRunning(GAME));
        assertTrue(Device.isRunning(MAIL));
        assertEquals(1, AppListStore.getCount(AppListStore.loadStoppedApps(app), GAME));
        List<String> armed = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // The short class name is the component's name relative to the package, so the
            // expected names below start with a dot.
            armed.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName());
        }
        assertTrue(armed.toString(), armed.containsAll(Arrays.asList(".actions.autoactions.actions.scheduler.SchedulerReceiver",
                ".actions.autoactions.actions.autocleanup.AutoCleanService", ".notification.ReminderService")));
    }

    @Test
    public void aScheduleIsActiveOnItsDaysAndHours() {
        Scheduler night = Scheduler.applyPreset(app, new Scheduler(0), 0);
        Scheduler work = Scheduler.applyPreset(app, new Scheduler(1), 2);
        // Expected values come from the real clock, so the test holds at any time of day: Night
        // between 23:00 and 07:00, preset 2 from Monday to Friday, 08:00 to 17:00.
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int day = now.get(Calendar.DAY_OF_WEEK);
        assertEquals(hour >= 23 || hour < 7, Scheduler.isActiveNow(app, night));
        assertEquals(day >= Calendar.MONDAY && day <= Calendar.FRIDAY && hour >= 8 && hour < 17, Scheduler.isActiveNow(app, work));
        // The weekdays of preset 1 are compared as the stored string, and single-digit times are
        // padded to two characters.
        assertEquals("71", Scheduler.applyPreset(app, new Scheduler(2), 1).getWeekdays());
        assertEquals("04", Scheduler.formatTwoDigits(4));
    }
}
