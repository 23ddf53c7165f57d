/*
 * Counts a battery label up or down toward a target one unit per run, with each run queuing the
 * next through the owning RoundInfoViewBattery. A run sets the label text, the shared ring sweep
 * and the icon, if there is one, then asks for a redraw. Static fields on RoundInfoViewBattery
 * hold the state between runs: resetCounter is the last value shown, animationTime and
 * maxPercentage set the delay, and red, green and blue get a colour when the count ends.
 */
package com.melvevan.spe.views;

import android.view.View;
import android.widget.TextView;

import com.melvevan.spe.utils.MiscUtils;

class BatteryTextUpdater implements Runnable {
    final RoundInfoViewBattery owner;
    final int value;
    final TextView label;
    final View icon;
    final int target;

    BatteryTextUpdater(RoundInfoViewBattery owner, int value, TextView label, View icon, int target) {
        this.owner = owner;
        this.value = value;
        this.label = label;
        this.icon = icon;
        this.target = target;
    }

    @Override
    public void run() {
        // Skips the run unless value is within one of resetCounter, so a leftover updater from an
        // earlier count does nothing.
        if ((RoundInfoViewBattery.resetCounter - value) < 2) {
            if ((RoundInfoViewBattery.resetCounter - value) > -2) {
                if (owner.unitMode == 0) {
                    if (label.getText() != String.valueOf(value) + "%") {
                        label.setText(String.valueOf(value) + "%");
                    }
                } else {
                    label.setText(String.valueOf(value) + "°C");
                }
                // The ring covers value percent of sweepAngle. For example, 25 with a sweepAngle
                // of 360 gives 90.
                RoundInfoViewBattery.ringSweep = (value * owner.sweepAngle) / 100;
                if (icon != null) {
                    owner.applyProgressTo(value, icon);
                }
                owner.invalidate();
                int delay = (int) (90 - (80.0 * MiscUtils.sigmoid(RoundInfoViewBattery.animationTime)));
                RoundInfoViewBattery.animationTime += 0.02;
                // The delay never exceeds the smallest one used so far. If the computed delay is
                // not below maxPercentage, one less than maxPercentage is used instead.
                if (RoundInfoViewBattery.maxPercentage > delay) {
                    RoundInfoViewBattery.maxPercentage = delay;
                } else {
                    delay = RoundInfoViewBattery.maxPercentage - 1;
                }
                if (value < target) {
                    owner.scheduleUpdate(label, value + 1, target, delay, icon);
                } else if (value > target) {
                    owner.scheduleUpdate(label, value - 1, target, delay, icon);
                } else {
                    RoundInfoViewBattery.animationTime = 0.0;
                    // resetCounter still holds the value shown before this run, which is at most
                    // one away from the target. The bands are up to 15, 16 to 60, and above 60;
                    // for example, ending at 40 from 41 picks the middle band.
                    if (RoundInfoViewBattery.resetCounter <= 15) {
                        RoundInfoViewBattery.red = 255;
                        RoundInfoViewBattery.green = 39;
                        RoundInfoViewBattery.blue = 39;
                    } else if (RoundInfoViewBattery.resetCounter <= 60) {
                        RoundInfoViewBattery.red = 222;
                        RoundInfoViewBattery.green = 222;
                        RoundInfoViewBattery.blue = 76;
                    }
                    if (RoundInfoViewBattery.resetCounter > 60) {
                        RoundInfoViewBattery.red = 120;
                        RoundInfoViewBattery.green = 210;
                        RoundInfoViewBattery.blue = 0;
                    }
                }
                // Recording value here lets the next queued run pass the closeness check above.
                RoundInfoViewBattery.resetCounter = value;
            }
        }
    }
}
