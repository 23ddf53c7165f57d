/*
 * Welcome screen that animates its parts in stages. The lock icon and its text slide down at once,
 * the slogans follow at 1200 ms and the start button at 2400 ms, both posted through a Handler.
 * The continue button opens CreatePattern and closes this screen. The status bar is made
 * translucent on API 19+ and tinted green.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevan.spe.R;
import com.melvevan.spe.applock.ui.tint.StatusBarTinter;

public class WelcomeActivity extends Activity {

    /**
     * Shared with SloganRunnable and StartButtonRunnable, which start these animations later.
     */
    Animation slideDownAnim, logoTextAnim, slideLeftAnim, slideRightAnim, slideUpAnim;
    Handler handler;

    /**
     * Must run before showWelcomeViews, which starts these animations and posts the runnables that
     * use them.
     */
    private void loadAnimations() {
        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        logoTextAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down_logo_text);
        slideLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_from_left);
        slideRightAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_from_right);
        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
    }

    private void showWelcomeViews() {
        ImageView theLockIcon = (ImageView) findViewById(R.id.welcome_lock_icon);
        TextView theLockIconText = (TextView) findViewById(R.id.welcome_lock_icon_text);
        theLockIcon.startAnimation(slideDownAnim);
        theLockIconText.startAnimation(logoTextAnim);
        theLockIcon.setVisibility(View.VISIBLE);
        theLockIconText.setVisibility(View.VISIBLE);

        handler.postDelayed(new SloganRunnable(this), 1200);
        handler.postDelayed(new StartButtonRunnable(this), 2400);
    }

    public void continueButton(View view) {
        Intent continueToApp = new Intent(getBaseContext(), CreatePattern.class);
        continueToApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.getApplication().startActivity(continueToApp);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.welcome);

        // Created in onCreate, so it posts to the main thread, where the runnables can touch
        // views.
        handler = new Handler();
        loadAnimations();
        showWelcomeViews();

        // FLAG_TRANSLUCENT_STATUS exists only from API 19.
        if (Build.VERSION.SDK_INT >= 19) {
            Window win = WelcomeActivity.this.getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        StatusBarTinter statusBar = new StatusBarTinter(this);
        statusBar.setStatusBarTintEnabled(true);
        statusBar.setNavigationBarTinted(true);
        statusBar.setTintDrawable(new ColorDrawable(Color.parseColor("#2daa65")));

    }

}
