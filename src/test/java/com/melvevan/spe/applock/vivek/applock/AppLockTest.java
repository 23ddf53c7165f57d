/*
 * Robolectric tests that drive the app-lock flows end to end: first-run setup of the pattern and
 * mail, the app list that toggles locked apps, the usage-access prompt, the monitor service that
 * puts a lock screen over a locked app, the mailed recovery code, the launcher broadcast bridge
 * and the settings screen. Each test seeds the default SharedPreferences, then walks screen to
 * screen. start() builds each activity from the intent the previous one recorded, draw() enters
 * patterns by touch, and receiveResult hands results back, so every step runs in the order the
 * real screens need. Assertions read the same preferences the app writes, under keys such as
 * "pattern", "mail", "lockedappskey" and "lockState".
 */
package com.melvevan.spe.applock.vivek.applock;

import static com.melvevan.spe.Launch.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.melvevan.spe.Launch;
import com.melvevan.spe.R;
import com.melvevan.spe.applock.haibison.android.lockpattern.LockPatternActivity;
import com.melvevan.spe.applock.haibison.android.lockpattern.LockPatternChangeActivity;
import com.melvevan.spe.applock.haibison.android.lockpattern.LockPatternCreateActivity;
import com.melvevan.spe.applock.haibison.android.lockpattern.LockPatternFirstLockActivity;
import com.melvevan.spe.applock.haibison.android.lockpattern.widget.LockPatternUtils;
import com.melvevan.spe.applock.haibison.android.lockpattern.widget.LockPatternView;
import com.melvevan.spe.applock.vivek.applock.launcherutils.EventFromLauncherReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    /**
     * Package used as the locked app in most tests; setUp installs it before every test, so the
     * list and the monitor both find it as a launchable app.
     */
    static final String GAME = "com.example.game";
    /** Top row, then the middle of the right column. */
    static final int[] PATTERN = {0, 1, 2, 5};

    Application app;
    /**
     * Default shared preferences of the application under test; the app code reads and writes
     * them, and tests seed and assert their keys directly.
     */
    SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Installed before every test, so each app list starts with at least this package.
        installLaunchable(GAME);
    }

    /** The device's launcher, which the lock monitor looks up as the home screen. */
    static void installHome() {
        ComponentName home = new ComponentName("com.example.launcher", "com.example.launcher.Home");
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).addActivityIfNotPresent(home);
        // CATEGORY_DEFAULT is added next to CATEGORY_HOME because resolving an implicit intent
        // with MATCH_DEFAULT_ONLY matches only filters that carry it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pm).addIntentFilterForActivity(home, filter);
    }

    /**
     * Registers a package and an activity named packageName + ".Main" under a MAIN/LAUNCHER
     * filter, which is what a query for launchable apps returns.
     */
    static void installLaunchable(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The label is the last dotted segment, so "com.example.game" becomes "game". With no dot,
        // lastIndexOf gives -1 and substring(0) keeps the whole name.
        info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).installPackage(info);
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }

    /**
     * Turns dot ids into cells and hashes them with the same LockPatternUtils.hashPattern the app
     * uses, so tests can seed "pattern" or compare it without drawing.
     */
    static String hash(int... ids) {
        List<LockPatternView.Cell> cells = new ArrayList<>();
        for (int id : ids) cells.add(LockPatternView.Cell.fromId(id));
        return LockPatternUtils.hashPattern(cells);
    }

    /** Draws the dots given by id on the screen's pattern view, by touch. */
    static void draw(Activity screen, int... ids) {
        LockPatternView view = (LockPatternView) screen.findViewById(R.id.lpa_pattern);
        // The view is split into a 3 by 3 grid, and each dot sits at the centre of its cell.
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ids.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Dot id maps to column id % 3 and row id / 3. For example id 5 is column 2, row 1, so
            // the touch lands at x = 2.5w, y = 1.5h. The first dot is a DOWN and the rest are
            // MOVEs, all stamped with the same time t.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (ids[i] % 3 + 0.5f) * w, (ids[i] / 3 + 0.5f) * h, 0));
        }
        // The UP ends the drawing so the screen checks what was drawn.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Starts the activity that the intent names, as Android would, and hands it back. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails with a clear message when the previous screen started nothing, and checks the
        // intent names the expected class before setup() runs create, start and resume.
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Timer.schedule throws IllegalStateException once a timer has been cancelled. On a live timer
     * the probe task, set 60 s out, is scheduled and the timer is then cancelled itself, so the
     * check ends that timer either way and suits only a last look.
     */
    static boolean cancelled(Timer timer) {
        try {
            timer.schedule(new TimerTask() { public void run() { } }, 60000);
            timer.cancel();
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    /**
     * Pops the next recorded activity start; each call consumes one intent, and it returns null
     * once none are left.
     */
    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void setUpStoresThePatternAndTheMail() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Gives the welcome screen 2500 ms of idle time before its start button is tapped.
        idle(2500);
        welcome.findViewById(R.id.start_button).performClick();
        CreatePattern create = start(CreatePattern.class, next());
        Intent drawIntent = shadowOf(create).getNextStartedActivityForResult().intent;
        LockPatternCreateActivity screen = start(LockPatternCreateActivity.class, drawIntent);
        // A new pattern is only accepted when drawn a second time the same way, so it is drawn
        // twice.
        draw(screen, PATTERN);
        draw(screen, PATTERN);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result must go back to CreatePattern by hand; storing the hash under "pattern"
        // happens only when it receives it.
        shadowOf(create).receiveResult(drawIntent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals(hash(PATTERN), prefs.getString("pattern", null));

        SetEmail setEmail = start(SetEmail.class, next());
        ((EditText) setEmail.findViewById(R.id.mail_edittext)).setText("owner@mail.example");
        // The button handler is called directly, with null for its view argument.
        setEmail.okButton(null);
        assertEquals("owner@mail.example", prefs.getString("mail", null));
        assertEquals(AppListViewActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theListLocksAnAppAndTheAppsOwnStart() throws Exception {
        installLaunchable("com.example.notes");
        // Registers this app's own launcher activity so the list includes the app itself; with
        // GAME and notes that makes the three rows counted below.
        ComponentName own = new ComponentName(app, "com.melvevan.spe.Start");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(own);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(own, launcher);
        Launch.inFront("com.melvevan.spe");
        AppListViewActivity list = Robolectric.buildActivity(AppListViewActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.listt);
        // The list loads its apps in the background. This polls up to 50 times, 100 ms apart
        // (about 5 s), idling the main looper each time, until the adapter is set.
        for (int i = 0; i < 50 && rows.getAdapter() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(ApplicationLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(3, rows.getAdapter().getCount());
        // Toggling the third row is expected to mark the home application, under "isApplication"
        // in the "homeApplication" preferences.
        rows.getAdapter().getView(2, null, rows).findViewById(R.id.lockSwitch).performClick();
        assertEquals("homeapp", app.getSharedPreferences("homeApplication", 0).getString("isApplication", null));

        // a locked app whose name starts with the game's is another app
        prefs.edit().putString("lockedappskey", " " + GAME + "pro ").commit();
        // The stored list is space-delimited with spaces at both ends. " com.example.gamepro "
        // contains "com.example.game" as text, yet the game row is unchecked, so matching is by
        // whole space-bounded entry. Toggling on appends "com.example.game ", and toggling off
        // removes only that entry.
        View gameRow = rows.getAdapter().getView(0, null, rows);
        assertFalse(((CompoundButton) gameRow.findViewById(R.id.lockSwitch)).isChecked());
        gameRow.findViewById(R.id.lockSwitch).performClick();
        assertEquals(" " + GAME + "pro " + GAME + " ", prefs.getString("lockedappskey", ""));
        gameRow.findViewById(R.id.lockSwitch).performClick();
        assertEquals(" " + GAME + "pro ", prefs.getString("lockedappskey", ""));

        // The query "NOT" matches the label "notes" only, so filtering ignores case.
        list.onQueryTextChange("NOT");
        ShadowLooper.idleMainLooper();
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("com.example.notes", ((android.content.pm.ApplicationInfo) rows.getAdapter().getItem(0)).packageName);

        // The fab shows the search view, and back then hides it rather than closing the screen.
        list.findViewById(R.id.fab).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.AppSearchView).getVisibility());
        list.onBackPressed();
        assertEquals(View.GONE, list.findViewById(R.id.AppSearchView).getVisibility());
        // With no earlier value, the enable-all button stores "disabled" as the master switch
        // state.
        list.findViewById(R.id.enableall).performClick();
        assertEquals("disabled", prefs.getString("masterSwitchState", null));
        list.findViewById(R.id.settingmenu).performClick();
        assertEquals(Settings2Activity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void withoutUsageAccessTheListAsksForItAndReturnsOnceGiven() throws Exception {
        // Without usage access, the list finishes at once, opens the usage-access settings, and
        // starts a service that watches for the grant.
        AppListViewActivity list = Robolectric.buildActivity(AppListViewActivity.class).setup().get();
        assertTrue(list.isFinishing());
        assertEquals(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS, next().getAction());
        Intent watcher = shadowOf(app).getNextStartedService();
        assertEquals(CheckUsageStatsPermissionService.class.getName(), watcher.getComponent().getClassName());
        // Settings is put in front before the watcher is created from its recorded intent. The
        // loop then waits up to 5 s for it to start the list again.
        Launch.inFront("com.android.settings");
        Robolectric.buildService(CheckUsageStatsPermissionService.class, watcher).create();
        Intent back = null;
        for (int i = 0; i < 50 && back == null; i++) {
            Thread.sleep(100);
            back = next();
        }
        assertEquals(AppListViewActivity.class.getName(), back.getComponent().getClassName());
    }

    @Test
    public void aLockedAppInFrontIsLockedAndOnlyTheRightPatternOpensIt() throws Exception {
        // Seeds a stored pattern, a mail and a locked list holding only GAME, in the delimited
        // form the app reads.
        prefs.edit().putString("pattern", hash(PATTERN)).putString("mail", "owner@mail.example")
                .putString("lockedappskey", " " + GAME + " ").commit();
        // The monitor looks up the home screen, so one must be resolvable before it starts.
        installHome();
        ServiceController<ApplicationLockService> monitor = Robolectric.buildService(ApplicationLockService.class).create();
        Intent lock = null;
        try {
            Launch.inFront(GAME);
            // Polls up to 100 times, 100 ms apart (10 s), for the monitor to start the lock screen
            // after GAME comes to the front.
            for (int i = 0; i < 100 && lock == null; i++) {
                Thread.sleep(100);
                lock = next();
            }
        } finally {
            // Destroyed in finally, so its timers stop even when the poll fails.
            monitor.destroy();
        }
        // the destroyed monitor polls no more
        assertTrue(cancelled(monitor.get().monitorTimer) && cancelled(monitor.get().lockTimer));
        // The monitor's intent opens PatternLock, which in turn asks LockPatternActivity for a
        // result.
        PatternLock patternLock = start(PatternLock.class, lock);
        Intent askIntent = shadowOf(patternLock).getNextStartedActivityForResult().intent;
        LockPatternActivity ask = start(LockPatternActivity.class, askIntent);

        // A wrong four-dot drawing (left column, then bottom middle) leaves the screen open; it is
        // only one of the five tries allowed.
        draw(ask, 0, 3, 6, 7);
        assertFalse(ask.isFinishing());
        draw(ask, PATTERN);
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
        // PatternLock needs only the result code, so no data intent is passed.
        shadowOf(patternLock).receiveResult(askIntent, Activity.RESULT_OK, null);
        assertEquals("unlocked", prefs.getString("lockState", null));
        // After 600 ms of idle time, the next start relaunches GAME itself.
        idle(600);
        assertEquals(GAME, next().getComponent().getPackageName());
    }

    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which the mail server's runs on
    public void aForgottenPatternIsMailedAndTheRightCodeOpensTheChange() throws Exception {
        // A default TLS context that accepts any certificate, so the app's SMTPS connection
        // accepts the local GreenMail server's own certificate.
        SSLContext trustAll = SSLContext.getInstance("TLS");
        trustAll.init(null, new TrustManager[]{new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) { }
            public void checkServerTrusted(X509Certificate[] chain, String authType) { }
            public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        }}, null);
        SSLContext.setDefault(trustAll);
        GreenMail server = new GreenMail(new ServerSetup(3465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS));
        server.setUser("sender@mail.example", "sender@mail.example", "PASSWORD_PLACEHOLDER");
        server.start();
        System.setProperty("spe.smtp.host", "127.0.0.1");
        System.setProperty("spe.smtp.port", "3465");
        try {
            prefs.edit().putString("pattern", hash(PATTERN)).putString("mail", "owner@mail.example").commit();
            LockPatternActivity ask = start(LockPatternActivity.class,
                    new Intent(LockPatternActivity.ACTION_VERIFY_PATTERN, null, app, LockPatternActivity.class).putExtra(LockPatternActivity.EXTRA_PATTERN, hash(PATTERN).toCharArray()));
            // "Forgot" ends the verify screen with RESULT_FORGOT_PATTERN and starts
            // ForgetPasswordActivity, which sends the code to the stored mail.
            ask.findViewById(R.id.lpa_forgot).performClick();
            assertEquals(LockPatternActivity.RESULT_FORGOT_PATTERN, shadowOf(ask).getResultCode());
            ForgetPasswordActivity forgot = start(ForgetPasswordActivity.class, shadowOf(ask).getNextStartedActivity());

            // Waits up to 10 s for exactly one message to reach the server.
            assertTrue(server.waitForIncomingEmail(10000, 1));
            String body = GreenMailUtil.getBody(server.getReceivedMessages()[0]);
            assertEquals("owner@mail.example", server.getReceivedMessages()[0].getAllRecipients()[0].toString());
            // The code is the six digits following the localized confirmation-code text in the
            // body.
            Matcher code = Pattern.compile(app.getString(R.string.your_confirmation_code) + " (\\d{6})").matcher(body);
            assertTrue(body, code.find());
            EditText field = (EditText) forgot.findViewById(R.id.code_edit_text);
            // The wrong code is picked to differ from the real one: "000001" if the mail carried
            // "000000", otherwise "000000".
            field.setText("000000".equals(code.group(1)) ? "000001" : "000000");
            forgot.okButton(null);
            // A wrong code sets an error on the field, and the next activity appears only after
            // the right code is entered.
            assertNotNull(field.getError());
            field.setText(code.group(1));
            forgot.okButton(null);
            assertEquals(ChangePattern.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
            System.clearProperty("spe.smtp.host");
            System.clearProperty("spe.smtp.port");
        }
    }

    @Test
    public void theLauncherBridgeLocksAndUnlocks() {
        // a locked app whose name starts with the game's is another app
        prefs.edit().putString("pattern", hash(PATTERN)).putString("mail", "owner@mail.example")
                .putString("lockedappskey", " " + GAME + "pro ").commit();
        // The launcher names the app under "lockthisapp". On the first receipt GAME is not locked
        // (only gamepro is), so it is added and the list is broadcast.
        Intent request = new Intent("launcher.request.lock").putExtra("lockthisapp", GAME);
        new EventFromLauncherReceiver().onReceive(app, request);
        // get(0) is the first broadcast sent, which is the list update.
        assertEquals("lockedapps.request", shadowOf(app).getBroadcastIntents().get(0).getAction());
        // The broadcast list is "com.example.gamepro com.example.game" once trimmed, so the new
        // entry was appended after the existing one.
        assertEquals(GAME + "pro " + GAME, lastLockedAppsSent());

        // GAME is now locked, so the same request opens UnlockApp, which asks for the pattern on
        // the first-lock screen.
        new EventFromLauncherReceiver().onReceive(app, request);
        UnlockApp unlock = start(UnlockApp.class, next());
        Intent askIntent = shadowOf(unlock).getNextStartedActivityForResult().intent;
        LockPatternFirstLockActivity ask = start(LockPatternFirstLockActivity.class, askIntent);
        draw(ask, PATTERN);
        assertEquals(LockPatternFirstLockActivity.RESULT_PASSED, shadowOf(ask).getResultCode());
        shadowOf(unlock).receiveResult(askIntent, LockPatternFirstLockActivity.RESULT_PASSED, null);
        // RESULT_PASSED removes only GAME from the stored list and broadcasts the shorter list.
        assertEquals(" " + GAME + "pro ", prefs.getString("lockedappskey", ""));
        assertEquals(GAME + "pro", lastLockedAppsSent());
    }

    /** The space-separated list in the newest "lockedapps.request" broadcast, as a launcher reads it. */
    private String lastLockedAppsSent() {
        // Takes the last broadcast recorded; with none sent, the index is -1 and get throws.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // trim drops the spaces that pad the stored list at both ends.
        return sent.get(sent.size() - 1).getStringExtra("lockedapps").trim();
    }

    @Test
    public void settingsHideThePatternAndChangeItAndTheMail() {
        Settings2Activity settings = Robolectric.buildActivity(Settings2Activity.class).setup().get();
        View hide = settings.findViewById(R.id.hidePatternSwitch);
        // The switch is marked pressed before the click, matching a touch by hand.
        hide.setPressed(true);
        hide.performClick();
        assertTrue(prefs.getBoolean("hidePattern", false));
        View admin = settings.findViewById(R.id.deviceAdminSwitch);
        admin.setPressed(true);
        admin.performClick();
        // Turning on device admin starts the system's add-device-admin screen for a result.
        assertEquals(android.app.admin.DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN,
                shadowOf(settings).getNextStartedActivityForResult().intent.getAction());
        settings.changeMail(null);
        EmailPopup popup = start(EmailPopup.class, next());
        ((EditText) popup.findViewById(R.id.mail_edittext)).setText("   ");
        // A blank address is refused: no mail is stored and the popup stays open.
        popup.okButton(null);
        assertNull(prefs.getString("mail", null));
        assertFalse(popup.isFinishing());
        ((EditText) popup.findViewById(R.id.mail_edittext)).setText("new@mail.example");
        popup.okButton(null);
        assertEquals("new@mail.example", prefs.getString("mail", null));
        settings.changePattern(null);
        ChangePattern change = start(ChangePattern.class, next());
        Intent drawIntent = shadowOf(change).getNextStartedActivityForResult().intent;
        LockPatternChangeActivity screen = start(LockPatternChangeActivity.class, drawIntent);
        // The new pattern runs along the bottom row, then up to the middle of the right column. It
        // is drawn twice to confirm, and its result goes back to ChangePattern, which stores the
        // hash.
        draw(screen, 6, 7, 8, 5);
        draw(screen, 6, 7, 8, 5);
        shadowOf(change).receiveResult(drawIntent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(hash(6, 7, 8, 5), prefs.getString("pattern", null));
    }
}
