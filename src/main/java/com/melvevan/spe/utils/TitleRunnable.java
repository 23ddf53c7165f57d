/*
 * Delayed task that finds the tvTitle view inside the given view and passes it to
 * ViewUtils.animateTitle.
 */
package com.melvevan.spe.utils;

import android.content.Context;
import android.view.View;

import com.melvevan.spe.R;

final class TitleRunnable implements Runnable
{
    final Context context;
    final View view;

    TitleRunnable(Context context, View view)
    {
        super();
        this.context = context;
        this.view = view;
    }

    public void run()
    {
        View title = view.findViewById(R.id.tvTitle);
        ViewUtils.animateTitle(context, title);
    }
}
