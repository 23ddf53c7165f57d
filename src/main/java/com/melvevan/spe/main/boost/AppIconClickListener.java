/*
 * Handles a tap on one closed-app mini icon. It plays a click animation on the icon and fills the
 * detail panel through ResultScreens.showAppInfo with type 0. It then posts a DelayedOverlayTask
 * 100 ms later, which reads this listener's fields to open the panel as an overlay.
 */
package com.melvevan.spe.main.boost;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melvevan.spe.utils.ViewUtils;

import java.util.ArrayList;

final class AppIconClickListener implements View.OnClickListener {
    final Context context;
    final ImageView iconView;
    final RelativeLayout panel;
    final ApplicationInfo appInfo;
    final ArrayList whitelist;
    final RelativeLayout rootLayout;

    AppIconClickListener(Context context, ImageView imageView, RelativeLayout relativeLayout, ApplicationInfo applicationInfo, ArrayList arrayList, RelativeLayout relativeLayout2) {
        this.context = context;
        this.iconView = imageView;
        this.panel = relativeLayout;
        this.appInfo = applicationInfo;
        this.whitelist = arrayList;
        this.rootLayout = relativeLayout2;
    }

    @Override
    public void onClick(View view) {
        ViewUtils.animateClick(this.context, this.iconView, true);
        // Type 0 routes to OneClickScreen.showAppItem. The whitelist list is handed on so the
        // panel's whitelist button edits the same list object.
        ResultScreens.showAppInfo(this.context, this.panel, this.appInfo, iconView.getDrawable(), 0, null, whitelist);
        // Handler() binds to the looper of the calling thread, here the UI thread running onClick.
        // The short delay lets the click animation start before the overlay appears.
        new Handler().postDelayed(new DelayedOverlayTask(this), 100);
    }
}
