/*
 * Handles the lock switch on one app's row. For the app's own package it stores the
 * "isApplication" preference, and for any other package it flips that package's lock through the
 * adapter.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.widget.CompoundButton;

class AppToggleListener implements CompoundButton.OnCheckedChangeListener {

    final AppListAdapter adapter;
    final ApplicationInfo appInfo;

    AppToggleListener(AppListAdapter appListAdapter, ApplicationInfo menuInfo) {
        this.adapter = appListAdapter;
        this.appInfo = menuInfo;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView,
            boolean isChecked) {
        // The row for the app's own package never goes through toggleLock. Checked writes
        // "homeapp" and unchecked writes a different value, and commit() saves the change
        // synchronously.
        if(appInfo.packageName.equalsIgnoreCase("com.melvevan.spe")){
            SharedPreferences.Editor prefs = this.adapter.homePrefs.edit();
            if(isChecked){
                prefs.putString("isApplication", "homeapp");
            }else{
                prefs.putString("isApplication", "blabla");
            }
            prefs.commit();
        }else {
            this.adapter.toggleLock(this.appInfo.packageName);
        }
    }
}
