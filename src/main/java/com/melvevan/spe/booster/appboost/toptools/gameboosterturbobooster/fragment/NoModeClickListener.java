package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.melvevan.spe.R;
import com.melvevan.spe.booster.appboost.b.b.RootTools;
import com.dd.CircularProgressButton;
import com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.boosterengine.BoosterService;

class NoModeClickListener implements View.OnClickListener{
    final CircularProgressButton button;
    final CircularProgressButton ultraButton;
    final CircularProgressButton highButton;
    final BoosterFragment fragment;

    NoModeClickListener(BoosterFragment boosterFragment, CircularProgressButton circularProgressButton, CircularProgressButton circularProgressButton2, CircularProgressButton circularProgressButton3) {
        this.fragment = boosterFragment;
        this.button = circularProgressButton;
        this.ultraButton = circularProgressButton2;
        this.highButton = circularProgressButton3;
    }

    @Override
    public void onClick(View v) {
        if (this.button.getProgress() == 0) {
            this.ultraButton.setProgress(0);
            this.highButton.setProgress(0);
            // Mode 0 is applied directly, without launching MovieScreen or checking credits,
            // unlike modes 1 and 2.
            if (this.fragment.modeStore.getCurrentMode() != 0) {

                if (RootTools.isRootAvailable()) {
                    this.fragment.animateProgress(this.button);
                    // Same order as onActivityResult: store the mode, set the engine mode, then
                    // start BoosterService.
                    this.fragment.modeStore.setCurrentMode(0);
                    this.fragment.boosterEngine.setBoostMode(0);
                    Intent i = new Intent(this.fragment.getActivity().getApplicationContext(), BoosterService.class);
                    this.fragment.getActivity().getApplicationContext().startService(i);
                } else {
                    this.fragment.showTutorial();
                }

            } else {
                Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.already_disabled), Toast.LENGTH_SHORT).show();
            }
        } else {
            this.button.setProgress(0);
        }
    }

}
