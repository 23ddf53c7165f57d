/*
 * Looks up a package's icon through the given PackageManager, and falls back to the default
 * activity icon when the PackageInfo has no applicationInfo.
 */
package com.melvevan.spe.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class AppDetailsUtils {

    /** The package's icon, or the system's default one for a package with no application. */
    public static Drawable getAppIcon(PackageInfo packageInfo, Context context, PackageManager pm) {
        return packageInfo.applicationInfo != null ? pm.getApplicationIcon(packageInfo.applicationInfo) : pm.getDefaultActivityIcon();
    }
}
