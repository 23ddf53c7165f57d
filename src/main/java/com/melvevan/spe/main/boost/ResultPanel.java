/*
 * Fills the rank panel: the rank title and icon, one icon per rank reached, and either the
 * achievement section or the five-star rate section. showResult is the entry point. It creates a
 * StatsStore, stores the context for RateNowClickListener and picks a branch by allDone. Both
 * branches end by building the rank icons and the share button. In the achievement branch, medal
 * levels come from the rank code, a delayed AchievementBarUpdater fills the bars, and the current
 * values are written as text.
 */
package com.melvevan.spe.main.boost;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevan.spe.R;
import com.melvevan.spe.data.StatsStore;
import com.melvevan.spe.ranking.RankInfo;
import com.melvevan.spe.utils.MiscUtils;
import com.melvevan.spe.utils.ViewUtils;
import com.melvevan.spe.views.FlowLayout;

public class ResultPanel {

    /**
     * Overwritten by every showResult call. RateNowClickListener reads it at click time, so it
     * holds the context of the most recent panel shown.
     */
    static Context appContext;

    /**
     * Each call replaces the button's previous click listener with one bound to this stats store.
     */
    public static void setShareListener(Context context, View btnShare, StatsStore data) {
        btnShare.setOnClickListener(new ShareClickListener(context, data));
    }

    /**
     * Slots 1 to 4 each get ": " followed by the formatted stat from StatsStore.formatStat.
     */
    private static void bindAchievementTexts(Context context, LinearLayout liLaRoot, StatsStore data) {
        ((TextView)liLaRoot.findViewById(R.id.tvAchievement1Current)).setText(": " + data.formatStat(1));
        ((TextView)liLaRoot.findViewById(R.id.tvAchievement2Current)).setText(": " + data.formatStat(2));
        ((TextView)liLaRoot.findViewById(R.id.tvAchievement3Current)).setText(": " + data.formatStat(3));
        ((TextView)liLaRoot.findViewById(R.id.tvAchievement4Current)).setText(": " + data.formatStat(4));
    }

