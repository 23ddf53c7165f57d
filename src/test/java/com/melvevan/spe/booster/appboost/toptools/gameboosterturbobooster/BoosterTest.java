/*
 * Robolectric tests of the booster: the mode buttons on MainFragmentAbout with their credit costs
 * and MovieScreen runs, the path without root, BoostController closing background processes, the
 * credit market with its billing, and the reward for installing a marked app. setUp writes a
 * temporary su script and points "spe.su" at it, and tearDown clears that property. credits is a
 * CreditPrefs over the same application, so assertions read what the screens stored. Dialog steps
 * use tap and press, which idle the main looper, so shown dialogs and posted work are in place
 * before the next check.
 */
package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.PlayBilling;
import com.melvevan.spe.Launch;
import com.melvevan.spe.R;
import com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.b.CreditPrefs;
import com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.billing.BillingManager;
import com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.boosterengine.BoostController;
import com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.boosterengine.BoosterService;
import com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.credits.CreditCheckBroadcast;
import com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.credits.CreditMarketActivity;
import com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.terminal.MovieScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BoosterTest {

    Application app;
    CreditPrefs credits;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        credits = new CreditPrefs(app);
        // the device's root: an su that runs its command
        File su = new File(Files.createTempDirectory("root").toFile(), "su");
        Files.write(su.toPath(), "#!/bin/sh\nshift\nexec sh -c \"$@\"\n".getBytes());
        su.setExecutable(true);
        System.setProperty("spe.su", su.getPath());
    }

    @After
    public void tearDown() {
        System.clearProperty("spe.su");
    }

    MainFragmentAbout boostScreen() {
        return Robolectric.buildActivity(MainFragmentAbout.class).setup().get();
    }

    /**
     * Clicks, runs posted main-looper work, and returns the newest alert dialog; if the click
     * showed none, that may be an earlier dialog or null.
     */
    static AlertDialog tap(View button) {
        button.performClick();
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void highModeWithRootPlaysTheProgressScreenThenBoosts() {
        MainFragmentAbout screen = boostScreen();
        screen.findViewById(R.id.button_high_mode1).performClick();
        Intent run = shadowOf(screen).getNextStartedActivityForResult().intent;
        // High mode starts MovieScreen for a result with run = 2.
        assertEquals(2, run.getIntExtra("run", 0));
        MovieScreen movie = Robolectric.buildActivity(MovieScreen.class, run).setup().get();
        // Idles 1500 ms so the movie can finish and set its result, which is then forwarded to the
        // mode screen.
        Launch.idle(1500);
        shadowOf(screen).receiveResult(run, shadowOf(movie).getResultCode(), shadowOf(movie).getResultIntent());
        assertEquals(1, credits.getCurrentMode());
        assertEquals(BoosterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // High mode starts BoosterService in mode 1 and leaves the credits at their starting 0, so
        // it costs nothing.
        assertEquals(0, credits.getCredits());
    }

    @Test
    public void ultraModeCostsThreeCreditsAfterItsRun() {
        credits.setCredits(5);
        MainFragmentAbout screen = boostScreen();
        AlertDialog confirm = tap(screen.findViewById(R.id.button_ultra_mode1));
        assertEquals(app.getString(R.string.ultra_mode), shadowOf(confirm).getTitle().toString());
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        Intent run = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Ultra mode runs MovieScreen with run = 1, and nothing is charged while the run is
        // pending.
        assertEquals(1, run.getIntExtra("run", 0));
        assertEquals(5, credits.getCredits());
        // A result with "result" true (the code 1987 is arbitrary) sets mode 2 and charges 3
        // credits: 5 - 3 = 2.
        shadowOf(screen).receiveResult(run, 1987, new Intent().putExtra("result", true));
        assertEquals(2, credits.getCurrentMode());
        assertEquals(2, credits.getCredits());
    }

    @Test
    public void ultraModeWithTooFewCreditsOffersThemAndSpendsNothing() {
        credits.setCredits(1);
        MainFragmentAbout screen = boostScreen();
        // One credit is fewer than ultra mode's 3, so a credit_not_enough dialog is offered
        // instead of a run.
        AlertDialog offer = tap(screen.findViewById(R.id.button_ultra_mode1));
        assertEquals(app.getString(R.string.credit_not_enough), shadowOf(offer).getTitle().toString());
        press(offer, AlertDialog.BUTTON_NEUTRAL); // buy: the store answers unpaid
        assertFalse(credits.isBought());
        // "Earn" opens the credit market tinted with the booster color, and neither credits nor
        // mode change.
        press(offer, AlertDialog.BUTTON_POSITIVE); // earn credits
        Intent market = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreditMarketActivity.class.getName(), market.getComponent().getClassName());
        assertEquals(app.getResources().getColor(R.color.booster_color), market.getIntExtra("com.example.droid.optimizer.color", 0));
        assertEquals(1, credits.getCredits());
        assertEquals(0, credits.getCurrentMode());
    }

    @Test
    public void withoutRootTheTipSaysSoAndHelpOpensADialog() {
        // An su path that does not exist means no root: the tip is shown and no run is started.
        System.setProperty("spe.su", "/nonexistent/su");
        MainFragmentAbout screen = boostScreen();
        screen.findViewById(R.id.button_high_mode1).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(findText(screen.getWindow().getDecorView(), app.getString(R.string.no_root_but_use_launcher_tip)));
        assertTrue(shadowOf(screen).getNextStartedActivityForResult() == null);

        AlertDialog help = tap(screen.findViewById(R.id.button_high_mode_help));
        assertEquals(app.getString(R.string.high_mode), shadowOf(help).getTitle().toString());
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the string exactly;
     * returns null when none does.
     */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void noBoostStopsTheService() throws Exception {
        credits.setCurrentMode(1);
        MainFragmentAbout screen = boostScreen();
        // No boost resets the mode to 0 and starts BoosterService. Created from that intent, the
        // service stops itself, which the loop waits up to 5 s for.
        screen.findViewById(R.id.button_no_mode1).performClick();
        assertEquals(0, credits.getCurrentMode());
        ServiceController<BoosterService> service = Robolectric.buildService(BoosterService.class,
                shadowOf(app).getNextStartedService()).create();
        for (int i = 0; i < 50 && !shadowOf(service.get()).isStoppedBySelf(); i++) Thread.sleep(100);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void theBoostClosesBackgroundAppsByModeEachOnce() {
        ActivityManager am = app.getSystemService(ActivityManager.class);
        // Four processes: music at service importance, chat cached, this app cached, and the game
        // in the foreground.
        shadowOf(am).setProcesses(Arrays.asList(process(1, "com.example.music", ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE),
                process(2, "com.example.chat", ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED),
                process(3, "com.melvevan.spe", ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED),
                process(4, "com.example.game", ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)));
        BoostController boost = new BoostController(app);
        boost.setBoostMode(1);
        // Mode 1 closes chat, the cached app, and skips this app even though it is cached too.
        assertEquals("com.example.chat", shadowOf(am).getBackgroundPackage());
        boost.applyBoost(2);
        // applyBoost(2) also reaches the service-importance app, so music is the last package
        // closed.
        assertEquals("com.example.music", shadowOf(am).getBackgroundPackage());
    }

    /**
     * Builds a process entry whose only package is packageName, at the given importance.
     */
    static ActivityManager.RunningAppProcessInfo process(int pid, String packageName, int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(packageName, pid, new String[]{packageName});
        info.importance = importance;
        return info;
    }

    /**
     * The market is opened with a color extra, as the mode screen does (black here).
     */
    CreditMarketActivity market() {
        return Robolectric.buildActivity(CreditMarketActivity.class,
                new Intent(app, CreditMarketActivity.class).putExtra("com.example.droid.optimizer.color", 0xff000000)).setup().get();
    }

    @Test
    public void theMarketsLikeAddsSevenCreditsOnce() {
        CreditMarketActivity market = market();
        ListView items = (ListView) market.findViewById(R.id.credit_market_listview);
        assertEquals(2, items.getAdapter().getCount());
        // Item 1 is the like offer: it adds 7 credits and opens the page.
        items.performItemClick(null, 1, 1);
        assertEquals(7, credits.getCredits());
        assertEquals(Uri.parse("https://www.facebook.com/examplepage"), shadowOf(market).getNextStartedActivity().getData());
        // The used offer drops from the list, and a freshly built market still shows one item, so
        // the state is stored.
        assertEquals(1, items.getAdapter().getCount());
        assertEquals(1, ((ListView) market().findViewById(R.id.credit_market_listview)).getAdapter().getCount());
    }

    @Test
    public void buyingStaysUnpaidUntilTheStoreRecordsAPurchase() {
        CreditMarketActivity market = market();
        ((ListView) market.findViewById(R.id.credit_market_listview)).performItemClick(null, 0, 0);
        assertFalse(credits.isBought());
        assertEquals(0, credits.getCredits());

        // After a purchase of "unlimited_credits" is recorded, purchase() marks credits as bought
        // and sets them above 1000, and the offer leaves the market.
        PlayBilling.recordPurchase(app, "unlimited_credits");
        new BillingManager(app, market).purchase();
        assertTrue(credits.isBought());
        assertTrue(credits.getCredits() > 1000);
        assertEquals(1, ((ListView) market().findViewById(R.id.credit_market_listview)).getAdapter().getCount());
    }

    @Test
    public void theMarketClosesWithoutANetwork() {
        // With no active network, the market finishes as soon as it is created.
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertTrue(market().isFinishing());
    }

    @Test
    public void installingTheMarkedAppPaysTwoCreditsOnce() {
        credits.putString("CREDIT_MARKED_APP", "com.example.game");
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        // Delivered twice, the install pays 2 credits once, so the second delivery adds nothing.
        new CreditCheckBroadcast().onReceive(app, added);
        new CreditCheckBroadcast().onReceive(app, added);
        assertEquals(2, credits.getCredits());
    }
}
