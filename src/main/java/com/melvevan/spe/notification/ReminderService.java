/*
 * Runs a weekly reminder cycle. Each start with an intent checks whether the stats file has gone
 * seven days without a change, shows a rank notification if so, and re-arms a one-shot alarm that
 * starts the service again seven days later. The static helpers take any Context, so they can also
 * be called without the service running.
 */
package com.melvevan.spe.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.melvevan.spe.R;
import com.melvevan.spe.data.AppDataManager;
import com.melvevan.spe.data.StatsStore;
import com.melvevan.spe.ranking.RankInfo;

import java.io.File;

public class ReminderService extends Service {

    private final IBinder binder = new ReminderBinder(this);

    public static void showRankNotification(Context context) {
        RankInfo r = new RankInfo(context, new StatsStore(context));
        NotificationHelper.showNotification(context, 29, context.getString(R.string.reminder) + ", " + r.getRankName() + "!");
    }

    public static boolean isStatsStale(Context context) {
        // A missing file reports lastModified 0, so it always counts as stale.
        return new File(AppDataManager.getDataDir(context) + "/stats.s").lastModified() < (System.currentTimeMillis() - AlarmManager.INTERVAL_DAY * 7);
    }

    public static void scheduleAlarm(Context context) {
        PendingIntent pi = PendingIntent.getService(context, 0, new Intent(context, ReminderService.class), 0);
        AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        // Clears any pending alarm for this same PendingIntent before the next one is set.
        am.cancel(pi);
        // RTC does not wake the device; the alarm fires at the first wake after the deadline, and
        // because it is one-shot, each run must set the next.
        am.set(AlarmManager.RTC, System.currentTimeMillis()+ AlarmManager.INTERVAL_DAY * 7, pi);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = 0;
        // A null intent, as on a restart by the system, skips both the check and the rescheduling
        // and returns 0.
        if(intent!=null) {
            if (isStatsStale(getBaseContext()))
                showRankNotification(getBaseContext());
            scheduleAlarm(getBaseContext());
            result = super.onStartCommand(intent, flags, startId);
        }
        return result;
    }

}
