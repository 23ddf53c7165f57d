/*
 * Starts a dashboard clean-up on tap: it snapshots the running packages, plays the click and woosh
 * animations, then posts a CleanUpRunnable on the dashboard handler to do the actual cleaning
 * later.
 */
package com.melvevan.spe.main.dashboard;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.MemoryCleaner;
import com.melvevan.spe.utils.ViewUtils;

import java.util.ArrayList;

class CleanUpClickListener implements View.OnClickListener {
    final DashboardView owner;

    CleanUpClickListener(DashboardView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Context context = owner.context;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The package list is taken now, at tap time, and handed to the runnable, so apps started
        // during the delay are not in it.
        ArrayList runningPackages = MemoryCleaner.getRunningPackages(owner.context, 0);
        ViewUtils.animateClick(context, v, true);
        // The woosh image is made visible before sliding out so the slide animation has something
        // to show.
        View wooshView = owner.rootView.findViewById(R.id.ivWoosh);
        wooshView.setVisibility(View.VISIBLE);
        ViewUtils.slideOut(owner.context, wooshView);
        Runnable cleanRunnable = new CleanUpRunnable(this, runningPackages);
        // Cleaning starts 550 ms later, so the woosh animation gets to play first.
        owner.handler.postDelayed(cleanRunnable, 550);
    }
}
