/*
 * Shows one of five result views inside a shared root layout, picked by an integer type: one-touch
 * (0), space (1), rank (2), battery (3) and running processes (4). showResult either fills the
 * views at once or, when the panel is already on screen, slides it out and posts a
 * ResultDisplayTask that calls updateViews 500 ms later. updateViews first hides and resets every
 * section, then shows only the one for the requested type. The last type requested is kept in a
 * static field shared by all calls.
 */
package com.melvevan.spe.main.boost;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvevan.spe.R;
import com.melvevan.spe.main.MainActivity;
import com.melvevan.spe.ranking.RankInfo;
import com.melvevan.spe.utils.ViewUtils;

public class ResultDisplay {
    /**
     * Starts at 5, which matches no branch of updateViews, so the first call is never treated as a
     * repeat of the previous type.
     */
    public static int lastResultType = 5;

    public static void showResult(Context context, RelativeLayout reLaRoot, int resultType, ResultData info, RankInfo ranking) {
        LinearLayout liLaResultInfoOneTouch = (LinearLayout) reLaRoot.findViewById(R.id.liLaResultInfoOneTouch);
        LinearLayout liLaResultInfoRanking = (LinearLayout) reLaRoot.findViewById(R.id.liLaResultRank);
        LinearLayout liLaResultInfoSpace = (LinearLayout) reLaRoot.findViewById(R.id.liLaResultSpace);
        LinearLayout liLaResultInfoBattery = (LinearLayout) reLaRoot.findViewById(R.id.liLaResultBattery);
        LinearLayout liLaResultRam = (LinearLayout) reLaRoot.findViewById(R.id.lilaResultRam);

        MainActivity.exitStep = 1;

        // a panel that is already shown slides out first and is refilled after the animation
        if(reLaRoot.getVisibility() == View.VISIBLE && reLaRoot.getTag() != "slidein") {
            ViewUtils.slideOut(context, reLaRoot);
            // When the same type is requested again while the panel is shown, the panel only
            // slides out and is not refilled. For example, asking for type 1 twice in a row hides
            // the panel.
            if(resultType != lastResultType) {
                // The delay gives the slide-out time to run before the views change. The task
                // carries the layouts looked up above, so updateViews later works on these same
                // views.
                new Handler().postDelayed(new ResultDisplayTask(context, reLaRoot, resultType, info, liLaResultInfoOneTouch,
                        liLaResultInfoRanking, liLaResultInfoSpace, liLaResultInfoBattery, ranking, liLaResultRam), 500);
            }
        } else {
            updateViews(context, reLaRoot, resultType, info, liLaResultInfoOneTouch, liLaResultInfoRanking,
                    liLaResultInfoSpace, liLaResultInfoBattery, ranking, liLaResultRam);
        }
        // Recorded on every path, including the repeat case, so the next call compares against
        // this request.
        lastResultType = resultType;
    }

    static void updateViews(Context context, RelativeLayout reLaRoot, int resultType, ResultData info, LinearLayout liLaResultInfoOneTouch,
                            LinearLayout liLaResultInfoRanking, LinearLayout liLaResultInfoSpace, LinearLayout liLaResultInfoBattery,
                            RankInfo ranking, LinearLayout liLaResultRam){
        // Every section, both dark overlays and both extra-info views are hidden and their tags
        // cleared, so nothing from the previous type stays visible whichever type follows.
        liLaResultInfoOneTouch.setVisibility(View.GONE);
        liLaResultInfoSpace.setVisibility(View.GONE);
        liLaResultInfoRanking.setVisibility(View.GONE);
        liLaResultInfoBattery.setVisibility(View.GONE);
        liLaResultRam.setVisibility(View.GONE);
        reLaRoot.findViewById(R.id.vBlack).setVisibility(View.GONE);
        reLaRoot.findViewById(R.id.vBlackRam).setVisibility(View.GONE);
        reLaRoot.findViewById(R.id.reLaAdditionalAppInfo).setVisibility(View.GONE);
        reLaRoot.findViewById(R.id.reLaAdditionalAppInfoRam).setVisibility(View.GONE);
        reLaRoot.findViewById(R.id.vBlackRam).setTag("");
        reLaRoot.findViewById(R.id.vBlack).setTag("");
        reLaRoot.findViewById(R.id.reLaAdditionalAppInfo).setTag("");
        reLaRoot.findViewById(R.id.reLaAdditionalAppInfoRam).setTag("");
        LinearLayout liLaAllDone = (LinearLayout) reLaRoot.findViewById(R.id.liLaAllDone);
        // This layout may not contain the all-done view, so it is hidden only when found.
        if(liLaAllDone != null) {
            liLaAllDone.setVisibility(View.GONE);
        }
        TextView tvTitle = (TextView) reLaRoot.findViewById(R.id.tvTitle);
        // Title drawables are cleared and the achievement icon hidden here; only type 2 shows the
        // icon again.
        tvTitle.setCompoundDrawables(null, null, null, null);
        ImageView ivAchievementIcon = (ImageView) reLaRoot.findViewById(R.id.ivTitleAchievement);
        ivAchievementIcon.setVisibility(View.GONE);
        // A type outside 0 to 4 leaves every section hidden after the reset.
        if(resultType == 0) {
            ResultScreens.showOneClickResult(context, reLaRoot, info, liLaResultInfoOneTouch);
        } else if (resultType == 2) {
            TextView tv = (TextView) reLaRoot.findViewById(R.id.tvResultRank);
            tvTitle.setPadding(0, -15, 0, 0);
            tvTitle.setTypeface(Typeface.createFromAsset(context.getAssets(),  "fonts/SCRIPTIN.ttf"));
            tvTitle.setTextSize(24);
            // The title copies whatever tvResultRank holds; ResultPanel.showResult writes the rank
            // number and name there.
            tvTitle.setText(tv.getText().toString());
            // Only this branch reads ranking, so it must be non-null for type 2; the other types
            // ignore it.
            ivAchievementIcon.setImageDrawable(ranking.getIcon());
            ivAchievementIcon.setVisibility(View.VISIBLE);
            ViewUtils.animateTitle(context, reLaRoot.findViewById(R.id.tvTitle));
            liLaResultInfoRanking.setVisibility(View.VISIBLE);
            // The panel slides in, as the other results' panels do.
            ViewUtils.animateResultLayout(context, reLaRoot);

        } else if (resultType == 1){
            ResultScreens.showSpaceInfo(reLaRoot, context, info, liLaResultInfoSpace);
        } else if (resultType == 3){
            // Types 3 and 4 set the title font, size and padding here before delegating, while
            // types 0 and 1 leave the title to ResultScreens.
            tvTitle.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            tvTitle.setTextSize(24);
            tvTitle.setPadding(0, 0, 0, 0);
            tvTitle.setText(Html.fromHtml("<u><b>" + context.getString(R.string.battery_info) +"</b><u>"));
            ResultScreens.showCleanedResult(context, reLaRoot, liLaResultInfoBattery);
        } else if (resultType == 4) {
            tvTitle.setTypeface(Typeface.createFromAsset(context.getAssets(),  "fonts/sf.ttf"));
            tvTitle.setTextSize(24);
            tvTitle.setPadding(0,10,0,0);
            tvTitle.setText(context.getString(R.string.running_background_processes));
            ResultScreens.showSpaceResult(context, reLaRoot, liLaResultRam, info);
        }
    }
}
