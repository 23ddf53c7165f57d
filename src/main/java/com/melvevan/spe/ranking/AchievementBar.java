/*
 * Colors and sizes a tier bar for one achievement type from a stat value. updateAchievement picks
 * the reached tier from the RankInfo thresholds and sets the bar color, the tier label and the
 * color of a status text the caller supplies. It then resizes the child view
 * vAchievementRangeColor to show progress toward the threshold it measures against.
 * setAchievementType must be called first, because with the default type 0 every threshold is
 * 1000.
 */
package com.melvevan.spe.ranking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvevan.spe.R;

public class AchievementBar extends RelativeLayout {

    private int achievementType = 0;

    public AchievementBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateAchievement(long stat, View statusIconView, View statusView) {
        int level;
        // Tiers are checked from the highest down, so the first threshold the stat reaches wins;
        // only the top tier makes the status icon visible.
        if (stat >= RankInfo.getThreshold(achievementType, '3')) {
            findViewById(R.id.vAchievementRangeColor).setBackgroundColor(getResources().getColor(R.color.achi_gold));
            ((TextView)findViewById(R.id.tvStatusName)).setText(getContext().getString(R.string.gold));
            statusIconView.setVisibility(View.VISIBLE);
            ((TextView)statusView).setTextColor(getResources().getColor(R.color.achi_gold));
            // 51, 50 and 49 are the char codes of '3', '2' and '1', so the cast below turns level
            // back into the tier whose threshold the bar measures progress against.
            level = 51;
        } else if (stat >= RankInfo.getThreshold(achievementType, '2')) {
            findViewById(R.id.vAchievementRangeColor).setBackgroundColor(getResources().getColor(R.color.achi_gold));
            ((TextView)findViewById(R.id.tvStatusName)).setText(getContext().getString(R.string.gold));
            ((TextView)statusView).setTextColor(getResources().getColor(R.color.achi_silver));
            level = 51;
        } else if (stat >= RankInfo.getThreshold(achievementType, '1')) {
            findViewById(R.id.vAchievementRangeColor).setBackgroundColor(getResources().getColor(R.color.achi_silver));
            ((TextView)findViewById(R.id.tvStatusName)).setText(getContext().getString(R.string.silver));
            ((TextView)statusView).setTextColor(getResources().getColor(R.color.achi_bronze));
            level = 50;
        } else {
            findViewById(R.id.vAchievementRangeColor).setBackgroundColor(getResources().getColor(R.color.achi_bronze));
            ((TextView)findViewById(R.id.tvStatusName)).setText(getContext().getString(R.string.bronze));
            ((TextView)statusView).setTextColor(getResources().getColor(R.color.grey));
            level = 49;
        }
        TranslateAnimation t;
        RelativeLayout.LayoutParams lp;
        // Progress is drawn only while the status icon is hidden; once the top tier has made it
        // visible, the range view collapses to width 0.
        if (statusIconView.getVisibility() != View.VISIBLE) {
            // This is float division: for type 2, a stat of 2500 passes tier '1' (limit 1000), is
            // measured against 5000 and gives per 0.5.
            float per = stat / RankInfo.getThreshold(achievementType, ((char)level));
            float width = findViewById(R.id.vAchievementRangeColor).getWidth();
            t = new TranslateAnimation(0, - (findViewById(R.id.vAchievementRangeColor).getWidth() - width * per), 0, 0);
            t.setInterpolator(new DecelerateInterpolator());
            t.setDuration(0);
            t.setFillAfter(true);
            final int marLeft;
            final int containerWidth;
            containerWidth = (int) ((findViewById(R.id.vAchievementRangeColor).getWidth()) - width * per);
            // The new width is per times this bar's own width, so 0.5 of a 400 px bar gives a 200
            // px range view; the range view keeps its current height.
            marLeft = (int) (per * (getWidth()));
            lp = new RelativeLayout.LayoutParams(marLeft, findViewById(R.id.vAchievementRangeColor).getHeight());
            findViewById(R.id.vAchievementRangeColor).setLayoutParams(lp);
        } else {
            t = new TranslateAnimation(0, 0, 0, 0);
            t.setInterpolator(new DecelerateInterpolator());
            t.setDuration(0);
            t.setFillAfter(true);
            int marLeft = 0;
            lp = new RelativeLayout.LayoutParams(marLeft, findViewById(R.id.vAchievementRangeColor).getHeight());
            findViewById(R.id.vAchievementRangeColor).setLayoutParams(lp);
        }
    }

    public void setAchievementType(int achievementType) {
        this.achievementType = achievementType;
    }

}
