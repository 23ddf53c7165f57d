package com.melvevan.spe.share;

import android.view.View;

import com.melvevan.spe.utils.ViewUtils;

/**
 * Click handler for a LikeDialog row: it plays the click animation, then asks the dialog to send a
 * plain-text share intent with the app's store link. It relies on dialog.context being set in
 * onCreate.
 */
class RecommendClickListener implements View.OnClickListener {
    final LikeDialog dialog;
    RecommendClickListener(LikeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ViewUtils.animateClick(this.dialog.context, view, true);
        this.dialog.shareApp();
    }
}
