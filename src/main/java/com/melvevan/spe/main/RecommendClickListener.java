/*
 * Click handler for the recommend button that animates the press, shows a LikeDialog and then sets
 * that dialog's left icon to this app's icon.
 */
package com.melvevan.spe.main;

import android.view.View;
import android.view.Window;

import com.melvevan.spe.share.LikeDialog;
import com.melvevan.spe.utils.AppInfo;
import com.melvevan.spe.utils.ViewUtils;

class RecommendClickListener implements View.OnClickListener {
    final MainActivity activity;

    RecommendClickListener(MainActivity _activity) {
      activity = _activity;
    }

    @Override
    public void onClick(View v) {
      ViewUtils.animateClick(activity.context, v, true);
      LikeDialog dialog = new LikeDialog(activity.context);
      dialog.show();
      // The icon resource is resolved from the app id that AppInfo reports for the activity's
      // context.
      dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
          AppInfo.getAppIcon(AppInfo.getAppId(activity.context)));

    }
  }
