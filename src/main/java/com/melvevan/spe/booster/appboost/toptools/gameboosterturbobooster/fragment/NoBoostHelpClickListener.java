package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.fragment;

import android.view.View;

import com.melvevan.spe.R;

class NoBoostHelpClickListener implements View.OnClickListener{
    final BoosterFragment fragment;

    NoBoostHelpClickListener(BoosterFragment boosterFragment) {
        this.fragment = boosterFragment;
    }

    @Override
    public void onClick(View v) {
        try {
            // Shows the no-boost help text. Any exception from resources or the dialog is printed
            // and dropped.
            this.fragment.showHelpDialog(this.fragment.getResources().getString(R.string.no_boost), this.fragment.getResources().getString(R.string.no_boost_help));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
