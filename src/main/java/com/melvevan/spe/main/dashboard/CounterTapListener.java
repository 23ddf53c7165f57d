/*
 * Dismisses the dashboard result panel on tap and counts taps toward showing an interstitial.
 */
package com.melvevan.spe.main.dashboard;

import android.view.View;

import com.melvevan.spe.main.MainActivity;
import com.melvevan.spe.utils.ViewUtils;

class CounterTapListener implements View.OnClickListener {
    final DashboardView owner;

    CounterTapListener(DashboardView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        MainActivity.exitStep = 0;
        // Counter goes 0, 1, 2 on successive taps; on the tap where it is 2, the interstitial is
        // requested and it resets, so one ad per three taps.
        if(MainActivity.counter > 1) {
            MainActivity.showInterstitialDelayed(0);
            MainActivity.counter = 0;
        } else {
            MainActivity.counter++;
        }
        ViewUtils.animateClick(owner.context,v, true);
        ViewUtils.slideOut(owner.context, owner.resultLayout);
    }
}
