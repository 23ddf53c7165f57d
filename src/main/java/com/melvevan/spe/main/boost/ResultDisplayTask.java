/*
 * Delayed runnable that holds every argument of ResultDisplay.updateViews and calls it once when
 * run. ResultDisplay.showResult posts it 500 ms after starting a slide-out, so the panel is
 * refilled with the new type afterwards.
 */
package com.melvevan.spe.main.boost;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvevan.spe.ranking.RankInfo;

final class ResultDisplayTask implements Runnable {
    final Context context;
    final RelativeLayout reLaRoot;
    final int resultType;
    final ResultData info;
    final LinearLayout liLaResultInfoOneTouch;
    final LinearLayout liLaResultInfoRanking;
    final LinearLayout liLaResultInfoSpace;
    final LinearLayout liLaResultInfoBattery;
    final RankInfo ranking;
    final LinearLayout liLaResultRam;

    ResultDisplayTask(Context context1, RelativeLayout relativeLayout, int i, ResultData resultData, LinearLayout linearLayout,
                      LinearLayout linearLayout1, LinearLayout linearLayout2, LinearLayout linearLayout3, RankInfo rankInfo, LinearLayout linearLayout4) {
        context = context1;
        reLaRoot = relativeLayout;
        resultType = i;
        info = resultData;
        liLaResultInfoOneTouch = linearLayout;
        liLaResultInfoRanking = linearLayout1;
        liLaResultInfoSpace = linearLayout2;
        liLaResultInfoBattery = linearLayout3;
        ranking = rankInfo;
        liLaResultRam = linearLayout4;
    }

    @Override
    public void run() {
        // The fields go back in the order the constructor took them. The positional constructor
        // arguments must therefore follow updateViews: one-touch, ranking, space and battery
        // layouts, then the rank info and the RAM layout.
        ResultDisplay.updateViews(context, reLaRoot, resultType, info, liLaResultInfoOneTouch, liLaResultInfoRanking, liLaResultInfoSpace, liLaResultInfoBattery, ranking, liLaResultRam);
    }
}
