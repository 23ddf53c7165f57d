/*
 * Verifies the pattern for a locked app named by the "appName" extra. Without a stored "mail", it
 * sends the user to WelcomeActivity instead. With one, it applies the hide-pattern setting and
 * starts LockPatternFirstLockActivity with the saved pattern under request code 2. In
 * onActivityResult, a pass removes the app from "lockedappskey" and broadcasts the list. A retry
 * starts a new UnlockApp, and close or forgot simply finish.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.melvevan.spe.R;
import com.melvevan.spe.applock.haibison.android.lockpattern.LockPatternFirstLockActivity;
import com.melvevan.spe.applock.haibison.android.lockpattern.util.PatternVisibilityHelper;

public class UnlockApp extends Activity {
    SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    String appName = "";
    String pattern;
    char[] patternChars;


    /**
     * Returns "(unknown)" when the package is not installed.
     */
    private String getAppLabel(String packageName) {
        PackageManager p = getApplicationContext().getPackageManager();
        ApplicationInfo aInfo = null;
        try {
            aInfo = p.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String name = aInfo != null ? (String) p.getApplicationLabel(aInfo) : "(unknown)";
        return name;

    }

    public void sendLockedAppsRequest(Context c) {
        Intent intentLockedAppsRequest = new Intent("lockedapps.request");
        // The fallback "cantget" is sent when no list has been stored.
        intentLockedAppsRequest.putExtra("lockedapps", prefs.getString("lockedappskey", "cantget"));
        c.sendBroadcast(intentLockedAppsRequest);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        switch (requestCode) {
            case 2:
                switch (resultCode) {
                    case LockPatternFirstLockActivity.RESULT_CLOSED:
                        finish();
                        break;
                    case LockPatternFirstLockActivity.RESULT_FORGOT:
                        finish();
                        break;
                    // pattern confirmed
                    case LockPatternFirstLockActivity.RESULT_PASSED:
                        Log.w("patternLockLogs", "User passed the pattern");
                        // finish only schedules the close, so the rest of this case still runs.
                        finish();

                        // Removes appName, matched whole between its spaces, from the space-separated
                        // list.
                        String appNameFilteredLockedApps = prefs.getString("lockedappskey", " ").replace(" " + appName + " ", " ");

                        // This broadcast still carries the old list, because the edit is only
                        // saved below.
                        sendLockedAppsRequest(getApplicationContext());

                        Toast.makeText(getApplicationContext(), getAppLabel(appName) + " "
                                + this.getResources().getString(R.string.unlocked), Toast.LENGTH_SHORT).show();

                        // For " com.a com.b " and appName com.a, this stores " com.b ". apply
                        // updates memory at once, so the next broadcast sends the new list.
                        prefsEditor.putString("lockedappskey", appNameFilteredLockedApps);
                        prefsEditor.apply();
                        sendLockedAppsRequest(getApplicationContext());

                        break;
                    // show the pattern prompt again
                    case LockPatternFirstLockActivity.RESULT_RETRY:
                        // Starts a fresh UnlockApp for the same app, then closes this one.
                        Intent tryAgain = new Intent(getBaseContext(), UnlockApp.class);
                        tryAgain.putExtra("appName", appName);
                        tryAgain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.getApplication().startActivity(tryAgain);
                        finish();

                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();

        appName = getIntent().getStringExtra("appName");

        // A stored "mail" is taken to mean setup is done. The fallback "none" sends the user to
        // setup.
        if (!prefs.getString("mail", "none").equals("none")) {
            if (prefs.getBoolean("hidePattern", false)) {
                PatternVisibilityHelper.setHidden(getApplicationContext(), true);
            } else {
                PatternVisibilityHelper.setHidden(getApplicationContext(), false);
            }
            pattern = prefs.getString("pattern", "none");
            // The stored pattern is passed as a char array under LockPatternFirstLockActivity.EXTRA_PATTERN.
            // If none was saved, "none" is passed.
            patternChars = pattern.toCharArray();
            Intent confirm = new Intent(LockPatternFirstLockActivity.ACTION_VERIFY_PATTERN, null,
                    getBaseContext(), LockPatternFirstLockActivity.class);
            confirm.putExtra("com.example.applock", appName);
            confirm.putExtra(LockPatternFirstLockActivity.EXTRA_PATTERN, patternChars);
            // Request code 2 is the only one handled in onActivityResult.
            startActivityForResult(confirm, 2);
        } else {
            Intent setPattern = new Intent(getBaseContext(), WelcomeActivity.class);
            setPattern.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.getApplication().startActivity(setPattern);
            finish();
        }
    }
}