    private static void bindAchievementMedals(Context context, LinearLayout liLaRoot, StatsStore data, long medal){
        // The Handler is bound to the calling thread's looper, so the bars fill 100 ms later on
        // that thread, while the medal texts below are set straight away.
        new Handler().postDelayed(new AchievementBarUpdater(liLaRoot, data), 100);
        // The rank code must be at least five characters long, or charAt(4) throws
        // StringIndexOutOfBoundsException; character 0 is not read here.
        String ranking = RankInfo.getRankCode(data);
        // characters 1-4 of the rank code hold the medal level of each achievement
        char c1 = ranking.charAt(1);
        char c2 = ranking.charAt(2);
        char c3 = ranking.charAt(3);
        char c4 = ranking.charAt(4);
        // The medal variables are numbered in reverse of the digits: c1 works with ivAcMedal4 and
        // c4 with ivAcMedal1. This matches the icon that each digit updates, as the view ids show.
        ImageView ivAcMedal1 = (ImageView) liLaRoot.findViewById(R.id.ivAchievAutoMedal);
        ImageView ivAcMedal2 = (ImageView) liLaRoot.findViewById(R.id.ivAchievKillerMedal);
        ImageView ivAcMedal3 = (ImageView) liLaRoot.findViewById(R.id.ivAchievJunkMedal);
        ImageView ivAcMedal4 = (ImageView) liLaRoot.findViewById(R.id.ivAchievGoodNightMedal);
        // Digits '1', '2' and '3' each set the title, icon and description and show the bronze,
        // silver or gold medal. Any other character, such as '0', leaves that achievement's views
        // as the layout or an earlier call left them.
        switch (c1) {
            case '1':
                ((TextView) liLaRoot.findViewById(R.id.tvAchievTitle1)).setText(context.getString(R.string.achiev_used_scheduler));
                ((ImageView) liLaRoot.findViewById(R.id.ivAchievGoodNight)).setImageResource(R.drawable.ic_autoclean);
                ((TextView) liLaRoot.findViewById(R.id.tvAchievementSchedulerDescription)).setText(context.getString(R.string.achiev_used_scheduler_description_silver));
                ivAcMedal4.setVisibility(View.VISIBLE);
                ivAcMedal4.setImageResource(R.drawable.ic_achievement_bronze);
                break;
            case '2':
                ((TextView) liLaRoot.findViewById(R.id.tvAchievTitle1)).setText(context.getString(R.string.achiev_used_scheduler));
                ((ImageView) liLaRoot.findViewById(R.id.ivAchievGoodNight)).setImageResource(R.drawable.ic_autoclean);
                ((TextView) liLaRoot.findViewById(R.id.tvAchievementSchedulerDescription)).setText(context.getString(R.string.achiev_used_scheduler_description_gold));
                ivAcMedal4.setVisibility(View.VISIBLE);
                ivAcMedal4.setImageResource(R.drawable.ic_achievement_silver);
                break;
            case '3':
                ((TextView) liLaRoot.findViewById(R.id.tvAchievTitle1)).setText(context.getString(R.string.achiev_used_scheduler));
                ((ImageView) liLaRoot.findViewById(R.id.ivAchievGoodNight)).setImageResource(R.drawable.ic_autoclean);
                ((TextView) liLaRoot.findViewById(R.id.tvAchievementSchedulerDescription)).setText(context.getString(R.string.achiev_used_scheduler_description_gold));
                ivAcMedal4.setVisibility(View.VISIBLE);
                ivAcMedal4.setImageResource(R.drawable.ic_achievement_gold);
                break;
        }

        switch (c2) {
            case '1':
                ((TextView) liLaRoot.findViewById(R.id.tvAchievTitle2)).setText(context.getString(R.string.achiev_junk_deleted));
                ((ImageView) liLaRoot.findViewById(R.id.ivAchievJunk)).setImageResource(R.drawable.ic_findjunk);
                ((TextView) liLaRoot.findViewById(R.id.tvAchievementJunkFinderDescription)).setText(context.getString(R.string.achiev_junk_deleted_description_silver));
                ivAcMedal3.setVisibility(View.VISIBLE);
                ivAcMedal3.setImageResource(R.drawable.ic_achievement_bronze);
                break;
            case '2':
                ((TextView) liLaRoot.findViewById(R.id.tvAchievTitle2)).setText(context.getString(R.string.achiev_junk_deleted));
                ((ImageView) liLaRoot.findViewById(R.id.ivAchievJunk)).setImageResource(R.drawable.ic_findjunk);
                ((TextView) liLaRoot.findViewById(R.id.tvAchievementJunkFinderDescription)).setText(context.getString(R.string.achiev_junk_deleted_description_gold));
                ivAcMedal3.setVisibility(View.VISIBLE);
                ivAcMedal3.setImageResource(R.drawable.ic_achievement_silver);
                break;
            case '3':
                ((TextView) liLaRoot.findViewById(R.id.tvAchievTitle2)).setText(context.getString(R.string.achiev_junk_deleted));
                ((ImageView) liLaRoot.findViewById(R.id.ivAchievJunk)).setImageResource(R.drawable.ic_findjunk);
                ((TextView) liLaRoot.findViewById(R.id.tvAchievementJunkFinderDescription)).setText(context.getString(R.string.achiev_junk_deleted_description_gold));
                ivAcMedal3.setVisibility(View.VISIBLE);
                ivAcMedal3.setImageResource(R.drawable.ic_achievement_gold);
                break;
        }

        switch (c3) {
            case '1':
                ((TextView) liLaRoot.findViewById(R.id.tvAchievTitle3)).setText(context.getString(R.string.achiev_stopped_apps));
                ((ImageView) liLaRoot.findViewById(R.id.ivAchievKiller)).setImageResource(R.drawable.ic_achievement_apps_done);
                ((TextView) liLaRoot.findViewById(R.id.tvAchievementCloseAppsDescription)).setText(context.getString(R.string.achiev_stopped_apps_description_silver));
                ivAcMedal2.setVisibility(View.VISIBLE);
                ivAcMedal2.setImageResource(R.drawable.ic_achievement_bronze);
                break;
            case '2':
                ((TextView) liLaRoot.findViewById(R.id.tvAchievTitle3)).setText(context.getString(R.string.achiev_stopped_apps));
                ((ImageView) liLaRoot.findViewById(R.id.ivAchievKiller)).setImageResource(R.drawable.ic_achievement_apps_done);
                ((TextView) liLaRoot.findViewById(R.id.tvAchievementCloseAppsDescription)).setText(context.getString(R.string.achiev_stopped_apps_description_gold));
                ivAcMedal2.setVisibility(View.VISIBLE);
                ivAcMedal2.setImageResource(R.drawable.ic_achievement_silver);
                break;
            case '3':
                ((TextView) liLaRoot.findViewById(R.id.tvAchievTitle3)).setText(context.getString(R.string.achiev_stopped_apps));
                ((ImageView) liLaRoot.findViewById(R.id.ivAchievKiller)).setImageResource(R.drawable.ic_achievement_apps_done);
                ((TextView) liLaRoot.findViewById(R.id.tvAchievementCloseAppsDescription)).setText(context.getString(R.string.achiev_stopped_apps_description_gold));
                ivAcMedal2.setVisibility(View.VISIBLE);
                ivAcMedal2.setImageResource(R.drawable.ic_achievement_gold);
                break;
        }

        switch (c4) {
            case '1':
                ((TextView) liLaRoot.findViewById(R.id.tvAchievTitle4)).setText(context.getString(R.string.achiev_auto_clean));
                ((ImageView) liLaRoot.findViewById(R.id.ivAchievAutomatic)).setImageResource(R.drawable.ic_autoclean);
                ((TextView) liLaRoot.findViewById(R.id.tvAchievementAutomaticDescription)).setText(context.getString(R.string.achiev_auto_clean_description_silver));
                ivAcMedal1.setVisibility(View.VISIBLE);
                ivAcMedal1.setImageResource(R.drawable.ic_achievement_bronze);
                break;
            case '2':
                ((TextView) liLaRoot.findViewById(R.id.tvAchievTitle4)).setText(context.getString(R.string.achiev_auto_clean));
                ((ImageView) liLaRoot.findViewById(R.id.ivAchievAutomatic)).setImageResource(R.drawable.ic_autoclean);
                ((TextView) liLaRoot.findViewById(R.id.tvAchievementAutomaticDescription)).setText(context.getString(R.string.achiev_auto_clean_description_gold));
                ivAcMedal1.setVisibility(View.VISIBLE);
                ivAcMedal1.setImageResource(R.drawable.ic_achievement_silver);
                break;
            case '3':
                ((TextView) liLaRoot.findViewById(R.id.tvAchievTitle4)).setText(context.getString(R.string.achiev_auto_clean));
                ((ImageView) liLaRoot.findViewById(R.id.ivAchievAutomatic)).setImageResource(R.drawable.ic_autoclean);
                ((TextView) liLaRoot.findViewById(R.id.tvAchievementAutomaticDescription)).setText(context.getString(R.string.achiev_auto_clean_description_gold));
                ivAcMedal1.setVisibility(View.VISIBLE);
                ivAcMedal1.setImageResource(R.drawable.ic_achievement_gold);
                break;
        }

        // A medal of 0 means nothing new: no highlight and the heading stays. After clampToInt,
        // values 1 to 4 highlight the icon of that achievement in the digit order. For example, 3
        // highlights ivAchievKiller. Any other nonzero value only changes the heading.
        if(medal != 0) {
            switch (MiscUtils.clampToInt(medal)) {
                case 1:
                    ViewUtils.animateHighlight(context, liLaRoot.findViewById(R.id.ivAchievGoodNight), true, 8);
                    break;
                case 2:
                    ViewUtils.animateHighlight(context, liLaRoot.findViewById(R.id.ivAchievJunk), true, 8);
                    break;
                case 3:
                    ViewUtils.animateHighlight(context, liLaRoot.findViewById(R.id.ivAchievKiller), true, 8);
                    break;
                case 4:
                    ViewUtils.animateHighlight(context, liLaRoot.findViewById(R.id.ivAchievAutomatic), true, 8);
                    break;
            }
            ((TextView)liLaRoot.findViewById(R.id.tvAchievements)).setText(context.getString(R.string.new_achievement));
        }
    }

