/*
 * Click handler that opens the junk file finder from the clean-up screen, forwarding the status
 * bar color extra when the current intent carries one.
 */
package com.melvevan.spe.actions;

import android.content.Intent;
import android.view.View;

import com.melvevan.spe.actions.junkfinder.JunkFinderActivity;

class JunkFinderClickListener implements View.OnClickListener {

    final CleanUpActivity activity;

    JunkFinderClickListener(CleanUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Start junk finder activity
        Intent i = new Intent(activity.getSelf(), JunkFinderActivity.class);
        if (activity.getIntent().hasExtra("com.example.droid.optimizer.color"))
            i.putExtra("com.example.droid.optimizer.color",
                    activity.getIntent().getIntExtra("com.example.droid.optimizer.color", 0));
        // Started from the activity itself, obtained through getSelf, which also served as the
        // intent's context.
        activity.startActivity(i);
    }
}
