/*
 * Runnable that reads the current memory percentage and writes it with a "%" suffix into the dark
 * or light text view, then pushes the views to the given widget ids. WidgetRefresher posts it
 * before the progress bar is hidden.
 */
package com.melvevan.spe.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.StorageUtils;

final class PercentageUpdateTask implements Runnable {
    final boolean isDark;
    final RemoteViews views;
    final Context context;
    final AppWidgetManager manager;
    final int[] appWidgetIds;

    PercentageUpdateTask(boolean dark, RemoteViews rv, Context con, AppWidgetManager man, int[] ids) {
        isDark = dark;
        views = rv;
        context = con;
        manager = man;
        appWidgetIds = ids;
    }

    @Override
    public void run() {
        // Both branches call StorageUtils.getMemoryPercent when the task runs, not when it is
        // built, so the value comes after the delay.
        if (isDark)
            views.setTextViewText(R.id.tvWidgetPercentageDark, StorageUtils.getMemoryPercent(context) + "%");
        else
            views.setTextViewText(R.id.tvWidgetPercentage, StorageUtils.getMemoryPercent(context) + "%");
        manager.updateAppWidget(appWidgetIds, views);
    }
}
