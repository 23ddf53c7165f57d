/*
 * Runnable that animates in its BatteryCard's state text and fills it with the percentage and a
 * status.
 */
package com.melvevan.spe.main.boost;

import android.text.Html;

import com.melvevan.spe.utils.ViewUtils;

class ShowPercentRunnable implements Runnable {
    final BatteryCard owner;
    final int percent;
    final int level;

    ShowPercentRunnable(BatteryCard o, int p, int l) {
        this.owner = o;
        this.percent = p;
        this.level = l;
    }

    @Override
    public void run() {
        ViewUtils.animateIn(this.owner.context, this.owner.stateText, true);
        this.owner.stateText.setVisibility(0);
        // Html.fromHtml renders the <i> tags as italics; percent 76 reads "76%" followed by
        // statusText(level) italicised in parentheses.
        this.owner.stateText.setText(Html.fromHtml(this.percent + "% (<i>" + this.owner.statusText(this.level) + "</i>)"));
    }
}
