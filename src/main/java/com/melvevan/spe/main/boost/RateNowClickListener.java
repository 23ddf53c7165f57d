/*
 * Rate-now button handler: it opens the store page with the context ResultPanel.showResult stored,
 * sets the stats mode to 1 and saves the stats.
 */
package com.melvevan.spe.main.boost;

import android.view.View;

import com.melvevan.spe.data.StatsStore;
import com.melvevan.spe.utils.MiscUtils;

final class RateNowClickListener implements android.view.View.OnClickListener {
    final StatsStore data;

    RateNowClickListener(StatsStore data1) {
        data = data1;
    }

    @Override
    public void onClick(View view) {
        MiscUtils.openPlayStore(ResultPanel.appContext, 0);
        data.setMode(1L);
        data.saveStats(false);
    }
}
