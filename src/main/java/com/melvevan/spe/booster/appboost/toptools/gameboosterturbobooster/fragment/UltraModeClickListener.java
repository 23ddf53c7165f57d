package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.fragment;

import android.view.View;
import android.widget.Toast;

import com.melvevan.spe.R;
import com.melvevan.spe.booster.appboost.afollestad.materialdialogs.MaterialDialog;
import com.melvevan.spe.booster.appboost.b.b.RootTools;
import com.dd.CircularProgressButton;

class UltraModeClickListener implements View.OnClickListener{
    final CircularProgressButton button;
    final BoosterFragment fragment;

    UltraModeClickListener(BoosterFragment boosterFragment, CircularProgressButton circularProgressButton) {
        this.fragment = boosterFragment;
        this.button = circularProgressButton;
    }

    @Override
    public void onClick(View v) {
        try {
            // Progress 0 means unselected and runs the flow. A click on a selected button only
            // clears its own progress.
            if (this.button.getProgress() == 0) {
                ((CircularProgressButton) this.fragment.rootView.findViewById(R.id.button_high_mode1)).setProgress(0);
                ((CircularProgressButton) this.fragment.rootView.findViewById(R.id.button_no_mode1)).setProgress(0);
                if (this.fragment.modeStore.getCurrentMode() != 2) {

                    if (RootTools.isRootAvailable()) {

                        // A balance of at least 2 opens the confirm dialog; a lower balance opens
                        // the earn-or-buy dialog. Both dialogs show the current balance.
                        if (this.fragment.modeStore.getCredits() >= 2) {
                            new MaterialDialog.Builder(this.fragment.getActivity())
                                    .title(R.string.ultra_mode).content(this.fragment.getString(R.string.ultra_mode_credit_message) + "\n\n" +  this.fragment.getString(R.string.current_credit_is) + " " + this.fragment.modeStore.getCredits()).positiveText(R.string.agree).negativeText(R.string.disagree)
                                    .callback(new MovieScreenCallback(this)).show();
                        } else {
                            new MaterialDialog.Builder(this.fragment.getActivity())
                                    .title(R.string.credit_not_enough).content(this.fragment.getString(R.string.ultra_mode_credit_message) + "\n\n" +  this.fragment.getString(R.string.current_credit_is) + " " + this.fragment.modeStore.getCredits()).positiveText(R.string.earn_credits).negativeText(R.string.cancel).neutralText(R.string.buy)
                                    .callback(new CreditMarketCallback(this)).show();
                        }
                    } else {
                        this.fragment.showTutorial();
                    }
                } else {
                    Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.already_active), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            this.button.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
