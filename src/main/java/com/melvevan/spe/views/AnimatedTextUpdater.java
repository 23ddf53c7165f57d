/*
 * Steps a label toward a target number one unit per run, with each run queuing the next through
 * the owning RoundInfoView4. A run updates the label text and the shared sweep angle, updates the
 * icon if there is one, then asks the owner to redraw. Static fields on RoundInfoView4 carry state
 * between runs: frameCounter holds the last value shown, and ratio and maxPercentage shape the
 * delay.
 */
package com.melvevan.spe.views;

import android.view.View;
import android.widget.TextView;

import com.melvevan.spe.utils.MiscUtils;

class AnimatedTextUpdater implements Runnable {
    final RoundInfoView4 owner;
    final int value;
    final TextView label;
    final View icon;
    final int target;

    AnimatedTextUpdater(RoundInfoView4 owner, int value, TextView label, View icon, int target) {
        this.owner = owner;
        this.value = value;
        this.label = label;
        this.icon = icon;
        this.target = target;
    }

    @Override
    public void run() {
        // Runs only when value is within one of frameCounter, so a queued updater from an earlier
        // animation whose value no longer follows the last one shown does nothing.
        if (RoundInfoView4.frameCounter - value < 2) {
            if (RoundInfoView4.frameCounter - value > -2) {
                if (owner.level == 0) {
                    if (label.getText() != String.valueOf(value) + "%") {
                        label.setText(String.valueOf(value) + "%");
                    }
                } else {
                    label.setText(String.valueOf(value) + "°C");
                }
                // For example, value 50 with a sweepAngle of 270 gives 135.
                RoundInfoView4.highlightSweep = (value * owner.sweepAngle) / 100;
                if (icon != null) {
                    owner.applyToBackground(value, icon);
                }
                owner.invalidate();
                int delay = (int) (90 - (80.0 * MiscUtils.sigmoid(RoundInfoView4.ratio)));
                RoundInfoView4.ratio += 0.02;
                // maxPercentage keeps the smallest delay used so far. A computed delay that is not
                // below it is replaced by one less, so no delay is ever larger than an earlier
                // one.
                if (RoundInfoView4.maxPercentage > delay) {
                    RoundInfoView4.maxPercentage = delay;
                } else {
                    delay = RoundInfoView4.maxPercentage - 1;
                }
                // For example, value 40 with target 42 queues 41 and then 42; at 42 the chain ends
                // and ratio goes back to 0.
                if (value < target) {
                    owner.scheduleUpdate(label, value + 1, target, delay, icon);
                } else if (value > target) {
                    owner.scheduleUpdate(label, value - 1, target, delay, icon);
                } else {
                    RoundInfoView4.ratio = 0.0;
                }
                RoundInfoView4.frameCounter = value;
            }
        }
    }
}
