/*
 * Final stage of the boost-all sequence, run 1600 ms after BoostResultRunnable: it dims the
 * screen, shows the info bar with a summary, lets a tap on the bar or dimming view dismiss it,
 * adds the count to the saved stats and dispatches an update event.
 */
package com.melvevan.spe.main.boost;

import com.melvevan.spe.R;
import com.melvevan.spe.data.StatsStore;
import com.melvevan.spe.events.EventBus;
import com.melvevan.spe.utils.StorageUtils;
import com.melvevan.spe.utils.ViewUtils;

class ResultDisplayRunnable implements Runnable {
    final BoostResultRunnable owner;
    final int count;

    ResultDisplayRunnable(BoostResultRunnable o, int c) {
        this.owner = o;
        this.count = c;
    }

    @Override
    public void run() {
        ViewUtils.fadeView(this.owner.owner.context, this.owner.owner.rootLayout.findViewById(R.id.vBlackRam), true);
        ViewUtils.fadeView(this.owner.owner.context, this.owner.owner.rootLayout.findViewById(R.id.btnClose), false);
        this.owner.owner.infoBar.setVisibility(0);
        ViewUtils.fadeView(this.owner.owner.context, this.owner.owner.infoBar, true, 0);

        // A count of 0 shows the all-done string; otherwise three labelled lines follow, e.g.
        // count 3, killedCount 2, a current memory percent of 45 and memoryBefore 40 give 3, 2 and
        // 5%.
        if (this.count == 0) {
            this.owner.owner.statusText.setText(this.owner.owner.context.getString(R.string.all_done));
        } else {
            this.owner.owner.statusText.setText(this.count + " " + this.owner.owner.context.getString(R.string.apps_closed)
                    + "\n" + this.owner.owner.context.getString(R.string.not_killed_whitelist_items) + ": " + this.owner.killedCount
                    + "\n" + this.owner.owner.context.getString(R.string.new_free_memory) + ": "
                    + (StorageUtils.getMemoryPercent(this.owner.owner.context) - this.owner.memoryBefore) + "%");
        }

        // One listener instance serves both views, so tapping either runs the same dismissal.
        ResultClickListener listener = new ResultClickListener(this);
        this.owner.owner.rootLayout.findViewById(R.id.vBlackRam).setOnClickListener(listener);
        this.owner.owner.infoBar.setOnClickListener(listener);

        // Stats are loaded first so count is added to the stored value before saving.
        StatsStore stats = new StatsStore(this.owner.owner.context);
        stats.loadStats();
        stats.setDays(stats.getDays() + this.count);
        stats.saveStats(true);
        EventBus.dispatch("update");
    }
}
