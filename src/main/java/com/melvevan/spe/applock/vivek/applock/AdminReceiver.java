package com.melvevan.spe.applock.vivek.applock;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin that Settings2Activity turns on, so that the app can't be uninstalled while it
 * is active.
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
