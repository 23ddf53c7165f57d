package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.fragment;

import android.content.Intent;

import com.melvevan.spe.booster.appboost.afollestad.materialdialogs.MaterialDialog;
import com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.terminal.MovieScreen;

class MovieScreenCallback extends MaterialDialog.ButtonCallback {
    final UltraModeClickListener clickListener;

    MovieScreenCallback(UltraModeClickListener ultraModeClickListener) {
        this.clickListener = ultraModeClickListener;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        Intent intent = new Intent(this.clickListener.fragment.getActivity(), MovieScreen.class);
        // Run value 1 with request code 1. Ultra mode is only applied when
        // BoosterFragment.onActivityResult receives result code 1987.
        intent.putExtra("run", 1);
        this.clickListener.fragment.startActivityForResult(intent, 1);
    }
}
