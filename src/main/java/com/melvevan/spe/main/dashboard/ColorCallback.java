/*
 * Callback through which a view passes a color to apply.
 */
package com.melvevan.spe.main.dashboard;

public interface ColorCallback {
    public void applyColor(int color);
}
