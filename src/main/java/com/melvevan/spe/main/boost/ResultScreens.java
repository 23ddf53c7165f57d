/*
 * Entry points for the boost result screens. Most methods forward to OneClickScreen, RamAppCards
 * or BatteryCard, and showAppInfo picks the detail layout by type. showSpaceInfo itself fills the
 * storage page: it converts the byte counts in ResultData to MB, writes the total and free labels,
 * computes free percentages and posts a ResultAnimationTask. That task draws the charts and,
 * through SlideInTask, slides the used-space bar. removeDuplicateApps deduplicates a list in place
 * for OneClickScreen.
 */
package com.melvevan.spe.main.boost;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvevan.spe.R;
import com.melvevan.spe.data.AppListStore;
import com.melvevan.spe.utils.StorageUtils;
import com.melvevan.spe.utils.ViewUtils;
import com.melvevan.spe.views.RoundInfoView3;
import com.melvevan.spe.views.RoundInfoView4;

import java.util.ArrayList;
import java.util.HashMap;

public class ResultScreens {

    /**
     * Loads the stop-count map fresh on each call so the package label shows the counts last saved
     * by showClosedAppIcons.
     */
    public static void showAppInfo(final Context context, RelativeLayout panel, ApplicationInfo info, Drawable icon, int type, ImageView closedAppIcon, ArrayList whitelist) {
        HashMap stoppedApps = AppListStore.loadStoppedApps(context);
        // Type 0 selects the one-click layout; every other value goes to RamAppCards.
        if (type == 0) {
            OneClickScreen.showAppItem(context, panel, info, icon, type, closedAppIcon, whitelist, stoppedApps);
        } else {
            RamAppCards.bindAppCard(context, panel, info, icon, type, closedAppIcon, whitelist, stoppedApps);
        }
    }

    /**
     * Initialises the battery card on the root layout, then animates the result layout in and
     * shows the gradient panel.
     */
    public static void showCleanedResult(Context context, RelativeLayout rootLayout, LinearLayout gradientPanel) {
        new BatteryCard().init(context, rootLayout);
        ViewUtils.animateResultLayout(context, rootLayout);
        gradientPanel.setVisibility(View.VISIBLE);
    }

    public static void showSpaceResult(Context context, RelativeLayout resultRelativeLayout, LinearLayout gradientLinearLayout, ResultData resultData) {
        RamAppCards.showClosedApps(context, resultRelativeLayout, gradientLinearLayout, resultData);
    }

    public static void showOneClickResult(Context context, RelativeLayout resultRelativeLayout, ResultData resultData, LinearLayout gradientLinearLayout) {
        OneClickScreen.showOneClickSummary(context, resultRelativeLayout, resultData, gradientLinearLayout);
    }

    public static void showClosedApps(Context context, RelativeLayout resultRelativeLayout, ArrayList cachedSpacedAppList) {
        OneClickScreen.showClosedAppIcons(context, resultRelativeLayout, cachedSpacedAppList);
    }

