/*
 * Long-pressing the one-click button vibrates for 200 ms, plays the click animation and opens the
 * one-click clean-up settings screen, passing a color value in the intent.
 */
package com.melvevan.spe.main.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;

import com.melvevan.spe.actions.oneclicksettings.OneClickCleanUpSettingsActivity;
import com.melvevan.spe.utils.ViewUtils;

class OneClickLongPressListener implements View.OnLongClickListener {
    final DashboardView owner;

    OneClickLongPressListener(DashboardView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        Vibrator vibrator = (Vibrator) owner.context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
        ViewUtils.animateClick(owner.context, v, true);
        Intent settings = new Intent(owner.context, OneClickCleanUpSettingsActivity.class);
        // The receiving activity reads this extra under the same key, so the key must stay in step
        // with it.
        settings.putExtra("com.example.droid.optimizer.color", -14141879);
        owner.context.startActivity(settings);
        // Returning false leaves the long press unconsumed, so the view's normal click handling
        // can still fire when the finger lifts.
        return false;
    }
}
