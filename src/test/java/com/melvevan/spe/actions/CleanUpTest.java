/*
 * Robolectric tests of the clean-up screen and the one-click clean-up settings, on a device set up
 * by Launch.device with the Device shadow. Each test starts with two user apps running as cached
 * processes: a game holding 300 MB and a mail app holding 200 MB. The first test checks the
 * process count, both toasts and the links to the other tools. The second checks that settings and
 * whitelist edits are saved once the screen pauses, and that its buttons open the app picker in
 * whitelist mode.
 */
package com.melvevan.spe.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevan.spe.Device;
import com.melvevan.spe.Launch;
import com.melvevan.spe.R;
import com.melvevan.spe.actions.appmanager.AppManagerActivity;
import com.melvevan.spe.actions.oneclicksettings.OneClickCleanUpSettingsActivity;
import com.melvevan.spe.data.AppDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class CleanUpTest {
    /**
     * The same key as ViewUtils.COLOR_EXTRA, which is not visible from this package.
     */
    static final String COLOUR = "com.example.droid.optimizer.color";
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // device runs first, so the memory that Device.run lowers starts from this machine's
        // figures.
        Launch.device();
        Device.install("com.example.game", "Game", false);
        Device.install("com.example.mail", "Mail", false);
        // Both run as cached processes, and the first test expects exactly these two as background
        // processes.
        Device.run("com.example.game", 300, RunningAppProcessInfo.IMPORTANCE_CACHED);
        Device.run("com.example.mail", 200, RunningAppProcessInfo.IMPORTANCE_CACHED);
    }

    static String toast() {
        // The result toast has a custom view, and its tvResultEndApps text is what both toast
        // checks compare.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvResultEndApps)).getText().toString();
    }

    @Test
    public void theCleanUpScreenCleansTheCacheEndsTheAppsAndLinksTheTools() {
        CleanUpActivity clean = Robolectric.buildActivity(CleanUpActivity.class, new Intent().putExtra(COLOUR, 0xFF00897B)).setup().get();
        assertEquals("Running background processes: 2", ((TextView) clean.findViewById(R.id.tvRunningBackgroundProcesses)).getText().toString());
        clean.findViewById(R.id.btnCleanCache).performClick();
        assertEquals(app.getString(R.string.all_done), toast());
        clean.findViewById(R.id.btnEndApps).performClick();
        // 500.00 MB is the 300 + 200 MB that the two kills gave back to availMem, not the
        // machine's free memory.
        assertEquals("2 apps closed\nNew free memory: 500.00 MB.", toast());
        assertFalse(Device.isRunning("com.example.game"));

        // Each pair holds a view id and the activity class, relative to com.melvevan.spe.actions,
        // that clicking it should start.
        String[][] links = {{"schedulecleanup", "autoactions.actions.autocleanup.AutoCleanUpActivity"},
                {"goodnightsch", "autoactions.actions.scheduler.SchedulerManagerActivity"},
                {"btnFindJunkFiles", "junkfinder.JunkFinderActivity"}, {"btnAutoStartManager", "autostartmanager.AutoStartManagerActivity"}};
        for (String[] link : links) {
            clean.findViewById(app.getResources().getIdentifier(link[0], "id", app.getPackageName())).performClick();
            // getNextStartedActivity consumes the intent, so each pass sees only the start from
            // its own click.
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals("com.melvevan.spe.actions." + link[1], opened.getComponent().getClassName());
            // The colour given to the clean-up screen must be passed on to every tool it opens.
            assertEquals(0xFF00897B, opened.getIntExtra(COLOUR, 0));
        }
    }

    @Test
    public void oneClickSettingsAreSavedTheWhitelistShrinksAndTheButtonsOpenThePicker() {
        // Both apps are whitelisted before the screen is built, so the list shows two rows.
        AppDataManager.saveWhitelist(new ArrayList<>(Arrays.asList("com.example.game", "com.example.mail")), app);
        ActivityController<OneClickCleanUpSettingsActivity> controller = Robolectric.buildActivity(OneClickCleanUpSettingsActivity.class).setup();
        OneClickCleanUpSettingsActivity settings = controller.get();
        ((CheckBox) settings.findViewById(R.id.cbCleanCache)).setChecked(false);
        ((CheckBox) settings.findViewById(R.id.cbUseWhitelist)).setChecked(false);
        ListView whitelist = settings.findViewById(R.id.lvWhitelist);
        // A ListView creates its rows only during layout, so it is measured and laid out at
        // 480×800 before its children are counted.
        whitelist.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        whitelist.layout(0, 0, 480, 800);
        assertEquals(2, whitelist.getChildCount());
        // The first row is the game; removing it leaves only the mail app.
        whitelist.getChildAt(0).findViewById(R.id.ivAddToWhitelist).performClick();
        // The checks below rely on the settings having been written by the time pause returns.
        controller.pause();
        // A new AppDataManager loads from storage, so the asserts see saved values rather than the
        // screen's.
        AppDataManager saved = new AppDataManager();
        saved.loadSettings(app);
        assertFalse(saved.isOneClickCleanCacheChecked());
        // End-apps was never unchecked here, and it is expected to read as checked.
        assertTrue(saved.isOneClickEndAppsChecked());
        assertFalse(saved.isUseWhitelistChecked());
        assertEquals(Arrays.asList("com.example.mail"), AppDataManager.readWhitelist(app));

        controller.resume();
        settings.findViewById(R.id.btnAddMoreApps).performClick();
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertEquals(AppManagerActivity.class.getName(), picker.getComponent().getClassName());
        // Both buttons open AppManagerActivity with whitelist set to true, so it acts as the
        // picker for this list.
        assertTrue(picker.getBooleanExtra("whitelist", false));
        settings.findViewById(R.id.fabb).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("whitelist", false));
    }
}
