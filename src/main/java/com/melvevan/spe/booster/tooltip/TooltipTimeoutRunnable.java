/*
 * Posted after autoDismissDelay; marking the tooltip timed out lets touches dismiss it.
 */
package com.melvevan.spe.booster.tooltip;

class TooltipTimeoutRunnable implements Runnable {
    final Tooltip tooltip;

    TooltipTimeoutRunnable(Tooltip t) {
        tooltip = t;
    }

    @Override
    public void run() {
        tooltip.timedOut = true;
    }
}
