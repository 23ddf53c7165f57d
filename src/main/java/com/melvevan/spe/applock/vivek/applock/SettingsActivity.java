/*
 * Preference screen built from R.xml.global_tracker with a green action bar. Its "deviceAdmin"
 * entry gets a DeviceAdminPreferenceClickListener. Each onResume writes the real admin state into
 * the default preferences under "deviceAdmin", so the stored value tracks the system state.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.app.ActionBar;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.melvevan.spe.R;

public class SettingsActivity extends PreferenceActivity {
    DevicePolicyManager devicePolicyManager;
    ComponentName adminComponent;


    private boolean isDeviceAdmin() {
        return devicePolicyManager.isAdminActive(adminComponent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar ActionBar = getActionBar();

        assert ActionBar != null;
        ActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2daa65")));

        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The app's own admin receiver, as in Settings2Activity.
        adminComponent = new ComponentName(this, AdminReceiver.class);

        if (ActionBar != null) {
            ActionBar.setIcon(new ColorDrawable(getResources().getColor(R.color.materialgreen_color)));
        }

        // Must come before findPreference, which only finds entries already added to the screen.
        addPreferencesFromResource(R.xml.global_tracker);

        Preference deviceAdmin = (Preference) findPreference("deviceAdmin");

        deviceAdmin.setOnPreferenceClickListener(new DeviceAdminPreferenceClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Writes the boolean under the same key that the "deviceAdmin" preference looks up.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

        if (isDeviceAdmin()) {
            editor.putBoolean("deviceAdmin", true);
        } else {
            editor.putBoolean("deviceAdmin", false);
        }
        editor.apply();
    }
}
