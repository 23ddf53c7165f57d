/*
 * Sets up the booster screen in a fixed order. The colour is resolved from the intent and written
 * back, then used for the status bar and the title view. The fragment is added or found after the
 * layout is set. onActivityResult first offers each result to the billing processor, reached
 * through the fragment's creditHelper, and passes on only the results it does not handle.
 */
package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.melvevan.spe.R;
import com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.fragment.BoosterFragment;

/**
 * The game booster's screen: it hosts BoosterFragment and the view "fab" that the fragment's tip
 * points at, keeps the colour extra in its intent for the screens it opens, and passes activity
 * results on to the fragment's billing and to the fragment.
 */
public class MainFragmentAbout extends Activity {

    static final String COLOR_EXTRA = "com.example.droid.optimizer.color";
    BoosterFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int color = getIntent().getIntExtra(COLOR_EXTRA, getResources().getColor(R.color.booster_color));
        // Writing the colour back means later reads of getIntent() see the resolved colour, the
        // default included.
        getIntent().putExtra(COLOR_EXTRA, color);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(color);
        setContentView(R.layout.booster_main);
        findViewById(R.id.booster_title).setBackgroundColor(color);
        // On a fresh start the fragment is added. After recreation the fragment manager has
        // already restored it, so it is looked up rather than added a second time.
        if (savedInstanceState == null) {
            fragment = new BoosterFragment();
            getFragmentManager().beginTransaction().add(R.id.booster_container, fragment).commit();
        } else {
            fragment = (BoosterFragment) getFragmentManager().findFragmentById(R.id.booster_container);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Relies on fragment having been set in onCreate.
        if (!fragment.creditHelper.getBillingProcessor().handleActivityResult(requestCode, resultCode, data)) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
