/*
 * Posted by WelcomeActivity 2400 ms in. It reveals the start button and slides it up with the
 * activity's loaded animation.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.view.View;
import android.widget.Button;

import com.melvevan.spe.R;

class StartButtonRunnable implements Runnable {

    final WelcomeActivity activity;

    StartButtonRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Button startButton = (Button) activity.findViewById(R.id.start_button);
        startButton.setVisibility(View.VISIBLE);
        startButton.startAnimation(activity.slideUpAnim);
    }
}
