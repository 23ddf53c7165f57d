/*
 * Negative-button handler of the rating dialog; it dismisses MainActivity.rateDialog, which
 * onCreate builds before it attaches this listener.
 */
package com.melvevan.spe.main;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final MainActivity activity;

    DismissClickListener(MainActivity _activity) {
      activity = _activity;
    }

    @Override
    public void onClick(View v) {
      activity.rateDialog.dismiss();
    }
  }
