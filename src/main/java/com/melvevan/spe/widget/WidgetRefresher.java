/*
 * Shows the light or dark progress bar at once, then posts two tasks that share the same
 * RemoteViews: the percentage update after 1300 ms, and hiding the bar after 4800 ms.
 */
package com.melvevan.spe.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RemoteViews;

import com.melvevan.spe.R;

public class WidgetRefresher {

    public static void scheduleRefresh(RemoteViews views, AppWidgetManager manager, int[] appWidgetIds, Context context, boolean dark) {
        // Handler() uses the calling thread's Looper; the provider calls this while handling a
        // broadcast on the main thread.
        Handler h = new Handler();

        Runnable hideProgressBar = new HideProgressTask(dark, views, manager, appWidgetIds);
        if (dark)
            views.setViewVisibility(R.id.progressBarWidgetDark, View.VISIBLE);
        else
            views.setViewVisibility(R.id.progressBarWidget, View.VISIBLE);
        manager.updateAppWidget(appWidgetIds, views);
        h.postDelayed(hideProgressBar, 4800);

        Runnable calculateFreeMemory = new PercentageUpdateTask(dark, views, context, manager, appWidgetIds);
        h.postDelayed(calculateFreeMemory, 1300);
    }
}
