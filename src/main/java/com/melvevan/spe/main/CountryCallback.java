/*
 * Receives the text returned by MainActivity's country lookup, extracts the country field with
 * parseCountry and stores it under "country" in countryPrefs. A failed parse stores "none", so
 * onCreate runs the lookup again on the next launch.
 */
package com.melvevan.spe.main;

import android.content.SharedPreferences;

import com.melvevan.spe.events.StringCallback;

class CountryCallback implements StringCallback {
    final MainActivity activity;

    CountryCallback(MainActivity _activity) {
      activity = _activity;
    }

    @Override
    public void onResult(String result) {
      SharedPreferences.Editor editor = activity.countryPrefs.edit();
      editor.putString("country", activity.parseCountry(result));
      editor.apply();
    }
  }
