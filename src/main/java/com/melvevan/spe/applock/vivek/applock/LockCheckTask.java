/*
 * Timer task that starts PatternLock over the foreground app when "lockState" is true. Several
 * checks must also pass: "currentApp" appears in "lockedAppListService", "lockCompleted" is true,
 * the app is not excluded, and the live foreground package is also in that list. The app is
 * recorded as "lastApp" first.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.content.Intent;
import android.util.Log;

import java.util.TimerTask;

class LockCheckTask extends TimerTask {

    final AppLockService2 service;

    LockCheckTask(AppLockService2 service) {
        this.service = service;
    }


    @Override
    public void run() {

        if (service.prefs.getBoolean("lockState", true)) {
            String app = service.prefs.getString("currentApp", "notAvailable");
            String lockedApps = service.prefs.getString("lockedAppListService", "unavailable");
            Boolean isAppLockedValue = service.prefs.getBoolean("lockCompleted", true);
            // These are plain substring checks on the whole string, without the padding spaces
            // used for "lockedappskey". For example, "com.a" is found inside " com.ab ".
            if (lockedApps.contains(app) && isAppLockedValue && !app.equals("android") && !app.contains("martianlock") && !app.contains("haibison") && lockedApps.contains(service.getCurrentPackage())) {
                Log.w("appLockService", "Starting lock " + app);
                service.prefsEditor.putString("lastApp", app);
                service.prefsEditor.commit();
                Intent mStartActivity = new Intent(service.getBaseContext(), PatternLock.class);
                // NEW_TASK is required to start an activity from the service's non-activity
                // context.
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
                service.getApplication().startActivity(mStartActivity);

            }
        }

    }

}
