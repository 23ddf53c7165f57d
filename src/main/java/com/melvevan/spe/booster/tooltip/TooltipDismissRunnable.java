/*
 * Posted by Tooltip after hideDelay; running it calls dismissNow on the held tooltip.
 */
package com.melvevan.spe.booster.tooltip;

class TooltipDismissRunnable implements Runnable {
    final Tooltip tooltip;

    TooltipDismissRunnable(Tooltip t) {
        tooltip = t;
    }

    @Override
    public void run() {
        tooltip.dismissNow();
    }
}
