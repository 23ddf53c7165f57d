/*
 * Runnable that animates in its BatteryCard's temperature and voltage texts together, setting each
 * to View.VISIBLE (0) right after its animation starts.
 */
package com.melvevan.spe.main.boost;

import com.melvevan.spe.utils.ViewUtils;

class ShowOverlayViewsRunnable implements Runnable {
    final BatteryCard owner;

    ShowOverlayViewsRunnable(BatteryCard o) {
        this.owner = o;
    }

    @Override
    public void run() {
        ViewUtils.animateIn(this.owner.context, this.owner.temperatureText, true);
        this.owner.temperatureText.setVisibility(0);
        ViewUtils.animateIn(this.owner.context, this.owner.voltageText, true);
        this.owner.voltageText.setVisibility(0);
    }
}
