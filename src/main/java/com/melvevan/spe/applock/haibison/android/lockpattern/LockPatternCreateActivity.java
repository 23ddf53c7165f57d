package com.melvevan.spe.applock.haibison.android.lockpattern;

/**
 * The pattern screen for a first pattern (ACTION_CREATE_PATTERN).
 */
public class LockPatternCreateActivity extends LockPatternActivity {
}
