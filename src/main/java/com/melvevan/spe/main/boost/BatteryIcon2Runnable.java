/*
 * Runnable that checks its BatteryCard's level steps against the threshold 50 and then sets the
 * card's icon to the second battery drawable.
 */
package com.melvevan.spe.main.boost;

import com.melvevan.spe.R;

class BatteryIcon2Runnable implements Runnable {
    final BatteryCard owner;
    final int percent;
    final int level;

    BatteryIcon2Runnable(BatteryCard owner, int percent, int level) {
        this.owner = owner;
        this.percent = percent;
        this.level = level;
    }

    @Override
    public void run() {
        // When postLevelSteps returns false the state label becomes the fixed "20%"; the icon on
        // the next step changes either way.
        if (!this.owner.postLevelSteps(this.percent, this.level, 50)) {
            this.owner.stateText.setText("20%");
        }
        this.owner.batteryIcon.setImageDrawable(this.owner.context.getResources().getDrawable(R.drawable.ic_battery_2));
    }
}
