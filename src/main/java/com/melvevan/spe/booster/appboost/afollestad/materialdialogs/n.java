package com.melvevan.spe.booster.appboost.afollestad.materialdialogs;

/**
 * The buttons' callback of an h dialog: b for the positive button, c for the negative, d for the
 * neutral one. Each does nothing until overridden.
 */
public abstract class n {

    public void b(h dialog) {
    }

    public void c(h dialog) {
    }

    public void d(h dialog) {
    }
}
