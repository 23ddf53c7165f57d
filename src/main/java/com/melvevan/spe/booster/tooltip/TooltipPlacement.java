/*
 * TooltipBackground insets the facing edge for an arrow on every value except CENTER.
 */
package com.melvevan.spe.booster.tooltip;

/**
 * Where the bubble goes from its anchor.
 */
public enum TooltipPlacement {
    LEFT, RIGHT, TOP, BOTTOM, CENTER
}
