/*
 * Timer task that resolves the package of the default home activity and stores it under
 * "currentHomePackage". It uses a synchronous commit.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.TimerTask;

class HomePackageTask extends TimerTask {

    final AppLockService2 service;

    HomePackageTask(AppLockService2 service) {
        this.service = service;
    }


    @Override
    public void run() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        String thePackage = service.getPackageManager().resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
        service.prefsEditor.putString("currentHomePackage", thePackage);
        service.prefsEditor.commit();
    }

}
