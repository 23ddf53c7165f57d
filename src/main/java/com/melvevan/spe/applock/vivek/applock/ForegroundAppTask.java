/*
 * Timer task that takes two readings of the foreground package and detects a switch between apps.
 * On a switch it sets "lockState" to true and "currentApp" to the new package. The lock check
 * reads both of these values. Readings of "noInfo" leave the earlier values in the service
 * untouched.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.util.Log;

import java.util.TimerTask;

class ForegroundAppTask extends TimerTask {

    final AppLockService2 service;

    ForegroundAppTask(AppLockService2 service) {
        this.service = service;
    }


    @Override
    public void run() {
        String firstReading = service.getCurrentPackage();
        if (!firstReading.equals("noInfo")) {
            service.currentPackage = firstReading;
        }
        service.prefs.getString("currentHomePackage", "---");
        String secondReading = service.getCurrentPackage();
        if (!secondReading.equals("noInfo")) {
            service.lastPackage = secondReading;
        }
        // Acts only when the two stored packages differ and neither contains "applock".
        if (!service.currentPackage.equals(service.lastPackage) && !service.lastPackage.contains("applock") && !service.currentPackage.contains("applock")) {
            // A second reading different from the first counts as a launch. Otherwise, a third
            // reading must still equal the first before the launch is recorded.
            if (!service.lastPackage.equals(firstReading)) {
                Log.w("appLockService", "appLaunch from: " + service.currentPackage + " to: " + service.lastPackage);
                service.prefsEditor.putBoolean("lockState", true);
                service.prefsEditor.commit();
                service.prefsEditor.putString("currentApp", service.lastPackage);
                service.prefsEditor.commit();
            } else if (service.getCurrentPackage().equals(firstReading)) {
                Log.w("appLockService", "Home package confirmed");
                Log.w("appLockService", "appLaunch from: " + service.currentPackage + " to: " + service.lastPackage);
                service.prefsEditor.putBoolean("lockState", true);
                service.prefsEditor.commit();
                service.prefsEditor.putString("currentApp", service.lastPackage);
                service.prefsEditor.commit();
            }
        }
    }

}
