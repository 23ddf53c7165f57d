package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.fragment;

import com.melvevan.spe.booster.appboost.afollestad.materialdialogs.MaterialDialog;

class EmptyDialogCallback extends MaterialDialog.ButtonCallback {
    final BoosterFragment fragment;

    EmptyDialogCallback(BoosterFragment boosterFragment) {
        this.fragment = boosterFragment;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
    }
}
