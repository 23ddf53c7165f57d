/*
 * Chosen through TooltipParams.closePolicy, which defaults to TouchOutside.
 */
package com.melvevan.spe.booster.tooltip;

/**
 * How a touch closes a tooltip, once it is active: inside the bubble, or anywhere.
 */
public enum TouchMode {
    TouchInside, TouchOutside
}
