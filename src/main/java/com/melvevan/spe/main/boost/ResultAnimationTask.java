/*
 * Runs 200 ms after showSpaceInfo posts it, once the views have been laid out. It starts the
 * used-space bar's hide animation on the first showing and draws the external and internal ring
 * charts with their percentage labels. A storage whose total is zero has its panel and the divider
 * hidden. It then chains a SlideInTask 600 ms later, which reads this task's fields to slide the
 * bar in.
 */
package com.melvevan.spe.main.boost;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevan.spe.views.RoundInfoView3;
import com.melvevan.spe.views.RoundInfoView4;

final class ResultAnimationTask implements Runnable {
    /**
     * The used-space bar. Its tag stays null until SlideInTask marks it as moved.
     */
    final View usedSpaceView;
    final TranslateAnimation usedSpaceAnimation;
    /**
     * Total external space in MB; 0 means no external storage.
     */
    final double externalTotal;
    final RoundInfoView3 externalChart;
    /**
     * Free share of external space in percent, which may be fractional.
     */
    final double externalPercent;
    final TextView externalLabel;
    final TextView externalFreeText;
    final RoundInfoView4 internalChart;
    final LinearLayout externalPanel;
    final View divider;
    final double internalTotal;
    final double internalPercent;
    final TextView internalLabel;
    final TextView internalFreeText;
    final LinearLayout internalPanel;
    final View usedSpaceBackground;
    /**
     * Free and total space summed over both storages in MB, used by SlideInTask to size the bar.
     */
    final double freeSpaceSum;
    final double totalSpaceSum;
    final TextView totalFreeLabel;
    final Context appContext;

    ResultAnimationTask(View view, TranslateAnimation translateAnimation, double d, RoundInfoView3 roundInfoView3, double d2, TextView textView, TextView textView2, RoundInfoView4 roundInfoView4, LinearLayout linearLayout, View view2, double d3, double d4, TextView textView3, TextView textView4, LinearLayout linearLayout2, View view3, double d5, double d6, TextView textView5, Context context) {
        this.usedSpaceView = view;
        this.usedSpaceAnimation = translateAnimation;
        this.externalTotal = d;
        this.externalChart = roundInfoView3;
        this.externalPercent = d2;
        this.externalLabel = textView;
        this.externalFreeText = textView2;
        this.internalChart = roundInfoView4;
        this.externalPanel = linearLayout;
        this.divider = view2;
        this.internalTotal = d3;
        this.internalPercent = d4;
        this.internalLabel = textView3;
        this.internalFreeText = textView4;
        this.internalPanel = linearLayout2;
        this.usedSpaceBackground = view3;
        this.freeSpaceSum = d5;
        this.totalSpaceSum = d6;
        this.totalFreeLabel = textView5;
        this.appContext = context;
    }

    @Override
    public void run() {
        // On a first showing the bar is slid fully out. On later showings showSpaceInfo has
        // already snapped it there with a zero-length animation.
        if (this.usedSpaceView.getTag() == null) {
            this.usedSpaceView.startAnimation(this.usedSpaceAnimation);
        }
        // A zero total hides the external panel and divider and skips the percentage, which would
        // be non-finite for a zero total.
        if (this.externalTotal != 0.0d) {
            this.externalChart.setupGeometry(this.externalChart.getHeight(), 0, 360, 0.0d);
            // The chart is given the used share: the free percent is truncated to int and
            // subtracted from 100. For example, 27.8% free becomes 27, so the chart gets 73.
            this.externalChart.setPercentage(100 - ((int) this.externalPercent), this.externalLabel, null, 0);
            this.externalChart.styleLayout(this.externalLabel);
            Log.e("", this.externalFreeText.getText().toString());
            // Appends the truncated free percent to the existing free-space text, for example "...
            // (27%)".
            this.externalFreeText.setText(this.externalFreeText.getText() + " (" + ((int) this.externalPercent) + "%)");
            // 0 is View.VISIBLE and 8 is View.GONE in the calls below.
            this.externalChart.setVisibility(0);
            // The internal chart is also made visible here. It is hidden afterwards only by the
            // internal branch hiding its panel.
            this.internalChart.setVisibility(0);
        } else {
            this.externalPanel.setVisibility(8);
            this.divider.setVisibility(8);
        }
        if (this.internalTotal != 0.0d) {
            this.internalChart.setupGeometry(this.internalChart.getHeight(), 0, 360, 0.0d);
            int i = (int) this.internalPercent;
            this.internalChart.setVisibility(0);
            this.internalChart.setPercentage(100 - i, this.internalLabel, null, 0);
            this.internalChart.styleLayout(this.internalLabel);
            this.internalFreeText.setText(this.internalFreeText.getText() + " (" + i + "%)");
            this.internalPanel.setVisibility(0);
        } else {
            this.internalPanel.setVisibility(8);
            this.divider.setVisibility(8);
        }
        // Hands this task, with its views and sums, to SlideInTask after the charts are drawn.
        new Handler().postDelayed(new SlideInTask(this), 600);
    }
}
