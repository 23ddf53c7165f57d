/*
 * Reads and writes one boolean in a private SharedPreferences file. isHidden defaults to false, so
 * the drawing is shown until setHidden(true) is called. apply() writes to disk in the background,
 * but a read right after it already sees the new value.
 */
package com.melvevan.spe.applock.haibison.android.lockpattern.util;

import android.content.Context;

/**
 * Keeps the stealth flag: when it is set, the lock screens don't show the pattern being drawn.
 */
public class PatternVisibilityHelper {
    private static final String PREFS = "lockpattern_settings", KEY_HIDDEN = "stealth_mode";

    public static void setHidden(Context context, boolean hidden) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_HIDDEN, hidden).apply();
    }

    public static boolean isHidden(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_HIDDEN, false);
    }
}
