/*
 * Turns the settings screen's device-admin switch into actions: switching it on asks for admin
 * rights through the activity, and switching it off removes the active admin.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.widget.CompoundButton;

class AdminToggleListener implements CompoundButton.OnCheckedChangeListener {

    final Settings2Activity settingsActivity;

    AdminToggleListener(Settings2Activity settings2Activity) {
        this.settingsActivity = settings2Activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed() limits the work to user taps, so changing the switch from code neither
        // requests nor removes admin rights.
        if(this.settingsActivity.deviceAdminSwitch.isPressed()){
            if(this.settingsActivity.deviceAdminSwitch.isChecked()){
                this.settingsActivity.requestDeviceAdmin();
            }else {
                settingsActivity.devicePolicyManager.removeActiveAdmin(settingsActivity.adminComponent);
            }
        }
    }
}
