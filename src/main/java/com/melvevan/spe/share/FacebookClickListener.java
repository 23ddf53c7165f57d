/*
 * Click handler for a LikeDialog row: it plays the click animation, then has the dialog open its
 * social page in a browser. It reads dialog.context, which LikeDialog sets only in onCreate.
 */
package com.melvevan.spe.share;

import android.view.View;

import com.melvevan.spe.utils.ViewUtils;

class FacebookClickListener implements View.OnClickListener {
    final LikeDialog dialog;

    FacebookClickListener(LikeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ViewUtils.animateClick(this.dialog.context, view, true);
        this.dialog.openFacebook();
    }
}
