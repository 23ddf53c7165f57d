package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.fragment;

import android.view.View;

import com.melvevan.spe.R;

class HighHelpClickListener implements View.OnClickListener{
    final BoosterFragment fragment;

    HighHelpClickListener(BoosterFragment boosterFragment) {
        this.fragment = boosterFragment;
    }

    @Override
    public void onClick(View v) {
        try {
            // Shows the high-mode help text. Any exception from resources or the dialog is printed
            // and dropped.
            this.fragment.showHelpDialog(this.fragment.getResources().getString(R.string.high_mode), this.fragment.getResources().getString(R.string.high_mode_help));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
