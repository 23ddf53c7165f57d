/*
 * Acts only on ACTION_SCREEN_OFF, by writing "locked" under the "lockState" key of the default
 * shared preferences. Any other action, including screen on, changes nothing. apply() writes the
 * preference in the background.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * Registered by the lock services for the screen going on and off: when it goes off, every
 * unlocked app locks again.
 */
public class BroadcastManager extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("lockState", "locked").apply();
        }
    }
}
