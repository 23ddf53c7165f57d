/*
 * Runnable that checks its BatteryCard's level steps against the threshold 110 and then sets the
 * card's icon to the fifth battery drawable.
 */
package com.melvevan.spe.main.boost;

import com.melvevan.spe.R;

class BatteryIcon5Runnable implements Runnable {
    final BatteryCard owner;
    final int percent;
    final int level;

    BatteryIcon5Runnable(BatteryCard owner, int percent, int level) {
        this.owner = owner;
        this.percent = percent;
        this.level = level;
    }

    @Override
    public void run() {
        // When postLevelSteps returns false the state label becomes the fixed "80%"; the icon on
        // the next step changes either way.
        if (!this.owner.postLevelSteps(this.percent, this.level, 110)) {
            this.owner.stateText.setText("80%");
        }
        this.owner.batteryIcon.setImageDrawable(this.owner.context.getResources().getDrawable(R.drawable.ic_battery_5));
    }
}
