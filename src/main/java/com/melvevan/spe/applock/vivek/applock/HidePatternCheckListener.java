/*
 * Stores the hide-pattern checkbox state as the "hidePattern" preference.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.widget.CompoundButton;

class HidePatternCheckListener implements CompoundButton.OnCheckedChangeListener {

    final Settings2Activity owner;

    HidePatternCheckListener(Settings2Activity owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes only for a pressed switch. refreshViews calls setChecked without a press, so
        // showing the stored value does not write it back.
        if (owner.hidePatternSwitch.isPressed()) {
            if (owner.hidePatternSwitch.isChecked()) {
                owner.prefsEditor.putBoolean("hidePattern", true);
                owner.prefsEditor.apply();
            } else {
                owner.prefsEditor.putBoolean("hidePattern", false);
                owner.prefsEditor.apply();
            }
        }
    }
}
