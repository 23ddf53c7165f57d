/*
 * Closes the pattern lock screen when it receives a broadcast whose action is "finish_activity",
 * and ignores any other action.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishActivityReceiver extends BroadcastReceiver {

    final PatternLock activity;

    FinishActivityReceiver(PatternLock patternLock) {
        this.activity = patternLock;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction() is dereferenced directly, so every intent delivered here is expected to
        // carry an action.
        if (intent.getAction().equals("finish_activity")) {
            this.activity.finish();
        }
    }
}
