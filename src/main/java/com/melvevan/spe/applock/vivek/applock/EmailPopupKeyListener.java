/*
 * Makes the Enter key in the email popup hide the soft keyboard and save the typed address through
 * the popup.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.app.Service;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class EmailPopupKeyListener implements View.OnKeyListener {

    final EmailPopup popup;

    EmailPopupKeyListener(EmailPopup emailPopup) {
        this.popup = emailPopup;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {

        boolean handled = false;

        // Only the key-down of Enter acts, so its key-up does not save a second time. Returning
        // true consumes Enter, and all other keys pass through to the field.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER){

            InputMethodManager imm = (InputMethodManager) this.popup.getSystemService(Service.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.popup.emailField.getApplicationWindowToken(), 0);
            this.popup.saveEmail();
            handled = true;
        }
        return handled;
    }
}
