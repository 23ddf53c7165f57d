/*
 * Opens UserSettingsActivity after animating the click, always passing a fixed color extra.
 */
package com.melvevan.spe.main;

import android.content.Intent;
import android.view.View;

import com.melvevan.spe.utils.ViewUtils;

class SettingsClickListener implements View.OnClickListener {
      final MainActivity activity;

      SettingsClickListener(MainActivity _activity) {
        activity = _activity;
      }

      @Override
      public void onClick(View v) {
        ViewUtils.animateClick(activity.context, v, true);
        Intent intent = new Intent(activity.getSelf(), UserSettingsActivity.class);
        // UserSettingsActivity reads this extra for its status-bar color, and its buttons forward
        // it to the screens they open.
        intent.putExtra("com.example.droid.optimizer.color", 0xFF00ACC1);
        activity.startActivity(intent);
      }
    }
