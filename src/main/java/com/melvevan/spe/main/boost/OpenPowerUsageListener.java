/*
 * Opens the system battery usage screen when tapped.
 */
package com.melvevan.spe.main.boost;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class OpenPowerUsageListener implements View.OnClickListener {
    final BatteryCard owner;
    final Context context;

    OpenPowerUsageListener(BatteryCard o, Context c) {
        this.owner = o;
        this.context = c;
    }

    @Override
    public void onClick(View v) {
        Intent p = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
        // resolveActivity returns null when no installed activity handles the action, so the tap
        // then does nothing instead of startActivity throwing ActivityNotFoundException.
        if (this.context.getPackageManager().resolveActivity(p, 0) != null) {
            this.context.startActivity(p);
        }
    }
}
