/*
 * Runnable that hides the widget's progress bar, choosing the dark or light bar by isDark, then
 * pushes the views to the given widget ids; WidgetRefresher posts it last.
 */
package com.melvevan.spe.widget;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.RemoteViews;

import com.melvevan.spe.R;

final class HideProgressTask implements Runnable {
    final boolean isDark;
    final RemoteViews views;
    final AppWidgetManager manager;
    final int[] appWidgetIds;

    HideProgressTask(boolean dark, RemoteViews rv, AppWidgetManager man, int[] ids) {
        isDark = dark;
        views = rv;
        manager = man;
        appWidgetIds = ids;
    }

    @Override
    public void run() {
        if (isDark)
            views.setViewVisibility(R.id.progressBarWidgetDark, View.GONE);
        else
            views.setViewVisibility(R.id.progressBarWidget, View.GONE);
        // This sends the whole shared RemoteViews, so the percentage text set earlier on the same
        // object is sent again too.
        manager.updateAppWidget(appWidgetIds, views);
    }
}
