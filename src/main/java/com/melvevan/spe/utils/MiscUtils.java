/*
 * Assorted helpers: logistic and unit math, turning package-name lists into ApplicationInfo or
 * filtered name lists, launcher-shortcut creation, and opening store or web pages. Each store
 * opener tries a market: URI first and falls back to a web URL when no activity handles that URI.
 */
package com.melvevan.spe.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MiscUtils {
    public MiscUtils() {
    }

    /**
     * Logistic function 1/(1+e^-x): an input of 0 gives 0.5, large positive inputs approach 1, and
     * large negative inputs approach 0.
     */
    public static double sigmoid(double x) {
        double denominator = Math.pow(2.718281828459045, x * -1.0) + 1.0;
        return 1.0 / denominator;
    }

    public static float dpToPx(Context context, int dps) {
        Resources resources = context.getResources();
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 10 dp at a density of 2.0 gives 20.0 px.
        return TypedValue.applyDimension(1, (float)dps, resources.getDisplayMetrics());
    }

    public static int clampToInt(long value) {
        // Saturates instead of wrapping: 3,000,000,000 becomes 2147483647 rather than a negative
        // int.
        return (int)Math.max(Math.min(2147483647L, value), -2147483648L);
    }

    /**
     * Packages that are not installed are logged and skipped, so the result can be shorter than
     * the input.
     */
    public static ArrayList getAppInfos(Context context, ArrayList packageNames) {
        ArrayList applicationInfos = new ArrayList();
        Iterator iter = packageNames.iterator();

        while(iter.hasNext()) {
            String packageName = (String)iter.next();

            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                applicationInfos.add(packageInfo.applicationInfo);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return applicationInfos;
    }

    /**
     * Keeps, in input order, the names absent from exclude that still resolve to an installed
     * package.
     */
    public static ArrayList getPackageNamesExcluding(Context context, ArrayList packageNames, ArrayList exclude) {
        ArrayList result = new ArrayList();
        Iterator iter = packageNames.iterator();

        while(iter.hasNext()) {
            String packageName = (String)iter.next();
            if (!exclude.contains(packageName)) {

                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                    result.add(packageInfo.packageName);

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public static void createShortcut(Context context) {
        // A shortcut is attempted only when AppInfo.checkPermission returns 0, and
        // ShortcutInstaller then runs through PermissionUtils with the install-shortcut
        // permission.
        if (AppInfo.checkPermission(context) == 0) {
            PermissionUtils.runWithPermission(context, "com.android.launcher.permission.INSTALL_SHORTCUT", new ShortcutInstaller(context));
        }

    }

    public static void openPlayStore(Context context, int appId) {
        Intent intent = new Intent("android.intent.action.VIEW");
        String storeId = AppInfo.getStoreId(appId);

        // The fallback builds the web URL from the same store id; a second
        // ActivityNotFoundException is not caught.
        intent.setData(Uri.parse("market://" + storeId));
        try {
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/" + storeId));
            context.startActivity(intent);
        }
    }

    /**
     * Scans all installed packages for a name that contains both fixed substrings; any exception
     * during the scan yields false.
     */
    public static boolean hasScreenshotApp(Context context) {
        try {
            List packages = MemoryCleaner.getInstalledPackages(context);
            Iterator packageIterator = packages.iterator();
            while (packageIterator.hasNext()) {
                PackageInfo packageInfo = (PackageInfo) packageIterator.next();
                if (((packageInfo.packageName.contains("ashampoo")) && (packageInfo.packageName.contains("snap")))) {
                    return true;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void openScreenshotAppStore(Context context) {
        Intent intent = new Intent("android.intent.action.VIEW");

        intent.setData(Uri.parse("market://details?id=com.ashampoo.snap.screenshot.free"));
        try {
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ashampoo.snap.screenshot.free"));
            context.startActivity(intent);
        }
    }

    public static void openCrossUpgradePage(Context context) {
        Intent intent = new Intent("android.intent.action.VIEW");

        intent.setData(Uri.parse("http://links.example/linktarget/?product=0093&target=web_crossupgrade&edition=eid=16253"));
        context.startActivity(intent);
    }

    /**
     * Uses the same match as hasScreenshotApp but returns the first matching package name, or an
     * empty string when none matches; exceptions are not caught here.
     */
    public static String getScreenshotAppPackage(Context context) {
        Iterator iter = MemoryCleaner.getInstalledPackages(context).iterator();

        PackageInfo packageInfo;
        do {
            if (!iter.hasNext()) {
                return "";
            }
            packageInfo = (PackageInfo)iter.next();
        } while(!packageInfo.packageName.contains("ashampoo") || !packageInfo.packageName.contains("snap"));

        return packageInfo.packageName;
    }
}