    ///////////
    /// This methode shows the result page in the frontside.
    ///////////
    public static void showSpaceInfo(RelativeLayout resultRelativeLayout, final Context context, ResultData resultData, LinearLayout gradientLinearLayout) {

        //Var
        final RoundInfoView4 infoViewInternal = ((RoundInfoView4) resultRelativeLayout.findViewById(R.id.infoViewInternal));
        // The two ring charts are of different view classes, external and internal, and are passed
        // to ResultAnimationTask separately.
        final RoundInfoView3 infoViewExternal = ((RoundInfoView3) resultRelativeLayout.findViewById(R.id.infoViewExternal));
        final TextView tvExternal = (TextView) resultRelativeLayout.findViewById(R.id.tvExternal);
        final TextView tvInternal = (TextView) resultRelativeLayout.findViewById(R.id.tvInternal);
        TextView tvTotalExternalSpace = (TextView) resultRelativeLayout.findViewById(R.id.tvResultSpaceTotalExternal);
        TextView tvFreeExternalSpace = (TextView) resultRelativeLayout.findViewById(R.id.tvResultSpaceFreeExternal);
        TextView tvTotalInternalSpace = (TextView) resultRelativeLayout.findViewById(R.id.tvResultSpaceTotalInternal);
        TextView tvFreeInternalSpace = (TextView) resultRelativeLayout.findViewById(R.id.tvResultSpaceFreeInternal);
        final LinearLayout liLaExternal = (LinearLayout) resultRelativeLayout.findViewById(R.id.liLaExternal);
        final LinearLayout liLaInternal = (LinearLayout) resultRelativeLayout.findViewById(R.id.liLaInternalSpacePanel);
        final View vTotalUsedSpace = resultRelativeLayout.findViewById(R.id.vTotalUsedSpace);
        final View vTotalUsedSpaceBackground = resultRelativeLayout.findViewById(R.id.vTotalUsedSpaceBackground);
        // The bar container is hidden on this page.
        resultRelativeLayout.findViewById(R.id.reLaBar).setVisibility(View.GONE);

        final View dividerhv = resultRelativeLayout.findViewById(R.id.dividerhv);

        // Here the ResultData fields carry storage byte counts: batteryTime is free internal,
        // ramSize is total internal, cacheSize is free external and spaceSize is total external.
        // Dividing by 1024 twice gives MB, for example 2147483648 bytes becomes 2048.
        double freeInternalSpaceMB = resultData.batteryTime / 1024 / 1024;
        double totalInternalSpaceMB = resultData.ramSize / 1024 / 1024;
        double freeExternalSpaceMB = resultData.cacheSize / 1024 / 1024;
        double totalExternalSpaceMB = resultData.spaceSize / 1024 / 1024;

        Log.e("Internal Total  ", " " + totalInternalSpaceMB);
        Log.e("Internal Freed  ", " " + freeInternalSpaceMB);

        Log.e("SD Total  ", " " + totalExternalSpaceMB);
        Log.e("SD Freed  ", " " + freeExternalSpaceMB);

        //The free space on the internal & External Storage.
        String totalFreeSpaceString = StorageUtils.formatBytes(resultData.batteryTime + resultData.cacheSize);

        //////////
        //Hide the used memory storage view but it is still calculated.
        vTotalUsedSpace.setVisibility(View.INVISIBLE);

        // These sums feed SlideInTask, which sizes the bar by freeSpaceSum / totalSpaceSum.
        double totalSpaceSum = (totalExternalSpaceMB + totalInternalSpaceMB);
        double freeSpaceSum = (freeExternalSpaceMB + freeInternalSpaceMB);

        //////////
        TextView totalFree = ((TextView) resultRelativeLayout.findViewById(R.id.tvTotalFree));
        // The total-free label starts hidden; SlideInTask makes it visible and animates it in.
        totalFree.setVisibility(View.GONE);
        // Each label is a string resource followed by the formatted byte count. The free-space
        // labels reuse the internal_s resource for both storages.
        tvTotalInternalSpace.setText(context.getString(R.string.total_mem)
                + StorageUtils.formatBytes(resultData.ramSize));

        tvFreeInternalSpace.setText(context.getString(R.string.internal_s)
                + StorageUtils.formatBytes(resultData.batteryTime));
        tvTotalExternalSpace.setText(context.getString(R.string.total_mem)
                + StorageUtils.formatBytes(resultData.spaceSize));
        tvFreeExternalSpace.setText(context.getString(R.string.internal_s)
                + StorageUtils.formatBytes(resultData.cacheSize));

        // Free share in percent, for example 8000 MB free of 32000 MB gives 25. A zero total gives
        // a non-finite value, which ResultAnimationTask never uses because it checks the total
        // first.
        double internalSpacePercent = freeInternalSpaceMB * 100 / (double) totalInternalSpaceMB;
        final double externalSpacePercent = freeExternalSpaceMB * 100 / (double) totalExternalSpaceMB;

        //Storage total free
        totalFree.setText(context.getString(R.string.total_free) + ": " + totalFreeSpaceString);

        //Move the used space by the type of the the free memory in the store
        if (vTotalUsedSpace.getTag() != null) {
            // A non-null tag means SlideInTask moved the bar on an earlier showing. A
            // zero-duration, fill-after animation snaps it fully left so the later slide starts
            // from the same place as on the first showing.
            TranslateAnimation startAnimation;
            startAnimation = new TranslateAnimation(0, -vTotalUsedSpaceBackground.getWidth(), 0, 0);
            startAnimation.setInterpolator(new DecelerateInterpolator());
            startAnimation.setDuration(0);
            startAnimation.setFillAfter(true);
            vTotalUsedSpace.startAnimation(startAnimation);
        }
        // Played by ResultAnimationTask only on a first showing. The width is read now, so it is 0
        // if the background has not been laid out yet.
        final TranslateAnimation usedSpaceAnimation = new TranslateAnimation(0, -vTotalUsedSpaceBackground.getWidth(), 0, 0);
        usedSpaceAnimation.setInterpolator(new DecelerateInterpolator());
        usedSpaceAnimation.setDuration(500);
        usedSpaceAnimation.setFillAfter(true);

        //Only one of the storages is present
        if (totalInternalSpaceMB == 0 || totalExternalSpaceMB == 0)
            ((LinearLayout) resultRelativeLayout.findViewById(R.id.liLaInternalAndExternal)).setWeightSum(0.8f);
        else//Space has External and Internal
            ((LinearLayout) resultRelativeLayout.findViewById(R.id.liLaInternalAndExternal)).setWeightSum(1f);

        // Both charts are made visible here; ResultAnimationTask later hides the panel of any
        // storage with a zero total.
        infoViewExternal.setVisibility(View.VISIBLE);
        infoViewInternal.setVisibility(View.VISIBLE);

        // The 200 ms delay gives the charts time to be measured, since the task reads their
        // heights.
        new Handler().postDelayed(new ResultAnimationTask(vTotalUsedSpace, usedSpaceAnimation, totalExternalSpaceMB,
                infoViewExternal, externalSpacePercent, tvExternal, tvFreeExternalSpace, infoViewInternal, liLaExternal,
                dividerhv, totalInternalSpaceMB, internalSpacePercent, tvInternal, tvFreeInternalSpace, liLaInternal,
                vTotalUsedSpaceBackground, freeSpaceSum, totalSpaceSum, totalFree, context), 200);

        //Set custom big font for the title
        Typeface customFont = Typeface.createFromAsset(context.getAssets(), "fonts/digital.ttf");
        ((TextView) resultRelativeLayout.findViewById(R.id.tvTitle)).setTypeface(customFont);
        ((TextView) resultRelativeLayout.findViewById(R.id.tvTitle)).setTextSize(45.0f);
        ((TextView) resultRelativeLayout.findViewById(R.id.tvTitle)).setPadding(0,0,0,0);
        ((TextView) resultRelativeLayout.findViewById(R.id.tvTitle)).setText("Space");


        // The title is set before the layout is animated in, so it appears already styled.
        ViewUtils.animateResultLayout(context, resultRelativeLayout);
        gradientLinearLayout.setVisibility(View.VISIBLE);


    }

    /**
     * Keeps the first occurrence of each element, compared by equals, in the given list. The
     * contains check makes this quadratic in the list size.
     */
    public static void removeDuplicateApps(ArrayList closedSystemAppList) {
        // Elements are rebuilt into a temporary list so the original list is not changed while it
        // is being iterated.
        ArrayList tmpList = new ArrayList();
        for (Object obj : closedSystemAppList) {
            if (!tmpList.contains(obj))
                tmpList.add(obj);
        }
        // The original list object is refilled rather than replaced, so callers holding it see the
        // deduplicated contents.
        closedSystemAppList.clear();
        closedSystemAppList.addAll(tmpList);
    }

}
