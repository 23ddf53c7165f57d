/*
 * Runs one step of a number animation on a RoundInfoView3, moving the shown value one unit per run
 * toward target. Each run sets the text, the highlighted arc and the background colour, then
 * schedules the following step through the owner. The frameCounter, ratio and maxPercentage fields
 * on the owner are shared by the whole chain.
 */
package com.melvevan.spe.views;

import android.view.View;
import android.widget.TextView;

import com.melvevan.spe.utils.MiscUtils;

class RoundInfoThreeTask implements Runnable {
    final RoundInfoView3 owner;
    final int value;

    final TextView textView;
    final int target;
    final View anchor;
    RoundInfoThreeTask(RoundInfoView3 view,int value,TextView textView,View colorView,int target) {
        owner = view;
        this.value = value;
        this.textView = textView;
        anchor = colorView;
        this.target = target;
    }

    @Override
    public void run() {
        // Only a step whose value is within one of frameCounter takes effect. Any other step exits
        // without scheduling a successor.
        if (owner.frameCounter - value < 2 && owner.frameCounter - value > -2) {
            if (owner.level == 0) {
                if (textView.getText() != String.valueOf(value) + "%") {
                    textView.setText(String.valueOf(value) + "%");
                }
            } else {
                textView.setText(String.valueOf(value) + "°C");
            }
            // With sweepAngle 300 and value 25, integer arithmetic gives 75.
            owner.highlightSweep = value * owner.sweepAngle / 100;
            if (anchor != null) {
                owner.applyToBackground(value, anchor);
            }
            owner.invalidate();
            int newMax;



            newMax = (int) (90 - (80 * MiscUtils.sigmoid(owner.ratio)));
            owner.ratio += 0.02;
            if (owner.maxPercentage > newMax) {
                owner.maxPercentage = newMax;
            } else {
                newMax = owner.maxPercentage - 1;
            }

            if (value < target) {
                owner.scheduleUpdate(textView, value + 1, target, newMax,anchor);
            } else if (value > target) {
                owner.scheduleUpdate(textView, value - 1, target, newMax,anchor);
            } else {
                owner.ratio = 0.0;
            }
            // Recording value here is what lets the next scheduled step pass the frameCounter
            // check above.
            owner.frameCounter = value;
        }
    }
}