    /**
     * Adds one icon per rank reached, using the first getRankIndex() drawables of rank_icons. For
     * example, rank index 3 shows drawables 0, 1 and 2, and an index of 0 adds none. Old icons are
     * removed first, so repeated calls don't stack duplicates.
     */
    private static void fillRankIcons(Context context, LinearLayout liLaRoot, RankInfo _ranking) {
        int rankingCount = _ranking.getRankIndex();
        FlowLayout flRanks = (FlowLayout)liLaRoot.findViewById(R.id.flRankingPics);
        TypedArray ta = context.getResources().obtainTypedArray(R.array.rank_icons);
        flRanks.removeAllViews();

        for(int i=0; i<rankingCount; i++) {
            ImageView iv = new ImageView(context);
            iv.setImageDrawable(ta.getDrawable(i));
            flRanks.addView(iv);
            iv.setOnClickListener(new RankIconClickListener(context));
        }
        // Recycled after the loop because the drawables are read only inside it.
        ta.recycle();
        flRanks.invalidate();
    }

    public static void showResult(Context context, LinearLayout liLaRoot, RankInfo _ranking, long medal, boolean allDone) {
        TextView tv = (TextView) liLaRoot.findViewById(R.id.tvResultRank);
        ImageView ivResultIcon = (ImageView) liLaRoot.findViewById(R.id.ivResultRank);
        TextView btnBrag = (TextView) liLaRoot.findViewById(R.id.btnBrag);
        LinearLayout liLaFiveStars = (LinearLayout) liLaRoot.findViewById(R.id.liLaFiveStars);
        LinearLayout liLaAchievements = (LinearLayout) liLaRoot.findViewById(R.id.liLaAchievements);
        LinearLayout btnShare = (LinearLayout) liLaRoot.findViewById(R.id.btnShareRank);
        // A fresh StatsStore is built on each call and shared by the medal binding, the rate
        // button and the share button created below.
        StatsStore data = new StatsStore(context);
        appContext = context;
        // For rank index 3 the text is the rank1 string, then " 3: " and the rank name;
        // ResultDisplay later copies this text into its title for type 2.
        tv.setText(context.getString(R.string.rank1) + " " + _ranking.getRankIndex() + ": " + _ranking.getRankName());
        ivResultIcon.setImageDrawable(_ranking.getIcon());

        // When all is done, the rank icon row, achievements and snap button give way to the
        // five-star rate section. fillRankIcons still runs afterwards and fills the now hidden
        // row.
        if (allDone) {
            liLaRoot.findViewById(R.id.flRankingPics).setVisibility(View.GONE);
            liLaFiveStars.setVisibility(View.VISIBLE);
            liLaAchievements.setVisibility(View.GONE);
            btnBrag.setVisibility(View.GONE);
            setupRateButton(liLaRoot, data);
        } else {
            liLaFiveStars.setVisibility(View.GONE);
            liLaAchievements.setVisibility(View.VISIBLE);
            liLaRoot.findViewById(R.id.flRankingPics).setVisibility(View.VISIBLE);
            // Medals are bound first, which schedules the bar updater, and then the current values
            // are written as text.
            bindAchievementMedals(context, liLaRoot, data, medal);
            bindAchievementTexts(context, liLaRoot, data);
            setupSnapButton(context, btnBrag);
        }

        fillRankIcons(context, liLaRoot, _ranking);
        setShareListener(context, btnShare, data);
    }

    /**
     * On API 14 and above the button is shown, with text chosen by whether hasScreenshotApp finds
     * an app. Below that it is hidden but still gets the listener, and the listener keeps the
     * hasSnap value found now.
     */
    private static void setupSnapButton(Context context, TextView btnBrag) {
        int curApiVersion = Build.VERSION.SDK_INT;
        boolean hasSnap = MiscUtils.hasScreenshotApp(context);
        if(curApiVersion >= 14) {
            btnBrag.setVisibility(View.VISIBLE);
            if(hasSnap) {
                btnBrag.setText(context.getString(R.string.use_snap));
            } else {
                btnBrag.setText(context.getString(R.string.get_snap));
            }
        } else {
            btnBrag.setVisibility(View.GONE);
        }
        btnBrag.setOnClickListener(new SnapHintClickListener(hasSnap, context));
    }

    /**
     * Only the all-done branch calls this; the listener keeps the StatsStore that showResult
     * created.
     */
    private static void setupRateButton(LinearLayout liLaRoot, StatsStore data) {
        ((Button)liLaRoot.findViewById(R.id.btnRateNow)).setOnClickListener(new RateNowClickListener(data));
    }
}
