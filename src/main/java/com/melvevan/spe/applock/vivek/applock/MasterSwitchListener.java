/*
 * Handles the master switch. It saves the new state as "enabled" or "disabled" under
 * "masterSwitchState" and resizes the disabled indicator.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

class MasterSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final AppListViewActivity activity;

    MasterSwitchListener(AppListViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Reads the stored state before the new one is written, so the layout follows the previous
        // state. Leaving "enabled" shows the indicator at full width. Any other previous state
        // collapses it to 0×0.
        if (!activity.prefs.getString("masterSwitchState", "enabled").equals("enabled")) {

            LinearLayout.LayoutParams disabledParams = new LinearLayout.LayoutParams(0, 0);
            activity.disabledIndicator.setLayoutParams(disabledParams);

        } else {

            LinearLayout.LayoutParams disabledParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            activity.disabledIndicator.setLayoutParams(disabledParams);
        }

        if (isChecked) {
            activity.prefsEditor.putString("masterSwitchState", "enabled");
            activity.prefsEditor.apply();
        } else {
            activity.prefsEditor.putString("masterSwitchState", "disabled");
            activity.prefsEditor.apply();
        }
    }

}
