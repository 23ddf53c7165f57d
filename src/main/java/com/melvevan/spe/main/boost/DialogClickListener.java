/*
 * Plays the click animation on the tapped view, then opens a ShareAchievementDialog with a new
 * StatsStore, mode 6 and the ResultData captured at construction, so every tap shares the same
 * run.
 */
package com.melvevan.spe.main.boost;

import android.content.Context;
import android.view.View;

import com.melvevan.spe.data.StatsStore;
import com.melvevan.spe.share.ShareAchievementDialog;
import com.melvevan.spe.utils.ViewUtils;

/**
 * Share on the one-click summary: the closed-apps card (mode 6) with this run's apps.
 */
final class DialogClickListener implements View.OnClickListener {
    final Context context;
    final ResultData resultData;

    DialogClickListener(Context context, ResultData resultData) {
        this.context = context;
        this.resultData = resultData;
    }

    @Override
    public void onClick(View view) {
        ViewUtils.animateClick(context, view, true);
        new ShareAchievementDialog(context, new StatsStore(context), 6, resultData).show();
    }
}
