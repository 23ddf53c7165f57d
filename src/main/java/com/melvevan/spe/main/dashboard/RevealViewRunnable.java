/*
 * Second step of StaggeredAnimator's entrance: run fadeDuration after ShowViewRunnable, it keeps
 * the indexed view visible and plays the click animation on it.
 */
package com.melvevan.spe.main.dashboard;

import android.content.Context;
import android.view.View;

import com.melvevan.spe.utils.ViewUtils;

final class RevealViewRunnable implements Runnable {
    final View[] views;
    final int index;
    final Context context;

    RevealViewRunnable(View[] views, int index, Context context) {
        this.views = views;
        this.index = index;
        this.context = context;
    }

    @Override
    public void run() {
        views[index].setVisibility(View.VISIBLE);
        ViewUtils.animateClick(context, views[index], false);
    }
}
