/*
 * Delayed task that re-reads the autostart list, adds the package only when the package manager no
 * longer knows it, and then saves the list with the AppInfo callback.
 */
package com.melvevan.spe.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.melvevan.spe.actions.appmanager.AppInfo;
import com.melvevan.spe.data.AppDataManager;

import java.util.ArrayList;

final class KillAppRunnable implements Runnable
{
    final Context context;
    final String packageName;
    final AppInfo callback;

    KillAppRunnable(Context context, String packageName, AppInfo callback)
    {
        super();
        this.context = context;
        this.packageName = packageName;
        this.callback = callback;
    }

    public void run()
    {
        ArrayList autostartList = AppDataManager.getAutostartList(context);
        PackageManager packageManager = context.getPackageManager();

        try {
            // The lookup succeeds while the package is installed; only NameNotFoundException,
            // meaning the package is gone, leads to adding it.
            packageManager.getApplicationInfo(packageName, 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            if (!autostartList.contains(packageName))
            {
                autostartList.add(packageName);
            }
        }
        // The list is saved on every run, even when nothing was added.
        AppDataManager.saveAutostartEntry(autostartList, context, callback);
    }
}
