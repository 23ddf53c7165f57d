/*
 * Info page that shows RAM usage, scheduler and auto clean-up state, and stored clean-up
 * statistics. Views are bound and filled once at construction; after that the page reacts to
 * EventBus strings. A start event turns on a loop in which refresh updates the stats and posts an
 * InfoRefreshRunnable that calls refresh again 7 seconds later, and a stop event clears the
 * running flag so the next refresh does nothing and the loop ends.
 */
package com.melvevan.spe.main.dashboard;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.melvevan.spe.R;
import com.melvevan.spe.data.AppDataManager;
import com.melvevan.spe.data.StatsStore;
import com.melvevan.spe.events.EventSink;
import com.melvevan.spe.utils.SchedulerStorage;
import com.melvevan.spe.utils.StorageUtils;
import com.melvevan.spe.views.InfoView;

public class InfoCard implements EventSink {
    /**
     * Gates the refresh loop; only onEvent changes it.
     */
    private boolean running = false;
    private View root;
    private Context context;
    private InfoView ramView;
    private Handler handler;
    private TextView autoCleanTimesView;
    private TextView installedAppsView;
    private TextView freedMemView;
    private TextView appsClosedView;
    private TextView totalMemView;
    private TextView freeMemView;
    private TextView memInfoView;
    private TextView schedulerEnabledView;
    private TextView schedulerStatusView;
    private TextView schedulerHoursView;

    public InfoCard(Context context, View root) {
        this.root = root;
        this.context = context;
        bindViews();
    }

    /**
     * Each call replaces the handler, which is created on the calling thread's looper, so this
     * must run on a thread with a looper, such as the UI thread.
     */
    final void refresh() {
        if(running) {
            updateStats();
            // A refresh already posted is dropped, so only one loop runs.
            if (handler != null) handler.removeCallbacksAndMessages(null);
            handler = new Handler();
            Runnable runnable = new InfoRefreshRunnable(this);
            handler.postDelayed(runnable, 7000);
        }
    }

    private void updateStats() {
        double totalMemory = StorageUtils.getTotalMemoryKb();
        // Available memory is divided by 1024 to match the kilobyte scale of the total; both are
        // divided by 1024 again below for the MB labels.
        double freeMemory = StorageUtils.getAvailableMemory(context) / 1024L;
        // Equals 100 times free over total: with 4,000,000 KB total and 1,000,000 KB free it gives
        // 25. With free at 0 the inner ratio is infinite and the result rounds to 0.
        int ramFullPercent = (int) Math.round(100.0 / (totalMemory / freeMemory));

        memInfoView.setText(ramFullPercent + "% " + context.getString(R.string.is_free));
        totalMemView.setText(Math.round(totalMemory / 1024.0) + " MB");
        freeMemView.setText(Math.round(freeMemory / 1024.0) + " MB");
        ramView.setRamFullPercentageToDegrees(ramFullPercent);

        // Settings are reloaded on every update so the auto clean-up label follows changes made
        // elsewhere.
        AppDataManager adm = new AppDataManager();
        adm.loadSettings(context);

        // Without a schedulers file the label is Off; with one it is On or Off, and a pending
        // scheduler appends a running suffix to whichever was set.
        if(SchedulerStorage.hasSchedulersFile(context)) {
            if(SchedulerStorage.hasEnabledScheduler(context)) {
                schedulerEnabledView.setText(context.getString(R.string.on));
            } else {
                schedulerEnabledView.setText(context.getString(R.string.off));
            }

            if(SchedulerStorage.hasPendingScheduler(context)) {
                schedulerEnabledView.setText(schedulerEnabledView.getText() + " / " + context.getString(R.string.running));
            }
        } else {
            schedulerEnabledView.setText(context.getString(R.string.off));
        }

        if(adm.isAutoCleanUpActivated()) {
            schedulerStatusView.setText(context.getString(R.string.on));
        } else {
            schedulerStatusView.setText(context.getString(R.string.off));
        }

        // Freed memory is always written, but the other stat labels are updated only when stored
        // stats exist, otherwise they keep their previous text.
        StatsStore stats = new StatsStore(context);
        freedMemView.setText("" + StorageUtils.formatBytes(stats.getFreedMemory()));

        if(stats.getStats() != null) {
            appsClosedView.setText("" + stats.getDays());
            autoCleanTimesView.setText("" + stats.getAutoCleanCount());
            installedAppsView.setText("" + StorageUtils.formatBytes(stats.getInstalledAppsSize()));
            schedulerHoursView.setText("" + stats.getHoursText());
        }
    }

    /**
     * Must run before any updateStats call, since that method writes to all these fields; the
     * constructor calls it, and it ends by filling the views once.
     */
    protected void bindViews() {
        ramView = (InfoView) root.findViewById(R.id.memInfoView);
        // Geometry is set up before the first percentage is applied at the end of this method.
        ramView.setupGeometry();
        memInfoView = (TextView) root.findViewById(R.id.tvMemInfo);
        totalMemView = (TextView) root.findViewById(R.id.tvTotalMemory);
        freeMemView = (TextView) root.findViewById(R.id.tvFreeMemory);
        schedulerEnabledView = (TextView) root.findViewById(R.id.tvSchedulerEnabled);
        schedulerStatusView = (TextView) root.findViewById(R.id.tvAutoCleanUpEnabled);
        freedMemView = (TextView) root.findViewById(R.id.tvTotalFreedMem);
        appsClosedView = (TextView) root.findViewById(R.id.tvTotalAppsClosed);
        autoCleanTimesView = (TextView) root.findViewById(R.id.tvAutoCleanUpTimes);
        installedAppsView = (TextView) root.findViewById(R.id.tvTotalAppsInstalledInMB);
        schedulerHoursView = (TextView) root.findViewById(R.id.tvSchedulerTotalHours);

        updateStats();
    }

    /**
     * obj must be a non-null String, or the cast or equals call throws. Stop only clears the flag:
     * an already posted refresh still runs once but does not reschedule. Any other string triggers
     * a single update without starting the loop.
     */
    @Override
    public void onEvent(Object obj) {
        String param = (String)obj;
        if(param.equals("start")) {
            running = true;
            refresh();
        } else if(param.equals("stop")) {
            running = false;
        } else {
            updateStats();
        }
    }
}
