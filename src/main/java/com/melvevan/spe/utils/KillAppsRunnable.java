/*
 * Delayed batch task that appends to the autostart list every package of the given list that it
 * lacks, then saves the list together with the whitelist in one call.
 */
package com.melvevan.spe.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.melvevan.spe.data.AppDataManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class KillAppsRunnable implements Runnable
{
    final Context context;
    final ArrayList appList;
    final List whitelist;

    KillAppsRunnable(Context context, ArrayList appList, List whitelist)
    {
        super();
        this.context = context;
        this.appList = appList;
        this.whitelist = whitelist;
    }

    public void run()
    {
        ArrayList autostartList = AppDataManager.getAutostartList(context);
        PackageManager packageManager = context.getPackageManager();
        Iterator iterator = appList.iterator();

        while (iterator.hasNext())
        {
            String packageName = (String)iterator.next();
            try {
                // The outcome of this lookup does not affect what follows: installed or not, the
                // package is added below if it is absent.
                packageManager.getApplicationInfo(packageName, 0);
            }
            catch (PackageManager.NameNotFoundException ignored) {
            }

            // The contains check keeps this loop from adding duplicates to the list.
            if (!autostartList.contains(packageName))
            {
                autostartList.add(packageName);
            }
        }

        AppDataManager.saveAutostartEntries(autostartList, context, whitelist);
    }
}
