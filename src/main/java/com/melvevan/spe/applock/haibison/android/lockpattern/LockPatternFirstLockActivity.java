/*
 * Reuses the verify flow as it is and only translates its result codes. RESULT_OK becomes
 * RESULT_PASSED, RESULT_FAILED becomes RESULT_RETRY, and RESULT_FORGOT_PATTERN becomes
 * RESULT_FORGOT. Anything else, such as the RESULT_CANCELED from Back, becomes RESULT_CLOSED.
 */
package com.melvevan.spe.applock.haibison.android.lockpattern;

import android.content.Intent;

/**
 * The pattern screen that guards an app's start (ACTION_VERIFY_PATTERN), with result codes of its
 * own.
 */
public class LockPatternFirstLockActivity extends LockPatternActivity {

    public static final int RESULT_PASSED = 1240673, RESULT_RETRY = 1240674, RESULT_CLOSED = 1240676,
            RESULT_FORGOT = 1240677;

    @Override
    protected void finishWith(int resultCode, Intent data) {
        super.finishWith(resultCode == RESULT_OK ? RESULT_PASSED : resultCode == RESULT_FAILED ? RESULT_RETRY
                : resultCode == RESULT_FORGOT_PATTERN ? RESULT_FORGOT : RESULT_CLOSED, data);
    }
}
