package com.melvevan.spe.share;

import android.content.DialogInterface;

/**
 * Just a listener, which closes the dialog if the button has been clicked.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {

    /**
     * Unlike dismiss, cancel also fires any cancel listener on the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel the dialog
        dialog.cancel();
    }
}
