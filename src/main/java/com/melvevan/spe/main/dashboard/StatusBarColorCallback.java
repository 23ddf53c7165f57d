/*
 * Dashboard color callback that sets the window's status bar color.
 */
package com.melvevan.spe.main.dashboard;

import android.os.Build;
import android.view.Window;

class StatusBarColorCallback implements ColorCallback {
    final HomeFragment fragment;
    final Window window;

    StatusBarColorCallback(HomeFragment fragment, Window window) {
        this.fragment = fragment;
        this.window = window;
    }

    @Override
    public void applyColor(int color) {
        // Below API 21 the color is ignored, as the method is unavailable.
        if(Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(color);
        }
    }
}
