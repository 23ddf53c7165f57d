/*
 * Fills the one-click speed-up result screen. showOneClickSummary writes the freed RAM and cache
 * labels, chooses between the all-done view and the closed-apps area, and wires the share button.
 * The closed-apps area is built through ResultScreens.showClosedApps into showClosedAppIcons,
 * which makes a tappable mini icon per closed app, places system apps and user apps in separate
 * rows, and records per-package stop counts. Tapping an icon leads through AppIconClickListener
 * and ResultScreens.showAppInfo to showAppItem, which fills the detail panel for that app.
 */
package com.melvevan.spe.main.boost;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvevan.spe.R;
import com.melvevan.spe.data.AppDataManager;
import com.melvevan.spe.data.AppListStore;
import com.melvevan.spe.utils.AppListHelper;
import com.melvevan.spe.utils.MiscUtils;
import com.melvevan.spe.utils.ViewUtils;
import com.melvevan.spe.views.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class OneClickScreen {

    /**
     * Fills the shared detail panel for one app: icon, label, package name with its stop count,
     * and an add-to-whitelist button. type and icon are accepted but not read here.
     */
    public static void showAppItem(final Context context, RelativeLayout rootPanel, ApplicationInfo appInfo, Drawable appIcon, int type, ImageView icon, ArrayList whitelist, HashMap stoppedApps) {
        // The panel is reused for every tapped icon, so the whitelist label and drawable are reset
        // each time. Otherwise an earlier "on whitelist" state from WhitelistClickListener would
        // carry over to the next app.
        final TextView textView = (TextView) rootPanel.findViewById(R.id.tvAddToWhitelist);

        Drawable whitelistDrawable = context.getResources().getDrawable(R.drawable.ic_whitelist_add);
        textView.setPadding(20, 0, 0, 0);
        textView.setCompoundDrawablesWithIntrinsicBounds(whitelistDrawable, null, null, null);
        textView.setText(context.getString(R.string.add_to_whitelist));

        //App Icon
        ImageView ivTitleAppIcon = (ImageView) rootPanel.findViewById(R.id.ivTitleAppIcon);
        ivTitleAppIcon.setImageDrawable(appIcon);
        //App Name
        TextView tvAppName = (TextView) rootPanel.findViewById(R.id.tvAppName);
        tvAppName.setText(context.getPackageManager().getApplicationLabel(appInfo));
        //App Package Name
        TextView tvPackageName = (TextView) rootPanel.findViewById(R.id.tvPackageName);
        // The count comes from the map just loaded in ResultScreens.showAppInfo. Since
        // showClosedAppIcons increments and saves it for every listed app, an app stopped in three
        // runs shows as "(3x )".
        tvPackageName.setText(appInfo.packageName + " (" + AppListStore.getCount(stoppedApps, appInfo.packageName) + "x )");

        // A new listener replaces the previous one, binding the button to this app and the shared
        // whitelist list.
        rootPanel.findViewById(R.id.tvAddToWhitelist).setOnClickListener(new WhitelistClickListener(whitelist, appInfo, context));
    }

    /**
     * Requires resultData.sizeLabel to be non-empty, since its first character is tested with
     * charAt(0), which throws on an empty string.
     */
    public static void showOneClickSummary(Context context, RelativeLayout resultRelativeLayout, ResultData resultData, LinearLayout gradientLinearLayout) {
        //Set main title string
        ((TextView) resultRelativeLayout.findViewById(R.id.tvTitle)).setText(context.getString(R.string.one_click_speed_up));

        ///////////////////////
        //Var//
        final TextView tvClosedAppsCount = (TextView) resultRelativeLayout.findViewById(R.id.tvClosedAppsCount);
        final TextView tvClosedAppsCountText = (TextView) resultRelativeLayout.findViewById(R.id.tvClosedAppsCountText);
        final TextView tvNewFreeRAM = (TextView) resultRelativeLayout.findViewById(R.id.tvNewFreeMemory);
        // This looks up the same id as tvClosedAppsCountText, so both variables name one view.
        final TextView tvClosedAppInfo = (TextView) resultRelativeLayout.findViewById(R.id.tvClosedAppsCountText);
        final TextView tvFreedCache = (TextView) resultRelativeLayout.findViewById(R.id.tvFreedCache);
        final TextView tvFreedCacheText = ((TextView) resultRelativeLayout.findViewById(R.id.tvFreedCacheText));

        final LinearLayout liLaHoriScrollviews = (LinearLayout) resultRelativeLayout.findViewById(R.id.liLaHoriScrollviews);
        ImageButton btnShare = (ImageButton) resultRelativeLayout.findViewById(R.id.btnShareOneTouch);
        /////////////////////////

        //////////
        //New free RAM
        tvNewFreeRAM.setText(resultData.ramLabel);
        //Freed cache
        if (resultData.sizeLabel.charAt(0) == '0') {
            // Only the first character is tested. A label beginning with '0' hides the freed-cache
            // row, and any other label shows it with the text.
            tvFreedCacheText.setVisibility(View.GONE);
            tvFreedCache.setVisibility(View.GONE);

        } else {
            tvFreedCacheText.setVisibility(View.VISIBLE);
            tvFreedCache.setVisibility(View.VISIBLE);

            ((TextView) tvFreedCache).setText(resultData.sizeLabel);
        }

        // This hides the closed-apps caption. showClosedAppIcons sets it visible again when icons
        // are built.
        tvClosedAppInfo.setVisibility(View.GONE);
        //////////

        ViewUtils.animateResultLayout(context, resultRelativeLayout);
        gradientLinearLayout.setVisibility(View.VISIBLE);

        //Page has no icons to show
        if (resultData.apps.size() < 1) {
            // The share button is shown only when at least one closed app is listed.
            btnShare.setVisibility(View.GONE);
        } else {//Page has icons
            btnShare.setVisibility(View.VISIBLE);
        }

        //Set the icons up on the summary page
        if (resultData.apps.size() == 0 && resultData.sizeLabel.charAt(0) == '0' && resultData.loaded == false) {
            // The all-done view needs all three conditions: no apps, a cache label starting with
            // '0', and loaded false. If any one fails, the closed-apps area is built, even when it
            // ends up with no icons.
            setAllDoneVisible(context, resultRelativeLayout, true);
            liLaHoriScrollviews.setVisibility(View.GONE);
            tvClosedAppsCountText.setVisibility(View.GONE);
            tvClosedAppsCount.setVisibility(View.GONE);
        } else {
            setAllDoneVisible(context, resultRelativeLayout, false);
            liLaHoriScrollviews.setVisibility(View.VISIBLE);
            // Builds the icon rows, which also increments and saves the stop counts for every
            // listed app.
            ResultScreens.showClosedApps(context, resultRelativeLayout, resultData.apps);
        }

        //Share button
        btnShare.setOnClickListener(new DialogClickListener(context, resultData));
    }

    /**
     * Rebuilds both icon rows from apps, deduplicating the list in place first. The closed count
     * shows the number of icons added, which excludes apps whose icon failed to load. Each row and
     * its label are hidden when it ends up empty.
     */
    public static void showClosedAppIcons(Context context, RelativeLayout panel, ArrayList apps) {
        FlowLayout top = (FlowLayout) panel.findViewById(R.id.flLaClosedSystemAppsIcons);
        FlowLayout bottom = (FlowLayout) panel.findViewById(R.id.flLaClosedUserAppsIcons);

        // Clearing first keeps icons from an earlier call from piling up when the screen is shown
        // again.
        top.removeAllViews();
        bottom.removeAllViews();

        // One LayoutParams object is shared by every icon. Its 100×100 size is overwritten below
        // with 34 dp, so writing height and width changes the same object for all icons.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, 100);
        layoutParams.setMargins(8, 5, 8, 10);
        // The stop-count map is loaded once, updated in the loop and saved once after it.
        HashMap stoppedApps = AppListStore.loadStoppedApps(context);

        final RelativeLayout reLaAdditionalInfos = (RelativeLayout) panel.findViewById(R.id.reLaAdditionalAppInfo);
        ImageButton btnCloseAppInfos = (ImageButton) panel.findViewById(R.id.btnCloseAppInfos);

        int miniIconSize = (int) MiscUtils.dpToPx(context, 34);
        ArrayList whitelist = AppDataManager.readWhitelist(context);

        int currentCount = 0;
        int paddingPixel = (int) MiscUtils.dpToPx(context, 3);

        // Removing duplicates in place changes the caller's list too, and keeps one icon and one
        // count increment per app.
        ResultScreens.removeDuplicateApps(apps);
        for (Object object : apps) {
            // The count is incremented before the null-icon check, so an app that gets no icon is
            // still counted as stopped.
            AppListStore.incrementCount(stoppedApps, ((ApplicationInfo) object).packageName);
            ImageView imageView = new ImageView(context);
            Drawable icon = ((ApplicationInfo) object).loadIcon(context.getPackageManager());
            if (icon == null)
                continue;
            imageView.setImageDrawable(icon);
            imageView.setLayoutParams(layoutParams);
            imageView.getLayoutParams().height = miniIconSize;
            imageView.getLayoutParams().width = miniIconSize;
            // With 3 dp of padding the top gets half of it. Integer division turns, for example, 9
            // px into 4 px.
            imageView.setPadding(paddingPixel, paddingPixel / 2, paddingPixel, 0);

            //Show the App infos of the clicked mini icon.
            imageView.setOnClickListener(new AppIconClickListener(context, imageView, reLaAdditionalInfos, (ApplicationInfo) object, whitelist, panel));
            // The backdrop and close-button listeners do not depend on the app, so setting them
            // inside the loop just re-sets the same behaviour. They are set only when at least one
            // icon is processed.
            panel.findViewById(R.id.vBlack).setOnClickListener(new OverlayOpenClickListener(context, panel, reLaAdditionalInfos));
            if (AppListHelper.isSystemApp((ApplicationInfo) object)) {
                top.addView(imageView);
            } else {
                bottom.addView(imageView);
            }

            imageView.requestLayout();
            ++currentCount;
            btnCloseAppInfos.setOnClickListener(new OverlayCloseClickListener(context, panel, reLaAdditionalInfos));
        }
        AppListStore.saveStoppedApps(stoppedApps, context);
        // The count shown is currentCount, the icons actually added. For example, 5 apps with one
        // null icon show 4.
        panel.findViewById(R.id.tvClosedAppsCountText).setVisibility(View.VISIBLE);
        panel.findViewById(R.id.tvClosedAppsCount).setVisibility(View.VISIBLE);
        ((TextView) panel.findViewById(R.id.tvClosedAppsCount)).setText(currentCount + "");
        // An empty user-app row and its label are hidden so no empty section appears.
        if (bottom.getChildCount() == 0) {
            bottom.setVisibility(View.GONE);
            panel.findViewById(R.id.tvClosedUserAppsLabel).setVisibility(View.GONE);
        } else {
            bottom.setVisibility(View.VISIBLE);
            panel.findViewById(R.id.tvClosedUserAppsLabel).setVisibility(View.VISIBLE);
        }
        if (top.getChildCount() == 0) {
            panel.findViewById(R.id.tvClosedSystemAppsLabel).setVisibility(View.GONE);
            top.setVisibility(View.GONE);
        } else {
            panel.findViewById(R.id.tvClosedSystemAppsLabel).setVisibility(View.VISIBLE);
            top.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches between the all-done message and the details block; exactly one of the two is
     * visible after each call.
     */
    public static void setAllDoneVisible(Context context, RelativeLayout resultRelativeLayout, boolean AllDone) {
        LinearLayout liLaAllDone = (LinearLayout) resultRelativeLayout.findViewById(R.id.liLaAllDone);
        RelativeLayout reLaResultInfoDetails = (RelativeLayout) resultRelativeLayout.findViewById(R.id.reLaResultInfoOneTouchDetails);

        if (AllDone == true) {
            liLaAllDone.setVisibility(View.VISIBLE);
            reLaResultInfoDetails.setVisibility(View.GONE);
        } else {
            liLaAllDone.setVisibility(View.GONE);
            reLaResultInfoDetails.setVisibility(View.VISIBLE);
        }
    }
}
