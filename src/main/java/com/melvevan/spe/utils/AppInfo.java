/*
 * Keeps a static map from uid to ApplicationInfo. getAppId fills the map, and the other lookups
 * read it. Only getAppName falls back to the context's own ApplicationInfo for an unknown id.
 * getAppIcon and getStoreId therefore need getAppId to have run for that id first.
 */
package com.melvevan.spe.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.SparseArray;

/**
 * This app's identity for the dialogs and store links: an app's id is its uid, under which its
 * ApplicationInfo is kept once getAppId has read it.
 */
public class AppInfo {
    private static final SparseArray<ApplicationInfo> APPS = new SparseArray<>();

    public static int getAppId(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // Caching under the uid lets the later calls, which take only the id, reach the package
        // name and icon.
        APPS.put(info.uid, info);
        return info.uid;
    }

    /** The label of the app with this id; this app's own for an id that was never read. */
    public static String getAppName(Context context, int appId) {
        return APPS.get(appId, context.getApplicationInfo()).loadLabel(context.getPackageManager()).toString();
    }

    /** The app's icon, as a drawable resource. */
    public static int getAppIcon(int appId) {
        // No default here, unlike getAppName: the id must already be in APPS from getAppId.
        return APPS.get(appId).icon;
    }

    /** The app's page in the store, relative to the store's apps address. */
    public static String getStoreId(int appId) {
        return "details?id=" + APPS.get(appId).packageName;
    }

    /** Whether the launcher lets this app add a shortcut: PackageManager.PERMISSION_GRANTED (0) when it does. */
    public static int checkPermission(Context context) {
        return context.checkCallingOrSelfPermission("com.android.launcher.permission.INSTALL_SHORTCUT");
    }
}
