/*
 * Decides whether to show the pattern lock screen. When the last foreground app is in the
 * space-separated locked list and lockState is "locked", there are two outcomes. Either the task
 * sits out a "wait" period and then marks the state unlocked, or, if the foreground package is
 * still a locked one, it launches PatternLock in a new task. These checks skip the app's own
 * package, "android", and packages containing "haibison".
 */
package com.melvevan.spe.applock.vivek.applock;

import android.content.Intent;
import android.util.Log;

import java.util.TimerTask;

class LockCheckTask2 extends TimerTask {

    final ApplicationLockService service;

    LockCheckTask2(ApplicationLockService applicationLockService) {
        this.service = applicationLockService;
    }

    @Override
    public void run() {
        this.service.lockedState = this.service.prefs.getString("lockState", "cantget");
        // A package is looked up whole between the spaces of the stored list, so "com.a" does not
        // match a list holding only "com.ab".
        if (this.service.lockedApps.contains(" " + this.service.lastApp + " ") && this.service.lockedState.equals("locked")) {
            if (!this.service.currentApp.equals("com.melvevan.spe") && !this.service.currentApp.equals("android")) {
                // The foreground is read fresh here, apart from currentApp and lastApp, which
                // LockStateTask sets on its own schedule.
                this.service.lastLockedPackage = this.service.getForegroundPackage();
                if (!this.service.lastLockedPackage.equals("com.melvevan.spe") && !this.service.lastLockedPackage.contains("haibison")) {
                    this.service.prefsEditor.putString("lastApp", this.service.lastApp);
                    this.service.prefsEditor.apply();
                    // With lockWait at "wait", no lock screen is shown. The task waits up to one
                    // second on each timer's monitor, about two seconds in all, and the finally
                    // block then sets lockState to "unlocked" and lockWait back to "go", even when
                    // interrupted.
                    if (this.service.prefs.getString("lockWait", "go").equals("wait")) {
                        try {
                            synchronized (this.service.monitorTimer) {
                                this.service.monitorTimer.wait(1000);
                                synchronized (this.service.lockTimer) {
                                    this.service.lockTimer.wait(1000);
                                }
                            }
                        } catch (InterruptedException e) {
                            return;
                        } finally {
                            this.service.prefsEditor.putString("lockState", "unlocked");
                            this.service.prefsEditor.putString("lockWait", "go");
                            this.service.prefsEditor.apply();
                        }
                    } else if (this.service.lockedApps.contains(" " + this.service.getForegroundPackage() + " ") && !this.service.getForegroundPackage().contains("com.melvevan.spe") && !this.service.getForegroundPackage().contains("haibison")) {
                        Log.w("appLockService", "Starting pattern intent");
                        Intent i = new Intent(this.service.getBaseContext(), PatternLock.class);
                        // CLEAR_TASK together with NEW_TASK starts the lock screen in a fresh task
                        // from the service context. The 400 ms sleep then holds this timer thread
                        // before its next run.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
                        this.service.getApplication().startActivity(i);
                        try {
                            Thread.sleep(400);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
