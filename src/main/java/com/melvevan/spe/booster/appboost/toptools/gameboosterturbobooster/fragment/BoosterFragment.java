package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.fragment;

import android.animation.ValueAnimator;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.melvevan.spe.R;
import com.melvevan.spe.booster.appboost.afollestad.materialdialogs.MaterialDialog;
import com.melvevan.spe.booster.tooltip.TooltipManager;
import com.melvevan.spe.booster.tooltip.TooltipPlacement;
import com.melvevan.spe.booster.tooltip.TouchMode;
import com.dd.CircularProgressButton;
import com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.billing.BillingManager;
import com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.b.CreditPrefs;
import com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.boosterengine.BoostController;
import com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.boosterengine.BoosterService;
import com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.notification.BoostNotifier;

/**
 * Fragment for three boost modes numbered 0 (none), 1 (high) and 2 (ultra). The same number goes
 * to CreditPrefs.setCurrentMode and BoostController.setBoostMode, and the two must stay in step.
 */
public class BoosterFragment extends Fragment {
    CreditPrefs modeStore;
    BoostController boosterEngine;
    View rootView;
    public BillingManager creditHelper;
    private BoostNotifier boostNotifier;

    // Tooltip on the fab, shown when the boost modes cannot be used
    void showTutorial() {
        // Any exception while building or showing the tooltip is printed and dropped, so the
        // screen keeps working without it.
        try {
            TooltipManager tooltips = TooltipManager.getInstance(getActivity());
            tooltips.show(tooltips.create(100)
                    .anchor(getActivity().findViewById(R.id.fab), TooltipPlacement.BOTTOM)
                    .closePolicy(TouchMode.TouchInside, 7000L)
                    .activateDelay(0L)
                    .text(getString(R.string.no_root_but_use_launcher_tip))
                    .maxWidth(500));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the button's progress from 1 to 100 over 1200 ms. The click listeners treat progress 0
     * as unselected, so a finished animation leaves the button marked as selected.
     */
    void animateProgress(CircularProgressButton button) {
        // Progress updater
        ValueAnimator animator = ValueAnimator.ofInt(1, 100);
        animator.setDuration(1200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ProgressUpdateListener(BoosterFragment.this, button));

        animator.start();
    }

    void showHelpDialog(String title, String desc) {
        try {
            new MaterialDialog.Builder(getActivity())
                    .title(title)
                    .content(desc).positiveText(R.string.ok)
                    .callback(new EmptyDialogCallback(BoosterFragment.this)).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the result code is checked, not the request code. Any activity started for a result
        // that returns 1987 switches to ultra mode.
        if (resultCode == 1987) {

            CircularProgressButton ultraButton = rootView.findViewById(R.id.button_ultra_mode1);

            animateProgress(ultraButton);

            boosterEngine.setBoostMode(2);
            modeStore.setCurrentMode(2);
            Intent i = new Intent(getActivity().getApplicationContext(), BoosterService.class);
            getActivity().getApplicationContext().startService(i);
            // Credits are spent after the mode is stored and the service started. The 1988 branch
            // below spends none.
            modeStore.spendCredits(3);


        }

        // Result 1988 selects high mode and needs no credits.
        if (resultCode == 1988) {
            CircularProgressButton highButton = rootView.findViewById(R.id.button_high_mode1);
            animateProgress(highButton);
            modeStore.setCurrentMode(1);
            boosterEngine.setBoostMode(1);
            Intent i = new Intent(getActivity().getApplicationContext(), BoosterService.class);
            getActivity().getApplicationContext().startService(i);
        }

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.tab_1, container, false);

        // All helpers and rootView are rebuilt on every onCreateView.
        boosterEngine = new BoostController(getActivity().getApplicationContext());
        modeStore = new CreditPrefs(getActivity().getApplicationContext());
        boostNotifier = new BoostNotifier(getActivity().getApplicationContext());
        creditHelper = new BillingManager(getActivity().getApplicationContext(), getActivity());



        CircularProgressButton ultraModeButton = rootView.findViewById(R.id.button_ultra_mode1);
        // ultraModeButton is also handed to the high and no-mode listeners so they can clear its
        // progress when another mode is chosen.
        ultraModeButton.setOnClickListener(new UltraModeClickListener(BoosterFragment.this, ultraModeButton));

        CircularProgressButton ultraHelpButton = rootView.findViewById(R.id.button_ultra_mode_help);
        ultraHelpButton.setOnClickListener(new UltraHelpClickListener(BoosterFragment.this));

        CircularProgressButton highModeButton = rootView.findViewById(R.id.button_high_mode1);
        highModeButton.setOnClickListener(new HighModeClickListener(BoosterFragment.this, highModeButton, ultraModeButton));

        CircularProgressButton highHelpButton = rootView.findViewById(R.id.button_high_mode_help);
        highHelpButton.setOnClickListener(new HighHelpClickListener(BoosterFragment.this));

        CircularProgressButton noModeButton = rootView.findViewById(R.id.button_no_mode1);
        noModeButton.setOnClickListener(new NoModeClickListener(BoosterFragment.this, noModeButton, ultraModeButton, highModeButton));

        CircularProgressButton modeHelpButton = rootView.findViewById(R.id.button_no_mode_help);
        modeHelpButton.setOnClickListener(new NoBoostHelpClickListener(BoosterFragment.this));


        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
