package com.melvevan.spe.booster.appboost.afollestad.materialdialogs;

import android.content.Context;

/**
 * Builds and shows an h dialog: a(...) the title, b(CharSequence) the text, b(int) the positive
 * button, d(int) the negative, c(int) the neutral, a(n) the callback, c() shows it.
 */
public class m {

    private final h dialog;

    public m(Context context) {
        dialog = new h(context);
    }

    public m a(CharSequence title) {
        dialog.setTitle(title);
        return this;
    }

    public m a(int title) {
        return a(dialog.getContext().getText(title));
    }

    public m b(CharSequence content) {
        dialog.setMessage(content);
        return this;
    }

    public m b(int positiveText) {
        dialog.setButton(h.BUTTON_POSITIVE, dialog.getContext().getText(positiveText), dialog);
        return this;
    }

    public m d(int negativeText) {
        dialog.setButton(h.BUTTON_NEGATIVE, dialog.getContext().getText(negativeText), dialog);
        return this;
    }

    public m c(int neutralText) {
        dialog.setButton(h.BUTTON_NEUTRAL, dialog.getContext().getText(neutralText), dialog);
        return this;
    }

    public m a(n callback) {
        dialog.callback = callback;
        return this;
    }

    public h c() {
        dialog.show();
        return dialog;
    }
}
