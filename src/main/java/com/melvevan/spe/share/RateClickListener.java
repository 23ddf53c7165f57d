package com.melvevan.spe.share;

import android.view.View;

import com.melvevan.spe.utils.ViewUtils;

/**
 * Click handler for a LikeDialog row: it plays the click animation, then asks the dialog to open
 * the store page for rating this app. It relies on dialog.context being set in onCreate.
 */
class RateClickListener implements View.OnClickListener {
    final LikeDialog dialog;
    RateClickListener(LikeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ViewUtils.animateClick(this.dialog.context, view, true);
        this.dialog.rateApp();
    }
}
