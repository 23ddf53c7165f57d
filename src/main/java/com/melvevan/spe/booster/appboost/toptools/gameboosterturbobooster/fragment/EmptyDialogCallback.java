package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.fragment;

import com.melvevan.spe.booster.appboost.afollestad.materialdialogs.h;
import com.melvevan.spe.booster.appboost.afollestad.materialdialogs.n;

class EmptyDialogCallback extends n{
    final BoosterFragment fragment;

    EmptyDialogCallback(BoosterFragment boosterFragment) {
        this.fragment = boosterFragment;
    }

    @Override
    public void b(h dialog) {
    }
}
