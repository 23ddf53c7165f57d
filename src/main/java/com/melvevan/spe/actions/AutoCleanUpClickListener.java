/*
 * Click handler that opens the automatic clean-up screen from the clean-up activity, forwarding
 * the status bar color extra when present.
 */
package com.melvevan.spe.actions;

import android.content.Intent;
import android.view.View;

import com.melvevan.spe.actions.autoactions.actions.autocleanup.AutoCleanUpActivity;

class AutoCleanUpClickListener implements View.OnClickListener {

    final CleanUpActivity activity;

    AutoCleanUpClickListener(CleanUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Start auto clean-up activity
        Intent clear = new Intent(activity.context, AutoCleanUpActivity.class);
        // Copied only when present; the 0 default is never used because hasExtra was checked
        // first.
        if (activity.getIntent().hasExtra("com.example.droid.optimizer.color"))
            clear.putExtra("com.example.droid.optimizer.color",
                    activity.getIntent().getIntExtra("com.example.droid.optimizer.color", 0));
        activity.context.startActivity(clear);

    }
}
