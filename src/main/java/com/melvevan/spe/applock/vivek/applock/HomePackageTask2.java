/*
 * Asks the package manager which activity answers the home intent and stores that package as
 * "currentHomePackage" in the service's preferences. LockStateTask reads this value to handle the
 * home screen.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.TimerTask;

class HomePackageTask2 extends TimerTask{

    final ApplicationLockService service;

    HomePackageTask2(ApplicationLockService applicationLockService) {
        this.service = applicationLockService;
    }

    @Override
    public void run() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = this.service.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        String currentHomePackage = resolveInfo.activityInfo.packageName;
        this.service.prefsEditor.putString("currentHomePackage", currentHomePackage);
        // commit() writes synchronously on the timer's thread.
        this.service.prefsEditor.commit();
    }
}
