/*
 * Declares the callbacks a listener receives while a pattern is drawn: when drawing starts, each
 * time a cell is added (with the pattern so far), when a finished pattern is detected, and when
 * the pattern is cleared.
 */
package com.melvevan.spe.applock.haibison.android.lockpattern.widget;

import java.util.List;

public interface OnPatternListener {

    /**
     * On pattern is started.
     */
    void onPatternStarted();

    /**
     * On pattern is detected.
     *
     * @param pattern The detected pattern.
     */
    void onPatternDetected(List<LockPatternView.Cell> pattern);

    /**
     * On pattern is cleared.
     */
    void onPatternCleared();

    /**
     * On cell was added.
     *
     * @param pattern    The pattern so far.
     */
    void onPatternCellAdded(List<LockPatternView.Cell> pattern);
}
