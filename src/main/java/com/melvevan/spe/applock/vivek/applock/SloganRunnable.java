/*
 * Posted by WelcomeActivity 1200 ms after the icon animation starts. It reveals both slogan lines
 * and slides them in from opposite sides, using animations the activity has already loaded.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.view.View;
import android.widget.TextView;

import com.melvevan.spe.R;

class SloganRunnable implements Runnable {

    final WelcomeActivity activity;

    SloganRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TextView slogan_1 = (TextView) activity.findViewById(R.id.app_slogan_line1);
        TextView slogan_2 = (TextView) activity.findViewById(R.id.app_slogan_line2);
        slogan_1.setVisibility(View.VISIBLE);
        slogan_2.setVisibility(View.VISIBLE);
        slogan_1.startAnimation(activity.slideLeftAnim);
        slogan_2.startAnimation(activity.slideRightAnim);
    }
}
