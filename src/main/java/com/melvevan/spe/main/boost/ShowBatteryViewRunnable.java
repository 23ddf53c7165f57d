/*
 * Runnable that animates in its BatteryCard's last-charged text and then sets it to View.VISIBLE
 * (0).
 */
package com.melvevan.spe.main.boost;

import com.melvevan.spe.utils.ViewUtils;

class ShowBatteryViewRunnable implements Runnable {
    final BatteryCard owner;

    ShowBatteryViewRunnable(BatteryCard o) {
        this.owner = o;
    }

    @Override
    public void run() {
        ViewUtils.animateIn(this.owner.context, this.owner.lastChargedText, true);
        this.owner.lastChargedText.setVisibility(0);
    }
}
