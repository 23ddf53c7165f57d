/*
 * First-run pattern setup. It reads a colour id extra, launches the pattern library's create
 * screen with request code 1, and waits for the result. On RESULT_OK the pattern is saved under
 * "pattern" and SetEmail is opened with the same colour id. Any other result relaunches
 * CreatePattern, so setup repeats until a pattern is made. The activity finishes after either
 * branch.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;

import com.melvevan.spe.applock.haibison.android.lockpattern.LockPatternCreateActivity;

public class CreatePattern extends Activity {
    String pattern = "";
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * This stays 0 when the launching intent carries no colour extra.
     */
    int colorId = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1: {
                switch (resultCode) {
                    case RESULT_OK: {
                        pattern = new String(data.getCharArrayExtra(LockPatternCreateActivity.EXTRA_PATTERN));
                        // prefsEditor was created in onCreate before the child activity launched,
                        // so it is ready when the result arrives.
                        prefsEditor.putString("pattern", pattern);
                        prefsEditor.apply();
                        Intent intent = new Intent(getBaseContext(), SetEmail.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The colour id is forwarded so SetEmail can pass it on to
                        // AppListViewActivity.
                        intent.putExtra("com.example.droid.optimizer.color", colorId);
                        startActivity(intent);
                        break;
                    }
                    // This branch catches RESULT_CANCELED and any other code and restarts the same
                    // setup screen with the same colour id.
                    default: {
                        Intent intent = new Intent(getBaseContext(), CreatePattern.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("com.example.droid.optimizer.color", colorId);
                        // An application context is not an activity, so starting from it needs the
                        // FLAG_ACTIVITY_NEW_TASK set above.
                        getApplication().startActivity(intent);
                    }
                }
                break;
            }
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
        try {
            // getExtras can be null when the intent has no extras. The catch then swallows the
            // exception and colorId keeps 0.
            colorId = getIntent().getExtras().getInt("com.example.droid.optimizer.color");
        } catch (Exception e) {

        }
        Intent intent = new Intent(LockPatternCreateActivity.ACTION_CREATE_PATTERN, null, getApplicationContext(), LockPatternCreateActivity.class);
        startActivityForResult(intent, 1);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.finish();
    }
} // class
