package com.melvevan.spe.applock.haibison.android.lockpattern.widget;

/**
 * Represents the display modes a {@link LockPatternView} can be in.
 */
public enum DisplayMode {

    /** User has matched the given pattern. */
    Correct,

    /** An animation is shown for the pattern. */
    Animate,

    /** The pattern drawn doesn't match the correct pattern. */
    Wrong

}
