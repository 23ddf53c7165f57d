/*
 * Tracks foreground changes for the lock service and drives the shared lockState preference. Each
 * run reads the foreground package once and sets currentApp from it. It compares currentApp with
 * the lastApp left by the previous run, then stores the same reading as lastApp. A home-screen
 * reading that is not yet confirmed is accepted only if a second reading after a short sleep still
 * shows the home package. The run ends by reloading the locked-app list while the state is
 * "locked".
 */
package com.melvevan.spe.applock.vivek.applock;

import android.util.Log;

import java.util.TimerTask;

/**
 * Keeps the previous foreground package in lastApp and the current one in currentApp, and marks
 * the state "locked" whenever they differ.
 */
class LockStateTask extends TimerTask {

    final ApplicationLockService service;

    LockStateTask(ApplicationLockService applicationLockService) {
        this.service = applicationLockService;
    }

    @Override
    public void run() {
        // When the master switch is not "enabled", only lockState and the locked list are
        // refreshed.
        this.service.masterSwitchState = this.service.prefs.getString("masterSwitchState", "enabled");
        String foreground;
        if (this.service.masterSwitchState.equals("enabled")) {
            foreground = this.service.getForegroundPackage();
            String ownPackage = "com.melvevan.spe";
            String noInfo = "noInfo";
            // Readings of the app's own package or "noInfo" are ignored, so currentApp and lastApp
            // keep their old values, and opening this app does not count as a change.
            if (!foreground.equals(ownPackage) && !foreground.equals(noInfo)) {
                String homePackage = this.service.prefs.getString("currentHomePackage", "nothingFound");
                boolean homeConfirmed = this.service.prefs.getBoolean("isHomeConfirmed", false);
                // A home-screen reading is accepted at once only when isHomeConfirmed is already
                // true. Otherwise it must still hold in a second reading 350 ms later, so a
                // launcher seen only for a moment does not become currentApp.
                if (!foreground.equals(homePackage) || homeConfirmed){
                    this.service.currentApp = foreground;
                }else {
                    try{
                        Thread.sleep(350);
                    }catch (InterruptedException e){
                        e.printStackTrace();
                    }
                    String confirmedPackage = this.service.getForegroundPackage();
                    // If the second reading differs, currentApp keeps its old value for this run.
                    if (confirmedPackage.equals(homePackage)){
                        Log.w("appLockService", "HOME PKG OK");
                        this.service.prefsEditor.putBoolean("isHomeConfirmed", true);
                        this.service.prefsEditor.apply();
                        this.service.currentApp = confirmedPackage;
                    }
                }
            }
            // Example: lastApp "com.x" from the previous run and currentApp "com.y" now differ, so
            // lockState becomes "locked". isHomeConfirmed is also cleared, so the next home
            // reading has to be confirmed again.
            if (!this.service.lastApp.equals(this.service.currentApp)) {
                // A new editor is taken from prefs and left in prefsEditor, where the other tasks
                // also write through it.
                this.service.prefsEditor = this.service.prefs.edit();
                this.service.prefsEditor.putString("lockState", "locked");
                this.service.prefsEditor.putBoolean("isHomeConfirmed", false);
                this.service.prefsEditor.apply();
                Log.w("appLockService", "LOCKED");
                Log.w("appLockService", "LOCK CAUSED BY: " + this.service.lastApp + " to " + this.service.currentApp);
            }
            this.service.lockedState = this.service.prefs.getString("lockState", "cantget");
            // Same check with a 250 ms wait. The result goes into lastApp, which the next run
            // compares against.
            if (!foreground.equals(ownPackage) && !foreground.equals(noInfo)) {
                String homePackage = this.service.prefs.getString("currentHomePackage", "nothingFound");
                boolean homeConfirmed = this.service.prefs.getBoolean("isHomeConfirmed", false);
                if (!foreground.equals(homePackage) || homeConfirmed){
                    this.service.lastApp = foreground;
                }else {
                    try{
                        Thread.sleep(250);
                    }catch (InterruptedException e){
                        e.printStackTrace();
                    }
                    String confirmedPackage = this.service.getForegroundPackage();
                    if (confirmedPackage.equals(homePackage)){
                        Log.w("appLockService", "HOME PKG OK");
                        this.service.prefsEditor.putBoolean("isHomeConfirmed", true);
                        this.service.prefsEditor.apply();
                        this.service.lastApp = confirmedPackage;
                    }
                }
            }
        }
        // Runs even when the master switch is off. The list under "lockedappskey" ("unavailable"
        // if missing) is reloaded only while locked, so LockCheckTask2 works from the current list
        // once a lock is pending.
        this.service.lockedState = this.service.prefs.getString("lockState", "cantget");
        if (this.service.lockedState.equals("locked")) {
            this.service.lockedApps = this.service.prefs.getString("lockedappskey", "unavailable");
        }
    }
}
