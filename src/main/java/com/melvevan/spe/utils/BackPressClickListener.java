/*
 * Hides an overlay view through ViewUtils when clicked, then posts a BackPressRunnable 200 ms
 * later that reads this listener's activity and triggers its back-press handling.
 */
package com.melvevan.spe.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

final class BackPressClickListener
        implements View.OnClickListener
{
    final Context context;
    final View view;
    final Activity activity;

    BackPressClickListener(Context context, View view, Activity activity)
    {
        super();
        this.context = context;
        this.view = view;
        this.activity = activity;
    }

    /**
     * The clicked view is ignored; the overlay hidden is always the one given at construction.
     */
    public void onClick(View clicked)
    {
        ViewUtils.hideOverlay(context, view);
        BackPressRunnable backPressRunnable = new BackPressRunnable(this);
        (new Handler()).postDelayed(backPressRunnable, 200L);
    }
}
