package com.melvevan.spe.booster.appboost.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The dialog that m builds: a title, a text and up to three buttons, each of which closes it and
 * tells the callback.
 */
public class h extends AlertDialog implements DialogInterface.OnClickListener {

    n callback;

    h(Context context) {
        super(context);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback == null)
            return;
        if (which == BUTTON_POSITIVE)
            callback.b(this);
        else if (which == BUTTON_NEGATIVE)
            callback.c(this);
        else if (which == BUTTON_NEUTRAL)
            callback.d(this);
    }
}
