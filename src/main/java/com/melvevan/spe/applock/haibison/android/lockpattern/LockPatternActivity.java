/*
 * Both flows run through one OnPatternListener callback. onCreate picks the prompt from the
 * intent's action. Each finished drawing arrives in onPatternDetected and is turned into a hash by
 * LockPatternUtils.hashPattern before any comparison. Create mode keeps its state in firstDrawing,
 * verify mode in retryCount. Every exit goes through finishWith, so subclasses can remap the
 * result codes in one place.
 */
package com.melvevan.spe.applock.haibison.android.lockpattern;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvevan.spe.R;
import com.melvevan.spe.applock.haibison.android.lockpattern.util.PatternVisibilityHelper;
import com.melvevan.spe.applock.haibison.android.lockpattern.widget.DisplayMode;
import com.melvevan.spe.applock.haibison.android.lockpattern.widget.LockPatternUtils;
import com.melvevan.spe.applock.haibison.android.lockpattern.widget.LockPatternView;
import com.melvevan.spe.applock.haibison.android.lockpattern.widget.OnPatternListener;
import com.melvevan.spe.applock.vivek.applock.ForgetPasswordActivity;

import java.util.List;

/**
 * The pattern screen. With ACTION_CREATE_PATTERN a new pattern is drawn, then drawn again to
 * confirm; the result carries it as the SHA-1 hex of LockPatternUtils.patternToString, a char
 * array under EXTRA_PATTERN. With ACTION_VERIFY_PATTERN a drawing is compared with the pattern
 * given the same way: a match gives RESULT_OK, MAX_RETRIES wrong drawings RESULT_FAILED, Back
 * RESULT_CANCELED, and "forgot" opens ForgetPasswordActivity and gives RESULT_FORGOT_PATTERN.
 */
public class LockPatternActivity extends Activity implements OnPatternListener {

    /**
     * Prefix for the action and extra names, which ties them to this class's full name.
     */
    private static final String CLASS_NAME = LockPatternActivity.class.getName();

    public static final String ACTION_CREATE_PATTERN = CLASS_NAME + ".CREATE_PATTERN";
    public static final String ACTION_VERIFY_PATTERN = CLASS_NAME + ".VERIFY_PATTERN";
    /** The pattern, a char array: the result of a creation, the pattern to compare with. */
    public static final String EXTRA_PATTERN = CLASS_NAME + ".PATTERN";
    /** With RESULT_FAILED: the number of wrong drawings. */
    public static final String EXTRA_RETRY_COUNT = CLASS_NAME + ".RETRY_COUNT";
    /** The package of the app that the pattern guards, named above the pattern. */
    public static final String EXTRA_PACKAGE = "com.example.applock";

    public static final int RESULT_FAILED = RESULT_FIRST_USER + 1;
    public static final int RESULT_FORGOT_PATTERN = RESULT_FIRST_USER + 2;

    /**
     * MIN_CELLS only gates the first drawing of a new pattern. MAX_RETRIES counts wrong drawings
     * in verify mode, so the fifth wrong one ends the screen.
     */
    static final int MIN_CELLS = 4, MAX_RETRIES = 5;

    TextView message;
    LockPatternView patternView;
    /** While creating: the first drawing, until it is confirmed. */
    String firstDrawing;
    /**
     * Wrong drawings so far in verify mode; it is raised before it is compared with MAX_RETRIES.
     */
    int retryCount;

    /**
     * The action is read on each call, so anything other than ACTION_CREATE_PATTERN means verify,
     * including no action at all.
     */
    private boolean creating() {
        return ACTION_CREATE_PATTERN.equals(getIntent().getAction());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_pattern);
        message = (TextView) findViewById(R.id.lpa_text);
        patternView = (LockPatternView) findViewById(R.id.lpa_pattern);
        // The stealth flag is read only once, at creation; a change to the stored flag shows on
        // the next screen opened.
        patternView.setInStealthMode(PatternVisibilityHelper.isHidden(this));
        patternView.setOnPatternListener(this);
        if (creating()) {
            message.setText(R.string.lockpattern_draw_new);
            // The forgot link is hidden while creating, so forgotPattern can only be reached in
            // verify mode.
            findViewById(R.id.lpa_forgot).setVisibility(View.GONE);
        } else {
            message.setText(getString(R.string.lockpattern_draw_to_unlock, appLabel()));
        }
    }

    /**
     * Falls back to this app's own package when no EXTRA_PACKAGE is given, and to the app name
     * when the package is not found.
     */
    private CharSequence appLabel() {
        final String packageName = getIntent().getStringExtra(EXTRA_PACKAGE);
        try {
            final PackageManager pm = getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName == null ? getPackageName() : packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return getString(R.string.app_name);
        }
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // The hash is made before the mode check, so both flows compare hashes and never raw
        // cells.
        final String drawn = LockPatternUtils.hashPattern(pattern);
        if (creating()) {
            // The length rule applies only to a first drawing: a 3-dot first drawing shows the
            // too-short message and leaves firstDrawing null. A short confirming drawing simply
            // fails the match.
            if (firstDrawing == null && pattern.size() < MIN_CELLS) {
                showWrong(getString(R.string.lockpattern_too_short, MIN_CELLS));
            } else if (firstDrawing == null) {
                firstDrawing = drawn;
                patternView.clearPattern();
                message.setText(R.string.lockpattern_confirm);
            } else if (drawn.equals(firstDrawing)) {
                // The result holds the confirmed hash as a char array, the same form that verify
                // mode reads back from EXTRA_PATTERN.
                finishWith(RESULT_OK, new Intent().putExtra(EXTRA_PATTERN, drawn.toCharArray()));
            } else {
                // A mismatch drops the first drawing, so the next drawing is taken as a new first
                // drawing rather than as another confirmation.
                firstDrawing = null;
                showWrong(getString(R.string.lockpattern_no_match));
            }
        } else {
            // A missing EXTRA_PATTERN never matches, so every drawing counts as wrong and the
            // screen fails after MAX_RETRIES.
            final char[] saved = getIntent().getCharArrayExtra(EXTRA_PATTERN);
            if (saved != null && drawn.equals(new String(saved))) {
                finishWith(RESULT_OK, null);
            } else if (++retryCount >= MAX_RETRIES) {
                // Example: the first four wrong drawings only show the wrong message; the fifth
                // ends the screen with EXTRA_RETRY_COUNT 5.
                finishWith(RESULT_FAILED, new Intent().putExtra(EXTRA_RETRY_COUNT, retryCount));
            } else {
                showWrong(getString(R.string.lockpattern_wrong));
            }
        }
    }

    /** The drawing stays red until the next one starts. */
    private void showWrong(String text) {
        message.setText(text);
        patternView.setDisplayMode(DisplayMode.Wrong);
    }

    /**
     * Opens the recovery screen and closes this one in the same tap. The caller only gets
     * RESULT_FORGOT_PATTERN, not the outcome of recovery.
     */
    public void forgotPattern(View view) {
        startActivity(new Intent(this, ForgetPasswordActivity.class));
        finishWith(RESULT_FORGOT_PATTERN, null);
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so even a cancel sets its result through finishWith.
        finishWith(RESULT_CANCELED, null);
    }

    /**
     * Every exit passes through here, and LockPatternFirstLockActivity overrides it to map the
     * codes. A new exit should call this rather than finish() directly.
     */
    protected void finishWith(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    /**
     * The remaining listener events need no handling on this screen.
     */
    @Override
    public void onPatternStarted() {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }
}
