/*
 * Launches the pattern library's change screen on creation. When it returns RESULT_OK for request
 * code 1, the new pattern is stored as a string under the "pattern" preference, the same key
 * PatternLock reads for verification. Any other result leaves the stored pattern untouched, and
 * the activity finishes in every case.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;

import com.melvevan.spe.applock.haibison.android.lockpattern.LockPatternChangeActivity;

public class ChangePattern extends Activity {
    String newPattern = "";
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1: {
                switch (resultCode) {
                    case RESULT_OK: {
                        // The extra is a char array. It is stored as a String because PatternLock
                        // turns that string back into chars.
                        newPattern = new String(data.getCharArrayExtra(LockPatternChangeActivity.EXTRA_PATTERN));
                        // The editor is created here because onCreate only sets prefs.
                        prefsEditor = prefs.edit();
                        prefsEditor.putString("pattern", newPattern);
                        prefsEditor.apply();
                        break;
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
        Intent intent = new Intent(LockPatternChangeActivity.ACTION_CREATE_PATTERN, null, getApplicationContext(), LockPatternChangeActivity.class);
        startActivityForResult(intent, 1);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
} // class
