/*
 * Wraps a platform AlertDialog. The Builder creates the dialog at once, and each setter writes
 * straight into it. The dialog itself is registered as the click listener of every button it adds.
 * A press reaches onClick, which maps the platform's button constant to the matching
 * ButtonCallback method, and AlertDialog then dismisses the dialog.
 */
package com.melvevan.spe.booster.appboost.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The dialog that its Builder builds: a title, a text and up to three buttons, each of which
 * closes it and tells the callback.
 */
public class MaterialDialog extends AlertDialog implements DialogInterface.OnClickListener {

    /**
     * Null until Builder.callback is called; without it the buttons only close the dialog.
     */
    ButtonCallback callback;

    MaterialDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback == null)
            return;
        // Any other which value is ignored.
        if (which == BUTTON_POSITIVE)
            callback.onPositive(this);
        else if (which == BUTTON_NEGATIVE)
            callback.onNegative(this);
        else if (which == BUTTON_NEUTRAL)
            callback.onNeutral(this);
    }

    /**
     * Builds and shows a MaterialDialog: the title, the text, the positive, negative and neutral
     * buttons, the callback; show() shows it.
     */
    public static class Builder {

        private final MaterialDialog dialog;

        public Builder(Context context) {
            dialog = new MaterialDialog(context);
        }

        public Builder title(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder title(int title) {
            // Resolves the string resource through the dialog's context, then behaves like the
            // text overload.
            return title(dialog.getContext().getText(title));
        }

        public Builder content(CharSequence content) {
            dialog.setMessage(content);
            return this;
        }

        public Builder positiveText(int positiveText) {
            // A second call for the same button replaces the first one's text. Every button shares
            // the dialog as its listener, so every press arrives in the one onClick.
            dialog.setButton(BUTTON_POSITIVE, dialog.getContext().getText(positiveText), dialog);
            return this;
        }

        public Builder negativeText(int negativeText) {
            dialog.setButton(BUTTON_NEGATIVE, dialog.getContext().getText(negativeText), dialog);
            return this;
        }

        public Builder neutralText(int neutralText) {
            dialog.setButton(BUTTON_NEUTRAL, dialog.getContext().getText(neutralText), dialog);
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            dialog.callback = callback;
            return this;
        }

        /**
         * Each call shows and returns the same dialog instance, which the caller can keep to
         * dismiss it later.
         */
        public MaterialDialog show() {
            dialog.show();
            return dialog;
        }
    }

    /**
     * The buttons' callback: one method for each button. Each does nothing until overridden.
     */
    public abstract static class ButtonCallback {

        /**
         * The empty defaults let a subclass override only the buttons it uses.
         */
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }

        public void onNeutral(MaterialDialog dialog) {
        }
    }
}
