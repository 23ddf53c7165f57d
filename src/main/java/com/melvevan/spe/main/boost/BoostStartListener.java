/*
 * Handles a tap on a single app's icon: it fills the overlay with that app's details through
 * ResultScreens.showAppInfo, plays the click animation on the icon, and 300 ms later posts
 * OverlayRevealRunnable, which dims the screen, shows the overlay and wires the dismiss tap. The
 * fields are package-visible because OverlayRevealRunnable and OverlayDismissListener read them
 * through the source reference.
 */
package com.melvevan.spe.main.boost;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melvevan.spe.utils.ViewUtils;

import java.util.ArrayList;

final class BoostStartListener implements View.OnClickListener {
    final Context context;
    final RelativeLayout overlay;
    final ApplicationInfo appInfo;
    final Drawable icon;
    final ImageView iconView;
    final ArrayList appList;
    final RelativeLayout rootLayout;

    BoostStartListener(Context c, RelativeLayout o, ApplicationInfo info, Drawable d, ImageView iv, ArrayList list, RelativeLayout root) {
        this.context = c;
        this.overlay = o;
        this.appInfo = info;
        this.icon = d;
        this.iconView = iv;
        this.appList = list;
        this.rootLayout = root;
    }

    @Override
    public void onClick(View v) {
        ResultScreens.showAppInfo(this.context, this.overlay, this.appInfo, this.icon, 1, this.iconView, this.appList);
        ViewUtils.animateClick(this.context, this.iconView, true);
        new Handler().postDelayed(new OverlayRevealRunnable(this), 300L);
    }
}
