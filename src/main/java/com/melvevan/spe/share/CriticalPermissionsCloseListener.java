/*
 * Closes a CriticalPermissionsDialog on click by calling the dialog's onBackPressed, the same path
 * the back key takes.
 */
package com.melvevan.spe.share;

import android.view.View;

class CriticalPermissionsCloseListener implements View.OnClickListener {
    final CriticalPermissionsDialog dialog;

    CriticalPermissionsCloseListener(CriticalPermissionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.onBackPressed();
    }
}
