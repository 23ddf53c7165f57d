/*
 * Plays the entrance animation on the main screen's ivLogo view. MainActivity.onCreate posts it
 * 500 ms after the layout is set.
 */
package com.melvevan.spe.main;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.ViewUtils;

class LogoRunnable implements Runnable {
    final MainActivity activity;

    LogoRunnable(MainActivity _activity) {
      activity = _activity;
    }

    @Override
    public void run() {
      ViewUtils.animateIn(activity.context, activity.findViewById(R.id.ivLogo), true);
    }
  }
