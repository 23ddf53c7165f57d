/*
 * Checks and requests the access the app needs at runtime. Missing storage permission and missing
 * usage-stats access decide which PermissionDialog mode is shown. A result handler reacts to
 * request codes 17 and 666, and runWithPermission runs an action only when a permission is held.
 * checkAndRequestPermissions and runWithPermission check only above API 22, where dangerous
 * permissions are granted at runtime. checkAndRequestPermissions records missing storage
 * permissions, and the fact that a dialog was shown, in static fields shared by all callers.
 */
package com.melvevan.spe.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.melvevan.spe.R;
import com.melvevan.spe.share.PermissionDialog;

import java.util.ArrayList;

public class PermissionUtils {

    /**
     * Storage permissions found missing. The list is created on first need and appended to by each
     * check that finds one; this class does not clear it.
     */
    public static ArrayList missingPermissions;
    /**
     * Set true whenever checkAndRequestPermissions shows a dialog; this class never sets it back
     * to false.
     */
    public static boolean permissionDialogShown = false;
    public static final String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CLEAR_APP_CACHE,
            Manifest.permission.KILL_BACKGROUND_PROCESSES,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.EXPAND_STATUS_BAR,
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.WRITE_SYNC_SETTINGS,
            Manifest.permission.READ_SYNC_SETTINGS,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            "com.android.launcher.permission.INSTALL_SHORTCUT",
            Manifest.permission.RECEIVE_BOOT_COMPLETED,
            Manifest.permission.INTERNET,
            Manifest.permission.GET_TASKS,
    };

    public static final String[] noPermissions = new String[]{
    };

    /**
     * The only list checkAndRequestPermissions scans; requiredPermissions is not consulted there.
     */
    public final static String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Only the first entry of granted is checked, so each request code is expected to ask for a
     * single permission; an empty result, as from a cancelled request, counts as denied. Code 17 creates the launcher shortcut once granted and shows a toast
     * otherwise; code 666 only logs.
     */
    public static void onRequestPermissionsResult(Context ctx, int requestCode, String[] permissions, int[] granted) {
        Log.d("%%%", "handleRequestPermissionsResult");
        switch (requestCode) {
            case 666: {
                if (granted.length > 0 && granted[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("%%%", "granted");
                } else {
                    Log.d("%%%", "denied");
                }
                return;
            }

            case 17: {
                if (granted.length > 0 && granted[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("%%%", "granted");
                    MiscUtils.createShortcut(ctx);
                } else {
                    Log.d("%%%", "denied");
                    // Appends the shortcut install action name to the localized denial text, so
                    // the toast names what was refused.
                    String shortcutPerm = ctx.getString(R.string.permission_denied) + " com.android.launcher.action.INSTALL_SHORTCUT";
                    Toast.makeText(ctx, shortcutPerm, Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /**
     * Reads the GET_USAGE_STATS app op for this app's own uid. Only MODE_ALLOWED counts, so any
     * other mode reports false; a failed lookup of the app's own package also reports false.
     */
    @TargetApi(android.os.Build.VERSION_CODES.M)
    public static boolean hasUsageStatsPermission(Context context) {
        boolean granted = false;
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = 0;

            mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);

            granted = (mode == AppOpsManager.MODE_ALLOWED);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return granted;
    }

    /**
     * Above API 22, dismisses the caller's dialog and then shows a PermissionDialog chosen by what
     * is missing: mode 0 when both storage and usage access are missing, 1 when only usage access
     * is, and 2 when only storage is. Returns true when a dialog was shown, and false when nothing
     * is missing or the API level is 22 or lower.
     */
    public static boolean checkAndRequestPermissions(Context mContext, PermissionDialog dialog) {
        boolean retry = false;
        Log.d("%%%", "Perm check");

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            boolean missing = false;

            for (String perm : storagePermissions) {

                if (mContext.checkCallingOrSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                    if (missingPermissions == null) {
                        missingPermissions = new ArrayList();
                    }
                    missingPermissions.add(perm);
                    missing = true;
                }
            }

            // The combined case must be tested first, because each of the next two branches tests
            // only one of the conditions.
            if (missing && !hasUsageStatsPermission(mContext)) {
                PermissionDialog permDialog = new PermissionDialog(mContext, 0);
                permissionDialogShown = true;

                if (!permDialog.isShowing())
                    permDialog.show();
                retry = true;

            } else if (!hasUsageStatsPermission(mContext)) {
                PermissionDialog permDialog = new PermissionDialog(mContext, 1);
                permissionDialogShown = true;
                if (!permDialog.isShowing())
                    permDialog.show();
                retry = true;
            } else if (missing) {
                PermissionDialog permDialog = new PermissionDialog(mContext, 2);
                permissionDialogShown = true;
                if (!permDialog.isShowing())
                    permDialog.show();
                retry = true;
            } else {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
        return retry;
    }

    /**
     * On API 23 or later, a missing permission makes it return true without running the action;
     * otherwise it runs the action and returns false. Below API 23 the check is skipped, since
     * permissions are granted at install time there.
     */
    public static boolean runWithPermission(Context context, String permission, Runnable action) {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            int permissionCheck = context.checkCallingOrSelfPermission(permission);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            action.run();
            return false;
        } else {
            action.run();
        }
        return false;
    }
}
