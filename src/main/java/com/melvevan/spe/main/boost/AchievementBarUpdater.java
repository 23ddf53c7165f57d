/*
 * Deferred task that fills the four achievement progress bars under a root layout with the current
 * stats values. ResultPanel posts it through a Handler 100 ms after binding the medals, so it runs
 * later on that Handler's thread. The root layout and stats store are kept in final fields for
 * that delayed run.
 */
package com.melvevan.spe.main.boost;

import android.widget.LinearLayout;

import com.melvevan.spe.R;
import com.melvevan.spe.data.StatsStore;
import com.melvevan.spe.ranking.AchievementBar;

final class AchievementBarUpdater implements Runnable {
    final LinearLayout liLaRoot;
    final StatsStore data;

    AchievementBarUpdater(LinearLayout _liLaRoot, StatsStore _data) {
        liLaRoot = _liLaRoot;
        data = _data;
    }

    @Override
    public void run() {
        // Any exception ends the run and is printed. That covers a missing view id giving null and
        // a view that is not an AchievementBar. Bars after the failing one keep whatever they
        // showed before.
        try {
            AchievementBar si = (AchievementBar) liLaRoot.findViewById(R.id.achievementRange1);
            // Types 1 to 4 pair with hours, size, days and the auto clean-up count. Each bar also
            // updates its own check icon and title.
            si.setAchievementType(1);
            si.updateAchievement(data.getHours(), liLaRoot.findViewById(R.id.ivCheck1),
                    liLaRoot.findViewById(R.id.tvAchievTitle1));

            si = (AchievementBar) liLaRoot.findViewById(R.id.achievementRange2);
            si.setAchievementType(2);
            si.updateAchievement(data.getSize(), liLaRoot.findViewById(R.id.ivCheck2),
                    liLaRoot.findViewById(R.id.tvAchievTitle2));

            si = (AchievementBar) liLaRoot.findViewById(R.id.achievementRange3);
            si.setAchievementType(3);
            si.updateAchievement(data.getDays(), liLaRoot.findViewById(R.id.ivCheck3),
                    liLaRoot.findViewById(R.id.tvAchievTitle3));

            si = (AchievementBar) liLaRoot.findViewById(R.id.achievementRange4);
            si.setAchievementType(4);
            si.updateAchievement(data.getAutoCleanCount(), liLaRoot.findViewById(R.id.ivCheck4),
                    liLaRoot.findViewById(R.id.tvAchievTitle4));
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
