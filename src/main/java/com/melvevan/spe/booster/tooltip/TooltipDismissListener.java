/*
 * Receives the tooltip whenever Tooltip.dismissNow runs.
 */
package com.melvevan.spe.booster.tooltip;

interface TooltipDismissListener {
    void onDismiss(Tooltip t);
}
