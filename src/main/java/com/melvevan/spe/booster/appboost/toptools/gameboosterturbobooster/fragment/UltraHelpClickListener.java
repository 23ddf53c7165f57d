package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.fragment;

import android.view.View;

import com.melvevan.spe.R;

class UltraHelpClickListener implements View.OnClickListener{
    final BoosterFragment fragment;

    UltraHelpClickListener(BoosterFragment boosterFragment) {
        this.fragment = boosterFragment;
    }

    @Override
    public void onClick(View v) {
        try {
            // Title and body come from resources. Any exception, including one from building the
            // dialog, is printed and dropped.
            this.fragment.showHelpDialog(this.fragment.getResources().getString(R.string.ultra_mode), this.fragment.getResources().getString(R.string.ultra_mode_help));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
