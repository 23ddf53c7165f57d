/*
 * Drives the memory widget from broadcasts. A tap on the widget's button sends an update broadcast
 * back here, which runs the memory cleanup and then redraws with a progress bar through
 * WidgetRefresher. A tap elsewhere on the widget opens MainActivity. Other broadcasts, except
 * removal ones, set a repeating alarm that starts WidgetUpdateService, and its system update
 * broadcast reaches onUpdate through the base class without the progress bar. onDeleted cancels
 * that alarm, and the static refreshing flag carries the button case from onReceive into onUpdate.
 */
package com.melvevan.spe.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.melvevan.spe.R;
import com.melvevan.spe.data.AppDataManager;
import com.melvevan.spe.main.MainActivity;
import com.melvevan.spe.utils.MemoryCleaner;
import com.melvevan.spe.utils.StorageUtils;

public class WidgetProvider extends AppWidgetProvider {
    public static String ACTION_UPDATE = "update";
    public static String ACTION_CONFIG_CHANGED = "configuration changed";
    /**
     * Static, so every provider instance shares it; it is true only while onReceive handles a
     * button tap, and onUpdate reads it to choose between the delayed refresh and an immediate
     * percentage.
     */
    private static boolean refreshing = false;

    private void showProgressBar(RemoteViews views, AppWidgetManager appWidgetManager, int[] appWidgetIds, Context context) {
        WidgetRefresher.scheduleRefresh(views, appWidgetManager, appWidgetIds, context, false);
    }

    /**
     * Maps the saved choice to milliseconds: 0 to 5 give 1, 5, 15, 30, 45 and 60 minutes, and any
     * other value falls back to 30 minutes; choice 2, for example, returns 900000, fifteen
     * minutes.
     */
    public long getUpdateInterval(Context context) {
        AppDataManager appDataManager = new AppDataManager();
        appDataManager.loadSettings(context);
        int interval = appDataManager.getWidgetUpdateInterval();
        long updateInterval;
        switch (interval) {
            case 0:
                updateInterval = 60000;
                break;
            case 1:
                updateInterval = 300000;
                break;
            case 2:
                updateInterval = 900000;
                break;
            case 3:
                updateInterval = 1800000;
                break;
            case 4:
                updateInterval = 2700000;
                break;
            case 5:
                updateInterval = 3600000;
                break;
            default:
                updateInterval = 1800000;
        }
        return updateInterval;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // This custom action comes from the button's pending intent built in onUpdate, which also
        // carries the widget ids.
        if (ACTION_UPDATE.equals(intent.getAction())) {
            //widget button clicked
            refreshing = true;
            AppDataManager appDataManager = new AppDataManager();
            appDataManager.loadSettings(context);
            // The cleanup runs before onUpdate, so the delayed percentage read that follows
            // happens after it.
            MemoryCleaner.buildCleanupReport(
                    context.getApplicationContext(),
                    1,
                    appDataManager.isUseWhitelistChecked());

            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            int[] ids = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            // onUpdate is called directly while refreshing is true, so it takes the progress bar
            // path.
            onUpdate(context, widgetManager, ids);
        } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            //do nothing: the service's alarm sends this broadcast and the base class runs onUpdate
        } else if (!AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(intent.getAction())
                && !AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(intent.getAction())) {
            // A removed widget keeps the alarm cancelled that onDeleted cancelled.
            Intent callIntent = new Intent(context.getApplicationContext(), WidgetUpdateService.class);
            // Request code 0 and an equal intent match the PendingIntent that onDeleted cancels.
            // Setting an alarm again with the same PendingIntent replaces the earlier one rather
            // than adding a second.
            PendingIntent updateTimeData = PendingIntent.getService(context, 0, callIntent, 0);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // A trigger time of 0 on the elapsed clock has already passed, so the first start
            // happens at once and then repeats every interval. ELAPSED_REALTIME does not wake a
            // sleeping device.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, 0, getUpdateInterval(context), updateTimeData);
        }
        // The flag is reset on every path, so only the button branch ever sees it true.
        refreshing = false;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // A new RemoteViews is built on each call, so the click handlers below must be set again
        // every time.
        RemoteViews views = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.widget_layout);

        if (refreshing)
            showProgressBar(views, appWidgetManager, appWidgetIds, context);

        Intent intent = new Intent(context, WidgetProvider.class);
        intent.setAction(ACTION_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);

        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent, so the
        // button carries the ids from the latest update.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 123, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.liLaWidgetButton, pendingIntent);

        Intent openIntent = new Intent(context, MainActivity.class);
        // FLAG_CANCEL_CURRENT drops any earlier matching PendingIntent and creates a new one.
        PendingIntent openPendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 123, openIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        views.setOnClickPendingIntent(R.id.reLaWidget, openPendingIntent);

        // On the refresh path, PercentageUpdateTask writes this text after its delay instead.
        if (!refreshing)
            views.setTextViewText(R.id.tvWidgetPercentage, StorageUtils.getMemoryPercent(context) + "%");

        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Intent callIntent = new Intent(context.getApplicationContext(), WidgetUpdateService.class);
        // This must match the PendingIntent built in onReceive exactly, or cancel finds no alarm.
        PendingIntent updateTimeData = PendingIntent.getService(context, 0, callIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null)
            alarmManager.cancel(updateTimeData);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }
}
