package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.melvevan.spe.R;
import com.melvevan.spe.booster.appboost.b.b.RootTools;
import com.dd.CircularProgressButton;
import com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.terminal.MovieScreen;

class HighModeClickListener implements View.OnClickListener{
    final CircularProgressButton button;
    final CircularProgressButton ultraButton;
    final BoosterFragment fragment;

    HighModeClickListener(BoosterFragment boosterFragment, CircularProgressButton circularProgressButton, CircularProgressButton circularProgressButton2) {
        this.fragment = boosterFragment;
        this.button = circularProgressButton;
        this.ultraButton = circularProgressButton2;
    }

    @Override
    public void onClick(View v) {
        // Same toggle rule as ultra mode: progress 0 runs the flow, any other value only clears
        // this button.
        if (this.button.getProgress() == 0) {
            this.ultraButton.setProgress(0);
            ((CircularProgressButton) this.fragment.rootView.findViewById(R.id.button_no_mode1)).setProgress(0);

            if (this.fragment.modeStore.getCurrentMode() != 1) {
                Boolean hasRoot = false;

                if (RootTools.isRootAvailable()) {

                    final Intent movie = new Intent(this.fragment.getActivity(), MovieScreen.class);
                    movie.putExtra("run", 2);
                    // The mode is not set here. It changes only when MovieScreen returns result
                    // code 1988 to BoosterFragment.onActivityResult, and no credits are checked.
                    this.fragment.startActivityForResult(movie, 2);

                } else {
                    this.fragment.showTutorial();
                }
            } else {
                Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.already_active), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        this.button.setProgress(0);
    }
}
