/*
 * Click handler for each rank icon that ResultPanel adds to the rank flow layout; a click only
 * plays the click animation on that icon.
 */
package com.melvevan.spe.main.boost;

import android.content.Context;
import android.view.View;

import com.melvevan.spe.utils.ViewUtils;

final class RankIconClickListener implements View.OnClickListener {
    final Context context;

    RankIconClickListener(Context context1) {
        context = context1;
    }

    @Override
    public void onClick(View view) {
        ViewUtils.animateClick(context, view, true);
    }
}
