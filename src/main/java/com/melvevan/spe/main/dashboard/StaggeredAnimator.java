/*
 * Plays a staggered entrance for up to 13 views: all are hidden, then each gets a show step at its
 * delay and a reveal step fadeDuration later, both posted on one handler.
 */
package com.melvevan.spe.main.dashboard;

import android.content.Context;
import android.os.Handler;
import android.view.View;

public class StaggeredAnimator {
    static int startDelay = 600, fadeDuration = 850;
    /**
     * One delay per view position, so the views array must not exceed 13 entries or animateIn
     * throws. For example, view 3 shows at 600 + 250 = 850 ms and reveals at 1700 ms.
     */
    static int[] delays = new int[] {
            startDelay, startDelay + 120, startDelay + 120, startDelay + 250, startDelay + 250,
            startDelay + 300, startDelay + 350, startDelay + 400, startDelay + 400, startDelay + 500,
            startDelay + 600, startDelay + 600, startDelay + 700 };

    public static void animateIn(Context context, View[] views) {
        // Hiding first keeps views from appearing before their scheduled show step.
        for(View v : views) {
            v.setVisibility(View.INVISIBLE);
        }

        final Handler handler = new Handler();

        for(int x = 0; x < views.length; x++) {
            Runnable show = new ShowViewRunnable(views, x, context);
            Runnable reveal = new RevealViewRunnable(views, x, context);

            handler.postDelayed(show, delays[x]);
            handler.postDelayed(reveal, delays[x] + fadeDuration);
        }
    }
}
