/*
 * Click handler for the main screen's info button that plays the click animation on the pressed
 * view, then shows the about dialog for the MainActivity.
 */
package com.melvevan.spe.main;

import android.view.View;

import com.melvevan.spe.share.AboutDialogs;
import com.melvevan.spe.utils.ViewUtils;

class InfoClickListener implements View.OnClickListener {
    final MainActivity activity;

    InfoClickListener(MainActivity _activity) {
      activity = _activity;
    }

    @Override
    public void onClick(View v) {
      ViewUtils.animateClick(activity.context, v, true);
      AboutDialogs.showAbout(activity.getSelf());
    }
  }
