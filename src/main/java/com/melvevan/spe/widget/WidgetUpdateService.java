/*
 * Started by the repeating alarm that WidgetProvider sets. Each start looks up every placed widget
 * of that provider and broadcasts the system update action with their ids. The provider's base
 * class delivers that broadcast as onUpdate, and the service then stops.
 */
package com.melvevan.spe.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

public class WidgetUpdateService extends Service {
    private final IBinder binder = new ServiceBinder(this);

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(this.getApplicationContext());
        ComponentName widgetComponent = new ComponentName(this.getApplicationContext(), WidgetProvider.class);
        int[] widgetIds = widgetManager.getAppWidgetIds(widgetComponent);
        Intent update = new Intent(this, WidgetProvider.class);
        update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
        this.getApplicationContext().sendBroadcast(update);
        // One broadcast a start; the alarm starts the service again for the next.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }
}
