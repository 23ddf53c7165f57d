/*
 * Drives MainActivity, the dashboard, on a Robolectric device with three installed apps and checks
 * each ring, panel, dialog and menu link. setUp fakes a 45 % charging battery and turns the
 * first-start tour off. It also runs a cached user game (300), a user mail app held by a service
 * (200) and a cached system maps app (100), so a clean has a known result. start builds the
 * activity from the launcher intent, keeps its controller in shown for pause and resume, and idles
 * 8 s so start-up settles. Clicks go through performClick, except where tap sends a whole touch
 * gesture.
 */
package com.melvevan.spe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvevan.spe.Device;
import com.melvevan.spe.Launch;
import com.melvevan.spe.R;
import com.melvevan.spe.actions.oneclicksettings.OneClickCleanUpSettingsActivity;
import com.melvevan.spe.applock.haibison.android.lockpattern.LockPatternFirstLockActivity;
import com.melvevan.spe.data.AppDataManager;
import com.melvevan.spe.data.AppListStore;
import com.melvevan.spe.data.StatsStore;
import com.melvevan.spe.main.boost.ResultScreens;
import com.melvevan.spe.share.ShareAchievementDialog;
import com.melvevan.spe.utils.StorageUtils;
import com.melvevan.spe.views.FlowLayout;
import com.melvevan.spe.views.RoundInfoView;
import com.melvevan.spe.views.RoundInfoView3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class DashboardTest {
    /**
     * Three packages cover the cases a clean sorts: a cached user app, a user app with a service,
     * and a cached system app.
     */
    static final String GAME = "com.example.game", MAIL = "com.example.mail", MAPS = "com.example.maps";

    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Launch.device();
        Launch.battery(45, BatteryManager.BATTERY_STATUS_CHARGING);
        // not the first start: no tour
        app.getSharedPreferences("FirstLaunch", 0).edit().putBoolean("isFirstTime", false).commit();
        Device.install(GAME, "Game", false);
        Device.install(MAIL, "Mail", false);
        // The last argument marks maps as a system app, which is why the one-click test finds it
        // in the system icon row.
        Device.install(MAPS, "Maps", true);
        // The middle number is the app's memory; cleaning the two cached apps frees 300 + 100,
        // shown as "400.00 MB".
        Device.run(GAME, 300, RunningAppProcessInfo.IMPORTANCE_CACHED);
        Device.run(MAIL, 200, RunningAppProcessInfo.IMPORTANCE_SERVICE);
        Device.run(MAPS, 100, RunningAppProcessInfo.IMPORTANCE_CACHED);
    }

    /**
     * Set by start and used by tests that pause and resume the dashboard; each further start
     * replaces it.
     */
    ActivityController<MainActivity> shown;

    MainActivity start() {
        shown = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        MainActivity main = shown.get();
        // Start-up fills the rings with counting animations, and eight seconds lets them reach
        // their final figures before any assertion reads them.
        Launch.idle(8000);
        return main;
    }

    /**
     * Sends down, move and up, 50 ms apart and sharing one down time, so views that react to touch
     * events, not only to clicks, see a whole press.
     */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 2, 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 2, 2, 0));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theStartFillsTheRingsAndColoursTheStatusBar() {
        MainActivity main = start();
        assertTrue(text(main.getWindow().getDecorView(), R.id.tvInfoViewSpacePercentage).matches("\\d+%"));
        assertEquals("45%", text(main.getWindow().getDecorView(), R.id.tvInfoViewSpacePercentageBattery));
        // Zero points toward a first threshold of 300 on a fresh store.
        assertEquals("0/300", text(main.getWindow().getDecorView(), R.id.tvRankPoints));
        // the RAM ring's colour, handed on by ProgressForwarder
        assertNotEquals(0x88000000, main.getWindow().getStatusBarColor());
        // the rings refresh when the screen shows again (the 7 s refresh counts the wall clock)
        Device.install("com.example.video", "Video", false);
        Device.run("com.example.video", 4000, RunningAppProcessInfo.IMPORTANCE_SERVICE);
        // The pause and resume makes the dashboard read the device again, so the new 4000 process
        // shows in the one-click figure.
        shown.pause().resume();
        Launch.idle(3000);
        assertEquals(StorageUtils.getMemoryPercent(app) + "%", text(main.getWindow().getDecorView(), R.id.tvOneClickPercentage));
    }

    @Test
    public void theAppsOwnLockAsksForThePatternAndAWrongOneClosesTheApp() {
        // Both preferences together turn on the app's own lock: the "homeapp" flag and a stored
        // pattern.
        app.getSharedPreferences("homeApplication", 0).edit().putString("isApplication", "homeapp").commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pattern", "123").commit();
        MainActivity main = start();
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LockPatternFirstLockActivity.class.getName(), ask.getComponent().getClassName());
        assertTrue(Arrays.equals("123".toCharArray(), ask.getCharArrayExtra(LockPatternFirstLockActivity.EXTRA_PATTERN)));
        // RESULT_RETRY from the pattern screen counts as a failed unlock and finishes the
        // dashboard.
        shadowOf(main).receiveResult(ask, LockPatternFirstLockActivity.RESULT_RETRY, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theRatingPromptShowsOnTheThirdAndFourthStart() {
        // With one earlier open stored, the first start here is the second open and shows nothing;
        // the next two starts are the third and fourth.
        app.getSharedPreferences("FirstLaunch", 0).edit().putInt("timesopen", 1).commit();
        start();
        assertNull(ShadowDialog.getLatestDialog());
        MainActivity third = start();
        View yes = ShadowDialog.getLatestDialog().findViewById(me.drakeet.materialdialog.R.id.btn_p);
        // The positive button opens the store page for this package and closes the prompt.
        yes.performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(third).getNextStartedActivity().getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        start();
        View no = ShadowDialog.getLatestDialog().findViewById(me.drakeet.materialdialog.R.id.btn_n);
        no.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void oneClickClosesTheRunningAppsButTheWhitelistedOnce() {
        // Mail is whitelisted, so of the three running apps only game and maps may close.
        AppDataManager.saveWhitelist(new ArrayList<>(Arrays.asList(MAIL)), app);
        MainActivity main = start();
        View root = main.getWindow().getDecorView();
        tap(root.findViewById(R.id.btnOneClick));
        // The clean runs and animates its result; 3 s lets the result panel appear.
        Launch.idle(3000);
        assertFalse(Device.isRunning(GAME));
        assertFalse(Device.isRunning(MAPS));
        assertTrue(Device.isRunning(MAIL));
        assertEquals(View.VISIBLE, root.findViewById(R.id.reLaResult).getVisibility());
        assertEquals("400.00 MB", text(root, R.id.tvNewFreeMemory));
        ViewGroup user = root.findViewById(R.id.flLaClosedUserAppsIcons), system = root.findViewById(R.id.flLaClosedSystemAppsIcons);
        assertEquals(1, user.getChildCount());
        assertEquals(1, system.getChildCount());
        // Two apps were closed, so the closed-app count in the stats is 2 and each closed
        // package's stop count is 1.
        assertEquals(2, new StatsStore(app).getDays());
        assertEquals(1, AppListStore.getCount(AppListStore.loadStoppedApps(app), GAME));
        assertEquals(1, AppListStore.getCount(AppListStore.loadStoppedApps(app), MAPS));

        // an icon's card, and its app onto the whitelist
        user.getChildAt(0).performClick();
        Launch.idle(1000);
        View card = root.findViewById(R.id.reLaAdditionalAppInfo);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Game", text(card, R.id.tvAppName));
        // The button writes straight to the stored whitelist, which readWhitelist reads back.
        card.findViewById(R.id.tvAddToWhitelist).performClick();
        assertTrue(AppDataManager.readWhitelist(app).contains(GAME));

        // "use whitelist" unticked in the settings and back: the next one-click closes the mail app
        shown.pause();
        // The settings screen is its own activity; pausing it stores the unticked box, and
        // resuming the dashboard picks that up before the next tap.
        ActivityController<OneClickCleanUpSettingsActivity> settings = Robolectric.buildActivity(OneClickCleanUpSettingsActivity.class).setup();
        ((CheckBox) settings.get().findViewById(R.id.cbUseWhitelist)).setChecked(false);
        settings.pause();
        shown.resume();
        // Resume refreshes the rings, and the wait keeps the tap from landing in the middle of
        // that refresh.
        Launch.idle(3000);
        tap(root.findViewById(R.id.btnOneClick));
        Launch.idle(3000);
        assertFalse(Device.isRunning(MAIL));
    }

    @Test
    public void theFabCleansAndItsLongPressOpensTheSettings() {
        MainActivity main = start();
        View fab = main.findViewById(R.id.fab_b);
        fab.performClick();
        Launch.idle(3000);
        assertFalse(Device.isRunning(GAME));
        assertEquals(View.VISIBLE, main.findViewById(R.id.reLaResult).getVisibility());
        // A long press may start other activities first, so the loop skips started intents until
        // it meets the settings screen or runs out.
        fab.performLongClick();
        Intent next;
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && !OneClickCleanUpSettingsActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull(next);
    }
    @Test
    public void theStorageRingShowsTheStoragePanel() {
        // counter is static and is reset here; the back press plus the two closes below make three
        // closes, which bring it round to 0 again.
        MainActivity.counter = 0;
        MainActivity main = start();
        main.findViewById(R.id.infoViewSpace).performClick();
        Launch.idle(2000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.liLaResultSpace).getVisibility());
        String total = text(main.findViewById(R.id.reLaResult), R.id.tvResultSpaceTotalInternal);
        // The text is passed as the message so a failure shows what was printed.
        assertTrue(total, total.matches("Total: [\\d.,]+ GB"));
        assertTrue(text(main.findViewById(R.id.reLaResult), R.id.tvResultSpaceFreeInternal).matches("Free: [\\d.,]+ GB \\(\\d+%\\)"));
        // back slides the panel out
        main.onBackPressed();
        Launch.idle(1000);
        assertEquals(View.GONE, main.findViewById(R.id.reLaResult).getVisibility());
        // every third close asks for an interstitial, which the ad stand-in never has
        for (int close = 0; close < 2; close++) {
            main.findViewById(R.id.infoViewSpace).performClick();
            Launch.idle(1000);
            main.findViewById(R.id.btnClose).performClick();
            Launch.idle(1000);
        }
        assertEquals(0, MainActivity.counter);
        assertFalse(main.isFinishing());
    }

    @Test
    public void theRamRingShowsTheRunningAppsAndBoostAllClosesThemButTheWhitelist() {
        AppDataManager.saveWhitelist(new ArrayList<>(Arrays.asList(MAIL)), app);
        MainActivity main = start();
        // Tapping the RAM ring opens the panel that lists running and cached apps in separate
        // rows.
        main.findViewById(R.id.oneClickRingColor).performClick();
        Launch.idle(1000);
        ViewGroup running = main.findViewById(R.id.flLaRunningApps), cached = main.findViewById(R.id.flLaCachedApps);
        // Mail is held by a service, so it sits in the running row while game and maps are both
        // cached; each icon carries its package name as its tag.
        assertEquals(MAIL, running.getChildAt(0).getTag());
        assertEquals(2, cached.getChildCount());
        cached.getChildAt(0).performClick();
        Launch.idle(1000);
        View card = main.findViewById(R.id.reLaAdditionalAppInfoRam);
        assertEquals(View.VISIBLE, card.getVisibility());
        // The card shows the package followed by a hex figure in brackets, and only that prefix is
        // fixed.
        assertTrue(text(card, R.id.tvPackageName).startsWith(cached.getChildAt(0).getTag() + " (0x"));
        card.findViewById(R.id.btnCloseAppInfos).performClick();
        Launch.idle(1000);
        main.findViewById(R.id.btnBoostAll).performClick();
        Launch.idle(3000);
        assertFalse(Device.isRunning(GAME));
        assertFalse(Device.isRunning(MAPS));
        // Boost all leaves the whitelisted mail app running and shows its info block.
        assertTrue(Device.isRunning(MAIL));
        assertEquals(View.VISIBLE, main.findViewById(R.id.liLaBoostInfo).getVisibility());
    }

    @Test
    public void theRankRingShowsTheAchievementsAndSharesThem() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.infoViewRank).performClick();
        Launch.idle(1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.reLaResult).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.liLaResultRank).getVisibility());
        // A fresh store is rank 0, and the first achievement tier shows as Bronze.
        assertEquals("Rank 0: Beginner", text(main.findViewById(R.id.reLaResult), R.id.tvResultRank));
        assertEquals("Bronze", text(main.findViewById(R.id.achievementRange1), R.id.tvStatusName));
        main.findViewById(R.id.btnShareRank).performClick();
        Launch.idle(500);
        ShareAchievementDialog dialog = (ShareAchievementDialog) ShadowDialog.getLatestDialog();
        // The dialog fills its picture when it gains focus, so focus is given by hand before the
        // checks.
        dialog.onWindowFocusChanged(true);
        // focus lost and back, as around the share chooser: still one picture
        ViewGroup picture = dialog.findViewById(R.id.liLaSharePicAndTv);
        int shown = picture.getChildCount();
        dialog.onWindowFocusChanged(false);
        dialog.onWindowFocusChanged(true);
        assertEquals(shown, picture.getChildCount());
        dialog.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        // The shared stream must point at a file that was actually written, not an empty one.
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void theRingsCountOnFromTheirFigureAndTheIconRowsKeepEachAppAndRowOnce() {
        TextView figure = new TextView(app);
        figure.setText("0%");
        RoundInfoView ring = new RoundInfoView(app, null);
        for (int percent : new int[]{5, 8}) {
            // The last argument picks the unit: 0 shows "%", 1 shows "°C" below. Each update
            // counts on from whatever the figure already shows, so the second call starts at 5.
            ring.updateWithPercentage(percent, figure, null, 0);
            Launch.idle(3000);
            assertEquals(percent + "%", figure.getText().toString());
        }
        figure.setText("1°C");
        new RoundInfoView(app, null).updateWithPercentage(3, figure, null, 1);
        Launch.idle(3000);
        assertEquals("3°C", figure.getText().toString());
        figure.setText("0%");
        RoundInfoView3 panelRing = new RoundInfoView3(app, null);
        for (int percent : new int[]{5, 8}) {
            panelRing.setPercentage(percent, figure, null, 0);
            Launch.idle(3000);
            assertEquals(percent + "%", figure.getText().toString());
        }

        ArrayList<String> closed = new ArrayList<>(Arrays.asList(GAME, MAIL, GAME));
        // removeDuplicateApps works in place and keeps the first of each name, in order.
        ResultScreens.removeDuplicateApps(closed);
        assertEquals(Arrays.asList(GAME, MAIL), closed);
        // three 100 px icons in 250 px: the third starts a second row, which counts in the height
        FlowLayout icons = new FlowLayout(app);
        for (int i = 0; i < 3; i++) icons.addView(new View(app), new ViewGroup.LayoutParams(100, 50));
        icons.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Two 100 px icons fit in 250 px and the third wraps, so two rows of 50 px make about 100
        // px; the layout reports 101.
        assertEquals(101, icons.getMeasuredHeight());
    }

    @Test
    public void theBatteryRingShowsTheBatteryPanel() {
        MainActivity main = start();
        main.findViewById(R.id.infoViewSpacebatt).performClick();
        // Five seconds covers the panel's slide-in and its counting figure.
        Launch.idle(5000);
        View panel = main.findViewById(R.id.liLaResultBattery);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The figures come from the battery set in setUp: 45 % and charging.
        assertEquals("45% (charging)", text(panel, R.id.tvBatteryState));
        assertEquals("Temperature: 25.0 °C", text(panel, R.id.tvBatteryTemperature));
        assertEquals("Voltage: 3900 mV", text(panel, R.id.tvBatteryVoltage));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.tvBatteryVoltage).getVisibility());
        // the close button slides the panel out
        main.findViewById(R.id.btnClose).performClick();
        Launch.idle(1000);
        assertEquals(View.GONE, main.findViewById(R.id.reLaResult).getVisibility());
    }
    @Test
    public void theFirstStartRunsTheTourAndSettingsHelpRunsItAgain() {
        // Setting isFirstTime back to true makes this start a first start, with the welcome dialog
        // and the tour.
        app.getSharedPreferences("FirstLaunch", 0).edit().putBoolean("isFirstTime", true).commit();
        MainActivity main = start();
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        welcome.findViewById(R.id.bok).performClick();
        ViewGroup tips = main.findViewById(R.id.tooltip_container);
        String[] steps = app.getResources().getStringArray(R.array.helpcontent);
        assertEquals(steps[0], ((TextView) tips.getChildAt(0)).getText().toString());
        // Next swaps the tip rather than adding one, so the container always holds a single text.
        main.findViewById(R.id.next).performClick();
        assertEquals(1, tips.getChildCount());
        assertEquals(steps[1], ((TextView) tips.getChildAt(0)).getText().toString());
        main.findViewById(R.id.skip).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.help).getVisibility());

        // The colour extra is the key the app's screens pass on, so the settings screen is built
        // with it, as the menu would build it.
        UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class,
                new Intent().putExtra("com.example.droid.optimizer.color", 0xFF00ACC1)).setup().get();
        settings.findViewById(R.id.btnShowHelp).performClick();
        // The help button starts the dashboard again, and that start shows the intro dialog as a
        // first start would.
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        start();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.intro).getVisibility());
    }

    @Test
    public void theMenuOpensEachScreenWithItsColour() {
        MainActivity main = start();
        // Pairs a view id name with the class it must open, relative to the app package; privacy
        // and app manager open the same screen.
        String[][] menu = {{"btnapplock", "applock.vivek.applock.FirstLock"}, {"btnCleanUp", "actions.CleanUpActivity"},
                {"btnBooster", "booster.appboost.toptools.gameboosterturbobooster.MainFragmentAbout"},
                {"btnOneClickSettings", "actions.oneclicksettings.OneClickCleanUpSettingsActivity"},
                {"btnPrivacy", "actions.appmanager.AppManagerActivity"}, {"btnAppManager", "actions.appmanager.AppManagerActivity"},
                {"btnAutoCleanUp", "actions.autoactions.actions.autocleanup.AutoCleanersActivity"}};
        for (String[] item : menu) {
            // The id is looked up by name, so the table can stay as plain strings.
            main.findViewById(app.getResources().getIdentifier(item[0], "id", app.getPackageName())).performClick();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(item[0], "com.melvevan.spe." + item[1], opened.getComponent().getClassName());
            assertTrue(item[0], opened.hasExtra("com.example.droid.optimizer.color"));
            assertEquals(item[0], item[0].equals("btnPrivacy"), opened.hasExtra("privacy"));
        }
        main.findViewById(R.id.ivLogo).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith(".MainFragmentAbout"));
    }

    @Test
    public void infoShowsTheAboutDialogAndRecommendTheLikeDialogsLinks() {
        MainActivity main = start();
        main.findViewById(R.id.btnInfo).performClick();
        // The about dialog is an AlertDialog, so its title is read through its shadow.
        assertEquals(app.getString(R.string.about), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        main.findViewById(R.id.btnRecommendThisApp).performClick();
        Dialog like = ShadowDialog.getLatestDialog();
        like.findViewById(R.id.tvRecommend).performClick();
        Intent recommend = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, recommend.getAction());
        // The recommend text carries the store link for this package.
        assertTrue(recommend.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + app.getPackageName()));
        like.findViewById(R.id.tvRateUs).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        like.findViewById(R.id.tvFacebook).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        like.findViewById(R.id.tvGetWinOptimizer).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }
}
