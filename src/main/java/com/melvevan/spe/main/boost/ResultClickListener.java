/*
 * Dismisses the boost result: a tap on the info bar or dimming view fades the bar, reverses the
 * dimming fades, rebuilds both flows without the stopped apps, then asks MainActivity to show an
 * interstitial after 500 ms.
 */
package com.melvevan.spe.main.boost;

import android.view.View;

import com.melvevan.spe.R;
import com.melvevan.spe.main.MainActivity;
import com.melvevan.spe.utils.ViewUtils;

class ResultClickListener implements View.OnClickListener {
    final ResultDisplayRunnable owner;

    ResultClickListener(ResultDisplayRunnable o) {
        this.owner = o;
    }

    @Override
    public void onClick(View v) {
        // owner.owner.owner walks from ResultDisplayRunnable through BoostResultRunnable to
        // BoostAllListener, which holds every view used here.
        ViewUtils.fadeView(this.owner.owner.owner.context, this.owner.owner.owner.infoBar, false, 8);
        ViewUtils.fadeView(this.owner.owner.owner.context, this.owner.owner.owner.rootLayout.findViewById(R.id.vBlackRam), false);
        ViewUtils.fadeView(this.owner.owner.owner.context, this.owner.owner.owner.rootLayout.findViewById(R.id.btnClose), true);
        this.owner.owner.owner.redistributeViews(this.owner.owner.owner.runningFlow, this.owner.owner.owner.cachedFlow);
        MainActivity.showInterstitialDelayed(500);
    }
}
