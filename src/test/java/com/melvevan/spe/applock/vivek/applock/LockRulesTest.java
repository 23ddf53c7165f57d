/*
 * Robolectric tests of the pattern screens' rules and two receivers. They cover the minimum length
 * and the confirming second drawing when creating a pattern, the limit of five wrong tries and
 * back cancelling, the first-lock screen's own result codes and UnlockApp's retry, random pattern
 * generation, and relocking when the screen goes off. They reuse AppLockTest's draw, hash and
 * PATTERN. Every screen is built with the hash of PATTERN as chars under EXTRA_PATTERN, so PATTERN
 * is the right answer and any other drawing is wrong.
 */
package com.melvevan.spe.applock.vivek.applock;

import static com.melvevan.spe.applock.vivek.applock.AppLockTest.PATTERN;
import static com.melvevan.spe.applock.vivek.applock.AppLockTest.draw;
import static com.melvevan.spe.applock.vivek.applock.AppLockTest.hash;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melvevan.spe.applock.haibison.android.lockpattern.LockPatternActivity;
import com.melvevan.spe.applock.haibison.android.lockpattern.LockPatternFirstLockActivity;
import com.melvevan.spe.applock.haibison.android.lockpattern.widget.LockPatternUtils;
import com.melvevan.spe.applock.haibison.android.lockpattern.widget.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LockRulesTest {

    /**
     * Initialized at field creation, which runs after Robolectric has set up the application for
     * each test.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the given screen type for the given action with PATTERN's hash as the expected
     * pattern, then runs create, start and resume.
     */
    private <T extends LockPatternActivity> T screen(Class<T> type, String action) {
        return Robolectric.buildActivity(type, new Intent(action, null, app, type)
                .putExtra(LockPatternActivity.EXTRA_PATTERN, hash(PATTERN).toCharArray())).setup().get();
    }

    @Test
    public void aNewPatternNeedsFourDotsAndTheSameSecondDrawing() {
        LockPatternActivity create = screen(LockPatternActivity.class, LockPatternActivity.ACTION_CREATE_PATTERN);
        // Three dots are too few: drawing them twice does not finish the screen.
        draw(create, 0, 1, 2);
        draw(create, 0, 1, 2);
        assertFalse(create.isFinishing());
        // PATTERN becomes the first drawing, and the next drawing (0, 1, 2, 4) does not match it.
        draw(create, PATTERN);
        draw(create, 0, 1, 2, 4);
        // the mismatch starts over: this drawing is a new first one, and its repeat confirms it
        draw(create, 0, 1, 2, 4);
        // The repeat of 0, 1, 2, 4 only confirmed it as a new first drawing, so the screen is
        // still open.
        assertFalse(create.isFinishing());
        // The third drawing of 0, 1, 2, 4 confirms it. The result carries its hash as a char array
        // under EXTRA_PATTERN.
        draw(create, 0, 1, 2, 4);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertEquals(hash(0, 1, 2, 4), new String(shadowOf(create).getResultIntent()
                .getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN)));
    }

    @Test
    public void fiveWrongDrawingsFailAndBackCancels() {
        LockPatternActivity verify = screen(LockPatternActivity.class, LockPatternActivity.ACTION_VERIFY_PATTERN);
        // Bottom row right to left, then the middle of the left column, never matches PATTERN.
        // Four such tries keep the screen open.
        for (int i = 0; i < 4; i++) draw(verify, 8, 7, 6, 3);
        assertFalse(verify.isFinishing());
        draw(verify, 8, 7, 6, 3);
        assertEquals(LockPatternActivity.RESULT_FAILED, shadowOf(verify).getResultCode());
        // The fifth wrong try ends the screen with RESULT_FAILED, and the retry count in the
        // result is 5.
        assertEquals(5, shadowOf(verify).getResultIntent().getIntExtra(LockPatternActivity.EXTRA_RETRY_COUNT, 0));

        LockPatternActivity cancelled = screen(LockPatternActivity.class, LockPatternActivity.ACTION_VERIFY_PATTERN);
        // Back on a verify screen ends it with RESULT_CANCELED.
        cancelled.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void theFirstLockScreenAnswersInItsOwnCodesAndARetryKeepsTheApp() {
        LockPatternFirstLockActivity first = screen(LockPatternFirstLockActivity.class, LockPatternActivity.ACTION_VERIFY_PATTERN);
        // Five wrong tries on the first-lock screen give RESULT_RETRY rather than RESULT_FAILED,
        // and back gives RESULT_CLOSED rather than RESULT_CANCELED.
        for (int i = 0; i < 5; i++) draw(first, 8, 7, 6, 3);
        assertEquals(LockPatternFirstLockActivity.RESULT_RETRY, shadowOf(first).getResultCode());
        LockPatternFirstLockActivity closed = screen(LockPatternFirstLockActivity.class, LockPatternActivity.ACTION_VERIFY_PATTERN);
        closed.onBackPressed();
        assertEquals(LockPatternFirstLockActivity.RESULT_CLOSED, shadowOf(closed).getResultCode());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putString("mail", "owner@mail.example").commit();
        UnlockApp unlock = Robolectric.buildActivity(UnlockApp.class,
                new Intent(app, UnlockApp.class).putExtra("appName", "com.example.game")).setup().get();
        Intent ask = shadowOf(unlock).getNextStartedActivityForResult().intent;
        // When UnlockApp gets RESULT_RETRY, it starts another activity carrying the same
        // "appName", so the app being unlocked is kept for the next try.
        shadowOf(unlock).receiveResult(ask, LockPatternFirstLockActivity.RESULT_RETRY, null);
        assertEquals("com.example.game", shadowOf(app).getNextStartedActivity().getStringExtra("appName"));
    }

    @Test
    public void aRandomPatternTakesEveryDotOnce() {
        // Generation is random, so the check runs 200 times. Each time the set of ids must equal 0
        // through 8, so no dot may be left out.
        for (int run = 0; run < 200; run++) {
            Set<Integer> ids = new HashSet<>();
            for (LockPatternView.Cell cell : LockPatternUtils.generatePattern(9)) ids.add(cell.getId());
            assertEquals(new HashSet<>(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8)), ids);
        }
    }

    @Test
    public void theScreenGoingOffLocksAgain() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putString("lockState", "unlocked").commit();
        // Screen on leaves an unlocked state alone, while screen off sets "locked".
        new BroadcastManager().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals("unlocked", prefs.getString("lockState", null));
        new BroadcastManager().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals("locked", prefs.getString("lockState", null));
    }
}
