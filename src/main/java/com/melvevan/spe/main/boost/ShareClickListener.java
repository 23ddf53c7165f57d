/*
 * Share button handler attached by ResultPanel. Each click plays the click animation, then opens a
 * new ShareAchievementDialog for the stats store given at construction, with the fixed arguments 5
 * and null.
 */
package com.melvevan.spe.main.boost;

import android.content.Context;
import android.view.View;

import com.melvevan.spe.data.StatsStore;
import com.melvevan.spe.share.ShareAchievementDialog;
import com.melvevan.spe.utils.ViewUtils;

final class ShareClickListener implements View.OnClickListener {
    final Context context;
    final StatsStore data;

    ShareClickListener(Context context1, StatsStore data1) {
        context = context1;
        data = data1;
    }

    @Override
    public void onClick(View view) {
        ViewUtils.animateClick(context, view, true);
        new ShareAchievementDialog(context, data, 5, null).show();
    }
}
