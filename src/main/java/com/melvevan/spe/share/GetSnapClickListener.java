/*
 * Click handler for a LikeDialog button: it plays the click animation, then has the dialog open a
 * store listing. It depends on dialog.context, which is set in LikeDialog.onCreate.
 */
package com.melvevan.spe.share;

import android.view.View;

import com.melvevan.spe.utils.ViewUtils;

class GetSnapClickListener implements View.OnClickListener {
    final LikeDialog dialog;

    GetSnapClickListener(LikeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ViewUtils.animateClick(this.dialog.context, view, true);
        this.dialog.openSnapOnStore();
    }
}
