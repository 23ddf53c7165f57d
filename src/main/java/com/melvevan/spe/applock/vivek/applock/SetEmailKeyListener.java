/*
 * Makes the Enter key on the set-email screen hide the soft keyboard and then save the address and
 * move on through saveEmailAndContinue().
 */
package com.melvevan.spe.applock.vivek.applock;

import android.app.Service;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SetEmailKeyListener implements View.OnKeyListener {

    final SetEmail activity;

    SetEmailKeyListener(SetEmail setEmail) {
        this.activity = setEmail;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        boolean handled = false;

        // Acting only on key-down keeps one press from saving twice. Returning true consumes
        // Enter, while other keys reach the field unchanged.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER){

            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Service.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.activity.emailField.getApplicationWindowToken(), 0);
            this.activity.saveEmailAndContinue();
            handled = true;
        }
        return handled;
    }
}
