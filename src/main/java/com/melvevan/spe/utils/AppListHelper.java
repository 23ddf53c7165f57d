/*
 * Static helpers for an app-manager and junk-finder screen: they narrow a list of AppInfo by a
 * numeric filter code, reorder it by a numeric sort code, count permissions, and total the on-disk
 * size of junk files as text. filterApps and sortApps return either the list they were given or a
 * newly built ArrayList, so callers must use the return value. Permission sorting relies on
 * getPermissionCount. That method falls back to a PackageManager query when an AppInfo holds no
 * permission array, and the sort stores the array on each AppInfo that lacks one as it places it.
 * Junk sizes are read from the file system at call time and formatted by StorageUtils.formatBytes.
 */
package com.melvevan.spe.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melvevan.spe.actions.appmanager.AppInfo;
import com.melvevan.spe.actions.junkfinder.JunkFile;
import com.melvevan.spe.actions.junkfinder.JunkGroup;
import com.melvevan.spe.data.AppDataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppListHelper {

    /**
     * Counts an app's requested permissions. When an array is given, the count is its length; when
     * the array is null, the count is the length PackageManager reports for pkg with
     * GET_PERMISSIONS. A package requesting no permissions yields 0, and a null array triggers a
     * fresh query on every call.
     */
    public static int getPermissionCount(String[] permissions, Context context, String pkg) {
        int usesPermissionCount = 0;
        if (permissions == null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_PERMISSIONS);
                String[] requestedPermissions = packageInfo.requestedPermissions;
                if (null != requestedPermissions) {
                    usesPermissionCount = requestedPermissions.length;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A package that is gone is logged and counted as 0 permissions, so the caller
                // does not see the exception.
                e.printStackTrace();
            }
        } else {
            usesPermissionCount = permissions.length;
        }
        return usesPermissionCount;
    }

    /**
     * Sums File.length of every child of every group, so a path that no longer exists adds 0. For
     * example, children of 1,024 and 512 bytes give 1,536 bytes, shown as "1.50 KB". Each group's
     * children are cast to ArrayList<JunkFile>, so they must all be JunkFile.
     */
    public static String formatJunkSize(ArrayList<JunkGroup> groups) {
        long sz = 0;
        for (JunkGroup g : groups) {
            for (JunkFile junkFile : (ArrayList<JunkFile>) g.getChildren()) {
                File f = new File(junkFile.getPath());
                sz += f.length();
            }
        }
        String formattedSize = StorageUtils.formatBytes(sz);
        return formattedSize;
    }

    /**
     * Keeps only the apps matching filterType: 1 user apps, 2 system apps, 3 apps with a running
     * process, 4 whitelisted apps, 5 enabled, 6 disabled. Each of these codes builds a new list in
     * input order. Any other code returns appList itself, unfiltered.
     */
    public static List filterApps(Context context, List<AppInfo> appList, int filterType) {

        PackageManager packMgr = context.getPackageManager();
        long firstInstallTime = 0;
        try {
            PackageInfo p = packMgr.getPackageInfo("com.android.systemui", 0);
            firstInstallTime = p.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        switch (filterType) {
            case 1: {
                // user apps
                List<AppInfo> userApps = new ArrayList<AppInfo>();

                for (AppInfo app : appList) {

                    if (!app.isSystemApp()) {
                        userApps.add(app);
                    }
                }
                appList = userApps;
                break;
            }
            case 2: {
                // system apps
                List<AppInfo> systemApps = new ArrayList<AppInfo>();

                for (AppInfo app : appList) {

                    if (app.isSystemApp()) {
                        systemApps.add(app);
                    }
                }
                appList = systemApps;
                break;
            }
            case 3: {
                // apps with a running process
                ActivityManager activityManager = (ActivityManager)
                        context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
                ArrayList<String> procInfo = new ArrayList<String>();

                // A package counts as running only when some process name equals its package name
                // exactly. An app whose processes all carry a suffix such as ":service" is
                // therefore not matched.
                for (ActivityManager.RunningAppProcessInfo proc : procList) {
                    procInfo.add(proc.processName);
                }

                List<AppInfo> runningApps = new ArrayList<AppInfo>();

                for (AppInfo app : appList) {
                    if (procInfo.contains(app.getPackageName())) {
                        runningApps.add(app);
                    }
                }
                appList = runningApps;
                break;
            }
            case 4: {
                // whitelisted apps
                ArrayList<String> exceptionApps = AppDataManager.readWhitelist(context);
                // Membership is by exact package name in the whitelist that AppDataManager reads
                // on each call.
                List<AppInfo> whitelistApps = new ArrayList<AppInfo>();

                for (AppInfo app : appList) {
                    if (exceptionApps.contains(app.getPackageName())) {
                        whitelistApps.add(app);
                    }
                }
                appList = whitelistApps;
                break;
            }
            // Cases 5 and 6 split on isEnabled, so together they partition the list.
            case 5: {
                List<AppInfo> enabledApps = new ArrayList<AppInfo>();

                for (AppInfo app : appList) {
                    if (app.isEnabled()) {
                        enabledApps.add(app);
                    }
                }
                appList = enabledApps;
                break;
            }
            case 6: {
                List<AppInfo> disabledApps = new ArrayList<AppInfo>();

                for (AppInfo app : appList) {
                    if (!app.isEnabled()) {
                        disabledApps.add(app);
                    }
                }
                appList = disabledApps;
                break;
            }
        }
        return appList;
    }

    /**
     * True for apps in the system image, including preinstalled apps that have since been updated
     * (FLAG_UPDATED_SYSTEM_APP). An updated preinstalled app is therefore still not treated as a
     * user app.
     */
    public static boolean isSystemApp(ApplicationInfo pInfo) {
        return ((pInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ||
                (pInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
    }

    /**
     * Reorders an AppInfo list by orderBy: 1 size, 2 last update, 3 first install, 4 permission
     * score, and any other value except -1 by name; -1 returns the list untouched. Each case first
     * scans the list for an existing order; when that scan fails, it inserts every app one by one
     * into a fresh list, an O(n²) insertion sort. An empty list leaves sorted true and is returned
     * as is. The raw list must hold only AppInfo, since every element is cast.
     */
    public static List sortApps(List list, int orderBy, Context context) {
        boolean sorted;
        int i;

        ArrayList<AppInfo> orderedApps = new ArrayList<AppInfo>();

        // -1 keeps the list as it is
        if (orderBy != -1) {

            switch (orderBy) {

                default:

                    // by name
                    sorted = true;
                    i = 0;

                    for (AppInfo app : (List<AppInfo>) list) {

                        if (list.get(i) != null && app.getAppName().compareToIgnoreCase(((AppInfo) list.get(i)).getAppName()) < 0) {
                            i++;
                        } else {
                            sorted = false;
                            break;
                        }
                    }

                    if (!sorted) {
                        // Each app goes before the first kept app whose name compares greater,
                        // ignoring case, or else at the end, so equal names keep their input
                        // order. For example, with kept [Alpha, Delta], "charlie" does not go
                        // before Alpha but does go before Delta, giving [Alpha, charlie, Delta].
                        for (AppInfo app : (List<AppInfo>) list) {
                            String appName = app.getAppName();

                            for (i = 0; i < orderedApps.size(); i++) {
                                if (appName.compareToIgnoreCase(orderedApps.get(i).getAppName()) < 0) {
                                    orderedApps.add(i, app);
                                    break;
                                }
                                if (orderedApps.size() == i + 1) {
                                    orderedApps.add(app);
                                    break;
                                }
                            }

                            // The inner loop does not run while orderedApps is empty, so the first
                            // app is added here. After that the size is never zero, which stops
                            // this line from adding an already placed app a second time. The same
                            // step follows each sort below.
                            if (orderedApps.size() == 0) {
                                orderedApps.add(app);
                            }
                        }
                        list = orderedApps;
                    }
                    break;

                case 1:

                    // by size, descending
                    i = 0;
                    sorted = true;
                    for (AppInfo app : (List<AppInfo>) list) {
                        if (list.size() > i + 1 && app.getSize() > ((AppInfo) list.get(i + 1)).getSize()) {
                            i++;
                        } else {
                            sorted = false;
                            break;
                        }
                    }

                    if (!sorted) {
                        // Descending by getSize: an app goes before the first kept app it strictly
                        // exceeds, so equal sizes keep input order. For example, kept [50, 20]
                        // plus 30 gives [50, 30, 20].
                        for (AppInfo app : (List<AppInfo>) list) {

                            for (i = 0; i < orderedApps.size(); i++) {
                                if (app.getSize() > ((AppInfo) orderedApps.get(i)).getSize()) {
                                    orderedApps.add(i, app);
                                    break;
                                }
                                if (i + 1 == orderedApps.size()) {
                                    orderedApps.add(app);
                                    break;
                                }
                            }

                            if (orderedApps.size() == 0) {
                                orderedApps.add(app);
                            }
                        }
                        list = orderedApps;
                    }
                    break;

                case 2: {

                    // by last update, descending
                    i = 0;
                    sorted = true;

                    for (AppInfo app : (List<AppInfo>) list) {
                        if (list.size() > i + 1 && app.getLastUpdateTime() >= ((AppInfo) list.get(i + 1)).getLastUpdateTime()) {
                            i++;
                        } else {
                            sorted = false;
                            break;
                        }
                    }

                    if (!sorted) {
                        // The >= comparison puts an app before the first kept app with an equal or
                        // older update time, so apps with equal times end up in reverse input
                        // order.
                        for (AppInfo app : (List<AppInfo>) list) {
                            for (i = 0; i < orderedApps.size(); i++) {
                                if (app.getLastUpdateTime() >= ((AppInfo) orderedApps.get(i)).getLastUpdateTime()) {
                                    orderedApps.add(i, app);
                                    break;
                                }
                                if (i + 1 == orderedApps.size()) {
                                    orderedApps.add(app);
                                    break;
                                }
                            }

                            if (orderedApps.size() == 0) {
                                orderedApps.add(app);
                            }
                        }
                        list = orderedApps;
                    }
                    break;
                }
                case 3: {

                    // by install date, descending
                    i = 0;
                    sorted = true;

                    for (AppInfo app : (List<AppInfo>) list) {

                        if (list.size() > i + 1 && app.getFirstInstallTime() > ((AppInfo) list.get(i + 1)).getFirstInstallTime()) {
                            i++;
                        } else {
                            sorted = false;
                            break;
                        }
                    }

                    if (!sorted) {
                        // Insertion uses >=, while the order scan above uses strict >. Apps with
                        // equal install times therefore end up in reverse input order.
                        for (AppInfo app : (List<AppInfo>) list) {
                            for (i = 0; i < orderedApps.size(); i++) {
                                if (app.getFirstInstallTime() >= ((AppInfo) orderedApps.get(i)).getFirstInstallTime()) {
                                    orderedApps.add(i, app);
                                    break;
                                }
                                if (i + 1 == orderedApps.size()) {
                                    orderedApps.add(app);
                                    break;
                                }
                            }

                            if (orderedApps.size() == 0) {
                                orderedApps.add(app);
                            }
                        }
                        list = orderedApps;
                    }
                    break;
                }
                // The score is the requested-permission count plus 100 per matched permission, so
                // matches dominate. For example, 12 requested with 2 matched scores 212, which
                // ranks above 90 requested with none. getMatchedPermissions must not return null,
                // as its size is read for every app.
                case 4:

                    // by permissions, matched ones weighted by 100
                    i = 0;
                    sorted = true;
                    for (AppInfo app : (List<AppInfo>) list) {
                        if (list.size() > i + 1 && getPermissionCount(app.getRequestedPermissions(), context, app.getPackageName()) + 100 * app.getMatchedPermissions().size() >= getPermissionCount(((AppInfo) list.get(i + 1)).getRequestedPermissions(), context, ((AppInfo) list.get(i + 1)).getPackageName()) + 100 * ((AppInfo) list.get(i + 1)).getMatchedPermissions().size()) {
                            i++;
                        } else {
                            sorted = false;
                            break;
                        }
                    }

                    if (!sorted) {

                        PackageManager packageManager = context.getPackageManager();

                        PackageInfo packageInfo;
                        for (AppInfo app : (List<AppInfo>) list) {

                            // Stores the requested permissions on the AppInfo before placing it,
                            // so its later scores use the array length rather than a
                            // PackageManager query. A failed lookup is only logged and leaves the
                            // array null.
                            if (app.getRequestedPermissions() == null) {
                                try {
                                    PackageInfo pi = packageManager.getPackageInfo(app.getPackageName(), 0);
                                    packageInfo = packageManager.getPackageInfo(pi.applicationInfo.packageName, PackageManager.GET_PERMISSIONS);
                                    app.setRequestedPermissions(packageInfo.requestedPermissions);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }

                            for (i = 0; i < orderedApps.size(); i++) {

                                // At the last kept app, the new app goes before it when its score
                                // is equal or higher, and at the end otherwise. At earlier
                                // positions it goes before the first app it ties or beats. For
                                // example, kept scores [212, 5] plus 40: 40 is below 212, then at
                                // the last position 40 ≥ 5, giving [212, 40, 5].
                                if (orderedApps.size() == i + 1 || orderedApps.size() == 0) {
                                    if (getPermissionCount(app.getRequestedPermissions(), context, app.getPackageName()) + 100 * app.getMatchedPermissions().size() >= getPermissionCount(((AppInfo) orderedApps.get(i)).getRequestedPermissions(), context, ((AppInfo) orderedApps.get(i)).getPackageName()) + 100 * ((AppInfo) orderedApps.get(i)).getMatchedPermissions().size()) {
                                        orderedApps.add(i, app);
                                    } else {
                                        orderedApps.add(app);
                                    }
                                    break;
                                } else if (getPermissionCount(app.getRequestedPermissions(), context, app.getPackageName()) + 100 * app.getMatchedPermissions().size() >= getPermissionCount(((AppInfo) orderedApps.get(i)).getRequestedPermissions(), context, ((AppInfo) orderedApps.get(i)).getPackageName()) + 100 * ((AppInfo) orderedApps.get(i)).getMatchedPermissions().size()) {

                                    orderedApps.add(i, app);
                                    break;
                                }
                            }
                            if (orderedApps.size() == 0) {
                                orderedApps.add(app);
                            }
                        }
                        list = orderedApps;
                    }
                    break;
            }
        }
        return list;
    }

    /**
     * Gives the same total as formatJunkSize, but over a flat list of files such as the checked
     * ones; missing files count as 0 bytes.
     */
    public static String formatJunkSizeSum(ArrayList<JunkFile> checkedItems) {
        long sz = 0;
        for (JunkFile junkFile : checkedItems) {
            File f = new File(junkFile.getPath());
            sz += f.length();
        }
        String formattedSize = StorageUtils.formatBytes(sz);
        return formattedSize;
    }
}
