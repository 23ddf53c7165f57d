/*
 * Works on the device policy manager and admin component that SettingsActivity holds. An active
 * admin is removed at once. Otherwise the system's add-admin screen is started with the
 * prevent_uninstall text as its explanation, and the admin becomes active only if the user accepts
 * there. Both branches return true, which marks the click as handled.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.preference.Preference;

/**
 * The "deviceAdmin" preference: a tap asks for the device admin when it is off and drops it when
 * it is on.
 */
class DeviceAdminPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    DeviceAdminPreferenceClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (activity.devicePolicyManager.isAdminActive(activity.adminComponent)) {
            activity.devicePolicyManager.removeActiveAdmin(activity.adminComponent);
        } else {
            Intent i = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            i.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, activity.adminComponent);
            i.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, activity.getString(com.melvevan.spe.R.string.prevent_uninstall));
            activity.startActivity(i);
        }
        return true;
    }
}
