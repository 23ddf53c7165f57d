/*
 * Takes the package id from AppInfo and passes it to MiscUtils.openPlayStore, then dismisses the
 * activity's rateDialog so the prompt closes while the store opens.
 */
package com.melvevan.spe.main;

import android.view.View;

import com.melvevan.spe.utils.AppInfo;
import com.melvevan.spe.utils.MiscUtils;

/**
 * Yes on the rating prompt: opens this app's store page, then closes the prompt.
 */
class RateClickListener implements View.OnClickListener {
    final MainActivity activity;

    RateClickListener(MainActivity _activity) {
      activity = _activity;
    }

    @Override
    public void onClick(View v) {
      MiscUtils.openPlayStore(activity, AppInfo.getAppId(activity));
      activity.rateDialog.dismiss();
    }
  }
