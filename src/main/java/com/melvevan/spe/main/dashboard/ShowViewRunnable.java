package com.melvevan.spe.main.dashboard;

import android.content.Context;
import android.view.View;

import com.melvevan.spe.utils.ViewUtils;

/**
 * First step of a staggered entrance: at its delay, it makes the view at index visible and fades
 * it in.
 */
final class ShowViewRunnable implements Runnable {
    final View[] views;
    final int index;
    final Context context;

    ShowViewRunnable(View[] views, int index, Context context) {
        this.views = views;
        this.index = index;
        this.context = context;
    }

    @Override
    public void run() {
        views[index].setVisibility(View.VISIBLE);
        ViewUtils.fadeView(context, views[index], true);
    }
}
