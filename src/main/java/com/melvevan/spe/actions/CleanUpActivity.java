/*
 * Hosts the clean-up screen: it builds two-line button labels with a smaller italic second line,
 * wires each button to a listener that holds a back-reference to this activity, and loads a banner
 * ad. The listeners reach into package-private fields such as context, the result text views and
 * adView, so onCreate must bind views and set context before any click. Clean-up listeners call
 * hideResultLayouts first and then write results into the shared text views; navigation listeners
 * forward the status bar color extra to the next screen.
 */
package com.melvevan.spe.actions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.MemoryCleaner;
import com.melvevan.spe.utils.ViewUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CleanUpActivity extends Activity {

    /**
     * Assigned in onCreate after the views are bound; AdLoadListener makes it visible once an ad
     * loads.
     */
    AdView adView;
    private TextView cleanCacheButton;

    private LinearLayout endAppsResultLayout, cacheResultLayout, historyResultLayout;
    private TextView autoStartButton, junkFilesButton, historyResultText;
    private TextView scheduleButton, goodNightButton;
    /**
     * Package-private so the click listeners can write clean-up results into them directly.
     */
    TextView cacheResultText, endAppsResultText;
    TextView runningProcessesText, endAppsButton;
    /**
     * Set to this activity in onCreate; listeners use it to start activities, and
     * hideResultLayouts uses it to fade views.
     */
    Context context;

    // Hide the info layouts of cleanup results if they are shown
    final void hideResultLayouts() {
        // Each panel is faded to GONE only if it is currently visible, so hidden panels are not
        // animated again.
        if (endAppsResultLayout.getVisibility() == View.VISIBLE)
            ViewUtils.fadeView(context, endAppsResultLayout, false, View.GONE);
        if (cacheResultLayout.getVisibility() == View.VISIBLE)
            ViewUtils.fadeView(context, cacheResultLayout, false, View.GONE);
        if (historyResultLayout.getVisibility() == View.VISIBLE)
            ViewUtils.fadeView(context, historyResultLayout, false, View.GONE);
    }

    // Gets reference to each view object used in this activity
    private void bindViews() {
        cleanCacheButton = (TextView) findViewById(R.id.btnCleanCache);
        endAppsButton = (TextView) findViewById(R.id.btnEndApps);
        // The label is the action text, a newline, and the running-process count; the span offsets
        // below depend on this exact layout.
        String endAppsString = getResources().getString(R.string.button_end_background_processes_and_free_memory) + "\n"
                + getString(R.string.running_background_processes) + ": " + MemoryCleaner.countRunningApps(getBaseContext());
        String textPartOne = getResources().getString(R.string.button_end_background_processes_and_free_memory) + "\n";
        SpannableString endAppsStringBiggerFont = new SpannableString(endAppsString);
        // Shrinks and italicizes everything after the first line: if the action text has 10
        // characters, textPartOne has 11 and the span covers index 11 to the end.
        endAppsStringBiggerFont.setSpan(new RelativeSizeSpan(0.8f),textPartOne.length(), endAppsString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        endAppsStringBiggerFont.setSpan(new StyleSpan(Typeface.ITALIC), textPartOne.length(), endAppsString.length(), 0);
        endAppsButton.setText(endAppsStringBiggerFont);
        junkFilesButton = (TextView) findViewById(R.id.btnFindJunkFiles);
        autoStartButton = (TextView) findViewById(R.id.btnAutoStartManager);
        String autoStartManagerString1 = getResources().getString(R.string.auto_start_manager);
        String autoStartManagerString2 = getResources().getString(R.string.autostart_name);
        SpannableString s = new SpannableString(autoStartManagerString1 + "\n" +autoStartManagerString2);
        // Spans start after the newline and end at the string's end: with lengths 5 and 4 the
        // range is 6 to 10, exactly the second line.
        s.setSpan(new RelativeSizeSpan(0.8f),autoStartManagerString1.length() + 1, autoStartManagerString1.length() + autoStartManagerString2.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new StyleSpan(Typeface.ITALIC), autoStartManagerString1.length() + 1, autoStartManagerString1.length() + autoStartManagerString2.length() + 1, 0);
        autoStartButton.setText(s);
        cacheResultText = (TextView) findViewById(R.id.tvResultCache);
        historyResultText = (TextView) findViewById(R.id.tvResultHistory);
        endAppsResultText = (TextView) findViewById(R.id.tvResultEndApps);
        cacheResultLayout = (LinearLayout) findViewById(R.id.liLaResultCache);
        historyResultLayout = (LinearLayout) findViewById(R.id.liLaResultHistory);
        endAppsResultLayout = (LinearLayout) findViewById(R.id.liLaResultEndApps);
        scheduleButton = (TextView) findViewById(R.id.schedulecleanup);
        goodNightButton = (TextView) findViewById(R.id.goodnightsch);
        // Every listener gets this activity so it can reach the shared views and fields on click.
        scheduleButton.setOnClickListener(new AutoCleanUpClickListener(this));
        goodNightButton.setOnClickListener(new SchedulerClickListener(this));
        cleanCacheButton.setOnClickListener(new CleanCacheClickListener(this));
        endAppsButton.setOnClickListener(new EndAppsClickListener(this));
        junkFilesButton.setOnClickListener(new JunkFinderClickListener(this));
        autoStartButton.setOnClickListener(new AutoStartClickListener(this));
    }

    /**
     * Rereads the running-process count and rebuilds the end-apps label with the same span layout
     * as bindViews.
     */
    private void refreshMemoryViews() {
        runningProcessesText = (TextView) findViewById(R.id.tvRunningBackgroundProcesses);
        runningProcessesText.setText(getString(R.string.running_background_processes) + ": "
                + MemoryCleaner.countRunningApps(getBaseContext()));
        String endAppsString = getResources().getString(R.string.button_end_background_processes_and_free_memory) + "\n"
                + getString(R.string.running_background_processes) + ": " + MemoryCleaner.countRunningApps(getBaseContext());
        String textPartOne = getResources().getString(R.string.button_end_background_processes_and_free_memory) + "\n";
        SpannableString endAppsStringBiggerFont = new SpannableString(endAppsString);
        endAppsStringBiggerFont.setSpan(new RelativeSizeSpan(0.8f),textPartOne.length(), endAppsString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        endAppsStringBiggerFont.setSpan(new StyleSpan(Typeface.ITALIC), textPartOne.length(), endAppsString.length(), 0);
        this.endAppsButton.setText(endAppsStringBiggerFont);
    }

    private void refreshViews() {
        // bindViews must run first because refreshMemoryViews writes to endAppsButton, which
        // bindViews assigns.
        bindViews();
        refreshMemoryViews();
    }

    public CleanUpActivity getSelf() {
        return this;
    }

    /**
     * Only callable on API 21 and later, where Window.setStatusBarColor exists; onCreate guards
     * the call.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarColor(int color){
        Window window = getWindow();

        // draw the system bar backgrounds:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // finally change the color
        window.setStatusBarColor(color);
    }
@Override
public void onCreate(Bundle b) {
    super.onCreate(b);
    // KITKAT_WATCH is API 20, so this branch runs on Lollipop and newer; a missing color extra
    // yields 0.
    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH) {
        setStatusBarColor(getIntent().getIntExtra("com.example.droid.optimizer.color", 0));
    }
    // Must precede setContentView, since window features cannot be requested after content is
    // added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.clean_up);
    // Set before the listeners are created so their clicks can rely on it.
    context = this;
    refreshViews();

    ViewUtils.setupTitleBar(this, findViewById(R.id.reLaTitle), this);
    adView = (AdView) findViewById(R.id.adView5);
    AdRequest adRequest = new AdRequest.Builder().build();

    adView.loadAd(adRequest);
    // The listener shows adView when the requested ad finishes loading.
    adView.setAdListener(new AdLoadListener(this));
}

@Override
protected void onResume() {
    super.onResume();
}
    }
