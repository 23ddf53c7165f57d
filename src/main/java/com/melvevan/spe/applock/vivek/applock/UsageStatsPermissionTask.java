/*
 * Checks for usage-stats access after a half-second pause. The first time access is found, it
 * opens the app list screen in a new task and records the grant on the service.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;

class UsageStatsPermissionTask implements Runnable{

    final CheckUsageStatsPermissionService service;

    UsageStatsPermissionTask(CheckUsageStatsPermissionService checkUsageStatsPermissionService) {
        this.service = checkUsageStatsPermissionService;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void run() {
        // Two guards keep the list screen from opening twice: the interrupt set after a grant
        // makes later calls on the same thread skip their check, and usagePermissionGranted blocks
        // the launch as well.
        if(!Thread.currentThread().isInterrupted()){
            try {
                Thread.sleep(500);
                Log.w("CHECK USAGE PERMISSION SERVICE","PERMISSION: "+this.service.hasUsageStatsAccess());
                if(this.service.hasUsageStatsAccess() && !this.service.usagePermissionGranted){
                    Intent intent = new Intent(this.service.getBaseContext(), AppListViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.service.getApplication().startActivity(intent);
                    Thread.currentThread().interrupt();
                    this.service.usagePermissionGranted = true;
                }
            }catch (InterruptedException e){
                e.printStackTrace();
            }
        }
    }
}
