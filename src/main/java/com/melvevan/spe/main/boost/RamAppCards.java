/*
 * showClosedApps empties both rows, then puts each app of the result in a row according to whether
 * its package belongs to a process of service importance or higher. Each icon gets a listener that
 * opens the shared card. The method then wires the card's close button and the boost-all button
 * and animates the layout in. runningProcesses builds that package set from ActivityManager, and
 * bindAppCard passes straight through to OneClickScreen.showAppItem.
 */
package com.melvevan.spe.main.boost;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvevan.spe.R;
import com.melvevan.spe.data.AppDataManager;
import com.melvevan.spe.utils.MiscUtils;
import com.melvevan.spe.utils.ViewUtils;
import com.melvevan.spe.views.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The running-apps result: the apps in two rows, those with a running process (a service or more
 * in the foreground) and the cached rest; a tap on an icon opens its card, "boost all" closes them.
 */
public class RamAppCards {

    /** An app's card in the running-apps result: the same details as the one-click card. */
    public static void bindAppCard(Context context, RelativeLayout panel, ApplicationInfo appInfo, Drawable appIcon, int type, ImageView icon, ArrayList whitelist, HashMap stoppedApps) {
        OneClickScreen.showAppItem(context, panel, appInfo, appIcon, type, icon, whitelist, stoppedApps);
    }

    public static void showClosedApps(Context context, RelativeLayout root, LinearLayout gradient, ResultData resultData) {
        FlowLayout runningFlow = (FlowLayout) root.findViewById(R.id.flLaRunningApps);
        FlowLayout cachedFlow = (FlowLayout) root.findViewById(R.id.flLaCachedApps);
        RelativeLayout card = (RelativeLayout) root.findViewById(R.id.reLaAdditionalAppInfoRam);
        LinearLayout infoBar = (LinearLayout) root.findViewById(R.id.liLaBoostInfo);
        // Cleared first so that a repeated call does not append a second set of icons.
        runningFlow.removeAllViews();
        cachedFlow.removeAllViews();
        infoBar.setVisibility(View.GONE);

        // Read once and shared by every icon's listener.
        ArrayList whitelist = AppDataManager.readWhitelist(context);
        HashSet<String> running = runningProcesses(context);
        // Icons are 34 dp square, for example 68 px at density 2.
        int iconSize = (int) MiscUtils.dpToPx(context, 34);
        for (Object object : resultData.apps) {
            ApplicationInfo app = (ApplicationInfo) object;
            Drawable appIcon = app.loadIcon(context.getPackageManager());
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(appIcon);
            iconView.setTag(app.packageName);
            iconView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
            // Each icon gets its own listener holding the app, its icon and the shared card. The
            // next line puts the icon in the running row only when its package is in the set, and
            // in the cached row otherwise.
            iconView.setOnClickListener(new BoostStartListener(context, card, app, appIcon, iconView, whitelist, root));
            (running.contains(app.packageName) ? runningFlow : cachedFlow).addView(iconView);
        }
        card.findViewById(R.id.btnCloseAppInfos).setOnClickListener(new OverlayCloseListener(context, root, card));
        View boostAll = root.findViewById(R.id.btnBoostAll);
        boostAll.setVisibility(View.VISIBLE);
        boostAll.setOnClickListener(new BoostAllListener(context, runningFlow, cachedFlow, root, infoBar,
                (TextView) root.findViewById(R.id.tvBoostInfo)));

        ViewUtils.animateResultLayout(context, root);
        gradient.setVisibility(View.VISIBLE);
    }

    private static HashSet<String> runningProcesses(Context context) {
        HashSet<String> result = new HashSet<>();
        List<ActivityManager.RunningAppProcessInfo> processes =
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        // When the platform returns null, the set stays empty and every app goes to the cached
        // row.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Lower importance values mean more important processes, so this test keeps
                // processes at service importance or higher and skips cached and empty ones.
                if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE && process.pkgList != null) {
                    for (String pkg : process.pkgList) {
                        result.add(pkg);
                    }
                }
            }
        }
        return result;
    }
}
