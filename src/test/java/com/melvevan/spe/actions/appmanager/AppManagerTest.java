/*
 * Robolectric tests of AppManagerTest's subject, AppManagerActivity, as the installed-app list,
 * the privacy advisor and the whitelist picker. Three apps are installed through Device: a user
 * game with contacts and SMS permissions, a user mail app with internet, and a system maps app;
 * only the game runs at first. open starts the screen with a colour extra, waits until its list is
 * visible and lays it out. The tests then tap tabs and build row panels through the adapter. They
 * check the intents started, what AppListStore and AppDataManager recorded, and the state of
 * Device.
 */
package com.melvevan.spe.actions.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melvevan.spe.Device;
import com.melvevan.spe.Launch;
import com.melvevan.spe.R;
import com.melvevan.spe.data.AppDataManager;
import com.melvevan.spe.data.AppListStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class AppManagerTest {
    /**
     * Package names of the three apps that setUp installs.
     */
    static final String GAME = "com.example.game", MAIL = "com.example.mail", MAPS = "com.example.maps";
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Launch.device();
        PackageInfo game = Device.install(GAME, "Game", false, "android.permission.READ_CONTACTS", "android.permission.SEND_SMS");
        // The changed PackageInfo is installed again so the package manager reports this later
        // update time; the panel test checks its year.
        game.lastUpdateTime = 1700000000000L;
        shadowOf(app.getPackageManager()).installPackage(game);
        Device.install(MAIL, "Mail", false, "android.permission.INTERNET");
        // Maps is the only system app, so the system tab and the privacy advisor treat it apart.
        Device.install(MAPS, "Maps", true, "android.permission.ACCESS_FINE_LOCATION");
        Device.run(GAME, 300, RunningAppProcessInfo.IMPORTANCE_CACHED);
    }

    /**
     * The loop alternates a 20 ms real sleep, for work on other threads, with 100 ms of
     * main-looper time, for up to 100 rounds, until listInstalledApps is visible.
     */
    AppManagerActivity open(Intent intent) throws Exception {
        AppManagerActivity manager = Robolectric.buildActivity(AppManagerActivity.class,
                intent.putExtra("com.example.droid.optimizer.color", 0xFF2196F3)).setup().get();
        for (int i = 0; i < 100 && manager.findViewById(R.id.listInstalledApps).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            Launch.idle(100);
        }
        // The list's parent is laid out at 480×1600 so the rows exist as child views for
        // getChildAt.
        ExpandableListView list = manager.findViewById(R.id.listInstalledApps);
        ((View) list.getParent()).measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        ((View) list.getParent()).layout(0, 0, 480, 1600);
        return manager;
    }

    /**
     * Names in adapter group order, which is the order the list shows.
     */
    static List<String> names(AppManagerActivity manager) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < manager.adapter.getGroupCount(); i++) {
            names.add(manager.adapter.getApp(i).getAppName());
        }
        return names;
    }

    static void tap(AppManagerActivity manager, String id) {
        manager.findViewById(manager.getResources().getIdentifier(id, "id", manager.getPackageName())).performClick();
    }

    @Test
    public void theTabsFilterAndTheSortsOrderTheInstalledApps() throws Exception {
        AppManagerActivity manager = open(new Intent());
        // The first two rows are the user apps Game and Mail, in that order.
        assertEquals(Arrays.asList("Game", "Mail"), names(manager).subList(0, 2));
        // tab3 shows system apps only, tab4 running apps only, and tab1 all of them.
        tap(manager, "tab3");
        assertEquals(Arrays.asList("Maps"), names(manager));
        tap(manager, "tab4");
        assertEquals(Arrays.asList("Game"), names(manager));
        tap(manager, "tab1");
        assertTrue(names(manager).containsAll(Arrays.asList("Game", "Mail", "Maps")));
        tap(manager, "sorttab1");
        List<String> byName = names(manager);
        List<String> sorted = new ArrayList<>(byName);
        // The expected order is the same names sorted ignoring case.
        sorted.sort(String.CASE_INSENSITIVE_ORDER);
        assertEquals(sorted, byName);
        tap(manager, "sorttab3");
        // After sorttab3 every neighbouring pair must go from a later or equal update time to an
        // earlier one.
        for (int i = 1; i < manager.adapter.getGroupCount(); i++) {
            assertTrue(manager.adapter.getApp(i - 1).getLastUpdateTime() >= manager.adapter.getApp(i).getLastUpdateTime());
        }
    }

    @Test
    public void aRowOpensItsPanelWithTheAppsDetailsAndActions() throws Exception {
        AppManagerActivity manager = open(new Intent());
        ExpandableListView list = manager.findViewById(R.id.listInstalledApps);
        int game = names(manager).indexOf("Game");
        // The row index serves as both the position and the id.
        list.performItemClick(list.getChildAt(game), game, game);
        // The panel is the group's first child view, built directly by the adapter rather than
        // taken from the list.
        View panel = manager.adapter.getChildView(game, 0, true, null, list);
        assertEquals("Package: " + GAME, ((TextView) panel.findViewById(R.id.tvPackageName)).getText().toString());
        // The year checked is the one that Device.install's firstInstallTime of 1000000000000 ms
        // falls in.
        assertTrue(((TextView) panel.findViewById(R.id.tvFirstInstallTime)).getText().toString().contains("2001"));
        // The year of the later update time set in setUp.
        assertTrue(((TextView) panel.findViewById(R.id.tvLastUpdateTime)).getText().toString().contains("2023"));
        assertEquals("Version: 1.0", ((TextView) panel.findViewById(R.id.tvVersionName)).getText().toString());
        // The (2) is the game's two requested permissions.
        assertEquals(app.getString(R.string.button_show_permissions) + " (2)", ((TextView) panel.findViewById(R.id.btnPermissions)).getText().toString());

        // The tap only starts ACTION_DELETE for package:<name>, and the game stays installed, so
        // it counts as cancelled.
        panel.findViewById(R.id.btnUninstall).performClick();
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + GAME, uninstall.getDataString());
        // cancelled for the game, confirmed for the mail app: only the mail app is recorded as deleted
        int mail = names(manager).indexOf("Mail");
        manager.adapter.getChildView(mail, 0, true, null, list).findViewById(R.id.btnUninstall).performClick();
        // Removing MAIL from the package manager is what makes its uninstall count as done; the
        // game is never removed.
        shadowOf(app.getPackageManager()).removePackage(MAIL);
        // Ten seconds of looper time give the screen time to notice the removal and record it.
        Launch.idle(10000);
        String deleted = AppListStore.loadDeletedApps(app).toString();
        // The match includes the '&' after the package name, so a longer name that starts with it
        // would not pass.
        assertTrue(deleted, deleted.contains("key=" + MAIL + "&"));
        assertFalse(deleted, deleted.contains(GAME));
        // Game comes before Mail, so the index taken earlier still points at it.
        panel = manager.adapter.getChildView(game, 0, true, null, list);
        panel.findViewById(R.id.btnMoreInfos).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        ComponentName gameStart = new ComponentName(GAME, GAME + ".Start");
        // Start App needs a launcher activity, so GAME.Start is registered with a MAIN/LAUNCHER
        // filter before the tap.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(gameStart);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(gameStart, launcher);
        panel.findViewById(R.id.btnStartApp).performClick();
        assertEquals(gameStart, shadowOf(app).getNextStartedActivity().getComponent());

        // the running apps' tab offers stopping the app
        tap(manager, "tab4");
        // On tab4 only the game runs, so it is group 0.
        panel = manager.adapter.getChildView(0, 0, true, null, list);
        panel.findViewById(R.id.btnStopApp).performClick();
        assertFalse(Device.isRunning(GAME));
        // One stop is recorded for the game in AppListStore's stopped list.
        assertEquals(1, AppListStore.getCount(AppListStore.loadStoppedApps(app), GAME));

        // The same panel's whitelist control puts the game into AppDataManager's whitelist.
        panel.findViewById(R.id.tvAddToWhitelist).performClick();
        assertTrue(AppDataManager.readWhitelist(app).contains(GAME));
    }

    @Test
    public void selectedAppsAreStoppedOrDeletedTogether() throws Exception {
        // Mail runs too, so both user apps are there to be stopped together.
        Device.run(MAIL, 200, RunningAppProcessInfo.IMPORTANCE_CACHED);
        AppManagerActivity manager = open(new Intent());
        ((CheckBox) manager.findViewById(R.id.chkboxCheckAll)).setChecked(true);
        // Check-all must have selected at least both running apps.
        assertTrue(manager.adapter.getSelectedPackages().containsAll(Arrays.asList(GAME, MAIL)));
        // The stop-all button is reached through the adapter's field rather than by id.
        manager.adapter.stopAllButton.performClick();
        assertFalse(Device.isRunning(GAME));
        assertFalse(Device.isRunning(MAIL));

        ((CheckBox) manager.findViewById(R.id.chkboxCheckAll)).setChecked(true);
        // With everything checked again, delete-all must start an ACTION_DELETE; only that first
        // intent is checked.
        manager.findViewById(R.id.btnDeleteAll).performClick();
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
    }

    @Test
    public void thePrivacyAdvisorCountsTheRiskyAppsAndRemembersTheTrustedOnes() throws Exception {
        // The privacy extra opens the advisor, which leaves the system maps app out of the list.
        AppManagerActivity manager = open(new Intent().putExtra("privacy", true));
        assertFalse(names(manager).contains("Maps"));
        // One risky app, the game; the mail app is not counted.
        assertEquals("1", ((TextView) manager.findViewById(R.id.tvPermissionCountValue)).getText().toString());
        ExpandableListView list = manager.findViewById(R.id.listInstalledApps);
        View panel = manager.adapter.getChildView(names(manager).indexOf("Game"), 0, true, null, list);
        // The warning dialog's permission text must include entry 2 of array_critical_permissions,
        // one of the game's matches.
        panel.findViewById(R.id.btnWarning).performClick();
        assertTrue(((TextView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.tvPermissions)).getText().toString()
                .contains(app.getResources().getStringArray(R.array.array_critical_permissions)[2]));

        // The game is added straight to the adapter's selection set before being marked not
        // suspicious.
        manager.adapter.getSelectedPackages().add(GAME);
        manager.findViewById(R.id.btnNotSuspiciousApp).performClick();
        assertEquals("0", ((TextView) manager.findViewById(R.id.tvPermissionCountValue)).getText().toString());
        // A new advisor screen still shows 0, so the trusted choice was stored rather than only
        // held by the previous screen.
        manager = open(new Intent().putExtra("privacy", true));
        assertEquals("0", ((TextView) manager.findViewById(R.id.tvPermissionCountValue)).getText().toString());
    }

    @Test
    public void thePickerAddsTheChosenAppsToTheWhitelistWhateverTheLastFilter() throws Exception {
        // An earlier screen is left on the system-apps tab; the picker must still list the user
        // game.
        AppManagerActivity earlier = open(new Intent());
        tap(earlier, "tab3");
        AppManagerActivity picker = open(new Intent().putExtra("whitelist", true));
        assertTrue(names(picker).contains("Game"));
        picker.adapter.getSelectedPackages().add(GAME);
        // In picker mode btnDeleteAll adds the selected apps to the whitelist.
        picker.findViewById(R.id.btnDeleteAll).performClick();
        assertTrue(AppDataManager.readWhitelist(app).contains(GAME));
    }
}
