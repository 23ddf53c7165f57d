/*
 * Runs one clean-up pass each time the service is started. onStartCommand reloads the stored
 * settings into the settings field. runCleanup then reads those settings to decide whether to stop
 * apps and clear the cache, reports what it did in a notification, and adds to the stored
 * statistics. A start whose action is the app-widget update counts as a widget run: it does not
 * raise the auto-clean count, it gives every widget of WidgetUpdateService a fresh layout, and it
 * stops the service. Bound callers get a binder that holds this service.
 */
package com.melvevan.spe.actions.autoactions.actions.autocleanup;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.melvevan.spe.R;
import com.melvevan.spe.data.AppDataManager;
import com.melvevan.spe.data.AppListStore;
import com.melvevan.spe.data.StatsStore;
import com.melvevan.spe.notification.NotificationHelper;
import com.melvevan.spe.utils.MemoryCleaner;
import com.melvevan.spe.utils.StorageUtils;
import com.melvevan.spe.widget.WidgetUpdateService;

import java.util.ArrayList;
import java.util.HashMap;

public class AutoCleanService extends Service {
	private final IBinder binder = new AutoCleanServiceBinder(this);
	private AppDataManager settings;

	/**
	 * Needs settings to have been loaded by onStartCommand, which is the only place this class
	 * assigns it.
	 */
	public void runCleanup(boolean isWidget) {
		// Free memory is sampled before any work, so the message and the stats both measure the
		// change over this run.
		long prevMemory = StorageUtils.getAvailableMemory(this);
		String message = "";
		if (settings.isAutoCleanEndAppsChecked()) {
			ArrayList killedProcesses = MemoryCleaner.killAppsExcept(
					AutoCleanService.this, settings.isAutoCleanUseWhitelistChecked(), null);
			HashMap stoppedApps = AppListStore
					.loadStoppedApps(getBaseContext());
			// The stored stopped-app map is loaded, passed to incrementAll with this run's killed
			// processes, and saved back in that order.
			AppListStore.incrementAll(stoppedApps, killedProcesses);

			AppListStore.saveStoppedApps(stoppedApps, getBaseContext());
			long newMemory = StorageUtils.getAvailableMemory(this);
			// Example: 300 MB free before and 420 MB after gives 120 MB. If free memory fell, the
			// difference is negative.
			String newFreeMemory = StorageUtils.formatBytes(newMemory - prevMemory);
			message = killedProcesses.size() + " " + this.getString(R.string.apps_closed)
					+ "\n" + this.getString(R.string.new_free_memory) + ": "
					+ newFreeMemory + ". ";
		}

		if (settings.isAutoCleanCleanCacheChecked()) {
			// The newline is added only when both the apps line and the cache line are present.
			if (settings.isAutoCleanEndAppsChecked())
				message += "\n";
			String clearedCache = MemoryCleaner.clearCache(this);
			message += this.getString(R.string.cleared_cache) + ": " + clearedCache;
		}
		// One notification tells all that this run did.
		if (settings.isShowToast() && !message.isEmpty())
			NotificationHelper.showNotification(this, 69, message);

		StatsStore stats = new StatsStore(this);

		// Widget runs still add to freed memory but do not add to the run count.
		if (!isWidget)
			stats.setAutoCleanCount(stats.getAutoCleanCount() + 1);
		// Measured again after the cache step, so this can differ from the figure shown in the
		// message, which was taken before the cache was cleared.
		stats.setFreedMemory(StorageUtils.getAvailableMemory(this) - prevMemory + stats.getFreedMemory());
		stats.saveStats(true);

		if (isWidget) {
			ComponentName cn = new ComponentName(getApplicationContext(), WidgetUpdateService.class);
	        AppWidgetManager m = AppWidgetManager.getInstance(getApplicationContext());
	        int ids[] = m.getAppWidgetIds(cn);		
			
			for(int wid:ids)
			{
				RemoteViews r = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget_layout);
				m.updateAppWidget(wid,r);
			}
			// A widget run stops the service once the widgets are refreshed; other runs do not
			// stop it here.
			this.stopSelf();
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int result = 0;
		settings = new AppDataManager();
		settings.loadSettings(this);
		// A null intent skips the clean-up and returns 0.
		if (intent != null) {
			if (intent.getAction() != null
					&& AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
				
				runCleanup(true);
				return super.onStartCommand(intent, flags, startId);
			}
			runCleanup(false);
			result = super.onStartCommand(intent, flags, startId);
		}

		return result;
	}

}
