package com.melvevan.spe.applock.haibison.android.lockpattern;

/**
 * The pattern screen for a new pattern in place of the old one (ACTION_CREATE_PATTERN).
 */
public class LockPatternChangeActivity extends LockPatternActivity {
}
