/*
 * Tooltip callbacks for a finished fade-out, a finished fade-in and no placement fitting.
 */
package com.melvevan.spe.booster.tooltip;

interface TooltipStateListener {
    void onHidden(Tooltip t);

    void onShown(Tooltip t);

    void onPositionFailed(Tooltip t);
}
