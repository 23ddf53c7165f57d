/*
 * Checks MovieScreen's two runs, chosen by the "run" extra. Run 1 reveals one boost step per
 * second and ends with result code 1987. Run 2 fills the list at once, waits for back, and ends
 * with 1988. Each test starts the activity through start, then moves time on with idle while
 * reading the title and the list adapter.
 */
package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.terminal;

import static com.melvevan.spe.Launch.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melvevan.spe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class MovieScreenTest {

    /**
     * Builds, creates, starts and resumes the activity with only the "run" extra set, so its whole
     * flow hangs on that one number.
     */
    private static MovieScreen start(int run) {
        return Robolectric.buildActivity(MovieScreen.class, new Intent().putExtra("run", run)).setup().get();
    }

    @Test
    public void ultraRunShowsOneStepASecondThenReturns1987() {
        MovieScreen screen = start(1);
        String[] names = screen.getResources().getStringArray(R.array.ulta_boost_arr);
        assertEquals("initializing..", screen.title.getText().toString());
        idle(1000);
        assertEquals(names[0], screen.title.getText().toString());
        assertEquals(3, screen.adapter.getCount()); // "Please Wait....", the name, its description
        idle(3000);
        assertEquals(names[3], screen.title.getText().toString());
        assertEquals(names[3], screen.adapter.getItem(screen.adapter.getCount() - 3)); // then description, services
        // With n names, names[3] shows at 4 s, names[n-1] at n s and "success" one second after
        // that. For n = 6 that is 4 s, 6 s and 7 s, and the screen finishes at 8 s.
        idle((names.length - 3) * 1000);
        assertEquals("success", screen.title.getText().toString());
        assertFalse(screen.isFinishing());
        idle(1000);
        assertTrue(screen.isFinishing());
        assertEquals(1987, shadowOf(screen).getResultCode());
    }

    @Test
    public void highRunShowsAllStepsAtOnceAndReturns1988() {
        MovieScreen screen = start(2);
        String[] names = screen.getResources().getStringArray(R.array.high_boost_arr);
        assertEquals("success", screen.title.getText().toString());
        // One header row plus a name and a description per step, so 5 names would give 11 rows.
        assertEquals(1 + 2 * names.length, screen.adapter.getCount());
        screen.onBackPressed();
        // Back does not finish at once: 1400 ms later the screen is still open, and by 1500 ms it
        // has finished.
        idle(1400);
        assertFalse(screen.isFinishing());
        idle(100);
        assertTrue(screen.isFinishing());
        assertEquals(1988, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("result", false));
    }
}
