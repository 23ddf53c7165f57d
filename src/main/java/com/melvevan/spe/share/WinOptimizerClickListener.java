/*
 * Click handler that asks its LikeDialog to open the cross-upgrade page. Unlike the sibling
 * listeners, it plays no click animation first.
 */
package com.melvevan.spe.share;

import android.view.View;

class WinOptimizerClickListener implements View.OnClickListener {
    final LikeDialog dialog;

    WinOptimizerClickListener(LikeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.openWinOptimizerPage();
    }
}
