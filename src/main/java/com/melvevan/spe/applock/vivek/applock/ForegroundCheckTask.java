/*
 * Reads the package now in the foreground into the lock screen's pendingLock and logs it. It then
 * tries to start the launch intent of the package recorded in lockedApp.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

class ForegroundCheckTask implements Runnable {

    final PatternLock activity;

    ForegroundCheckTask(PatternLock patternLock) {
        this.activity = patternLock;
    }

    @Override
    public void run() {

        // From API 21 the activity's own getForegroundPackage() is used. Older releases take the
        // top activity of the single most recent running task.
        if(Build.VERSION.SDK_INT >= 21){
            this.activity.pendingLock = this.activity.getForegroundPackage();
        }else {
            ActivityManager.RunningTaskInfo currentTask = ((ActivityManager) this.activity.getSystemService(Service.ACTIVITY_SERVICE)).getRunningTasks(1).get(0);
            this.activity.pendingLock = currentTask.topActivity.getPackageName();
        }
        Log.w("patternLockLogs", "ON FOREGROUND: "+this.activity.pendingLock);
        if(!this.activity.pendingLock.equals(this.activity.lockedApp) && !this.activity.pendingLock.equals("com.melvevan.spe") && !this.activity.lockedApp.equals("empty")){
        }
        // A SecurityException or NullPointerException from the launch is only printed, so a failed
        // launch leaves the lock screen as it is.
        try {
            Intent launchIntent = this.activity.getPackageManager().getLaunchIntentForPackage(this.activity.lockedApp);
            this.activity.startActivity(launchIntent);
        }catch (SecurityException sE){
            sE.printStackTrace();
        }catch (NullPointerException nP){
            nP.printStackTrace();
        }
    }
}
