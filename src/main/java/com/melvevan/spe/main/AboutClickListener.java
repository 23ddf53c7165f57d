/*
 * Click handler for the main screen's logo that opens MainFragmentAbout with an explicit intent
 * started from the stored MainActivity.
 */
package com.melvevan.spe.main;

import android.content.Intent;
import android.view.View;

import com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.MainFragmentAbout;

class AboutClickListener implements View.OnClickListener {
      final MainActivity activity;

      AboutClickListener(MainActivity _activity) {
        activity = _activity;
      }

      @Override
      public void onClick(View v) {
        activity.startActivity(new Intent(activity, MainFragmentAbout.class));
      }
    }
