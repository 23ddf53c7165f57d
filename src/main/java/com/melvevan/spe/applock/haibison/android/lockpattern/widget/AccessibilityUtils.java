/*
 * Asks the given view to announce text through the platform accessibility framework, so services
 * such as screen readers speak it.
 */
package com.melvevan.spe.applock.haibison.android.lockpattern.widget;

import android.view.View;

public class AccessibilityUtils {

    public static void announce(View v, CharSequence text) {
        v.announceForAccessibility(text);
    }
}
