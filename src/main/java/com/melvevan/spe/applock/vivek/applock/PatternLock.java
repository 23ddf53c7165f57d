/*
 * Verification screen shown over a locked app. onCreate publishes itself in activeInstance and
 * applies the hidden-pattern preference. It then loads the stored pattern and the "lastApp" name,
 * launches the pattern library's verify screen with request code 2, and registers a receiver for
 * "finish_activity" broadcasts. On success the result writes "lockState" as "unlocked". On cancel
 * it writes "locked" and clears "lastLock". Whenever lockState reads "unlocked" after a result, it
 * sets "lockWait" to "wait" and posts ForegroundCheckTask at 500 ms and LockWaitTask at 1000 ms.
 * The foreground lookup mirrors the one in ApplicationLockService.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.melvevan.spe.applock.haibison.android.lockpattern.LockPatternActivity;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class PatternLock extends Activity {
    char[] patternChars;
    /**
     * This starts at 999 and becomes 0 only when the user cancels.
     */
    int lockStatus = 999;
    String pendingLock;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * The receiver is built with this activity at construction, registered in onCreate and
     * unregistered in onStop.
     */
    BroadcastReceiver finishReceiver = new FinishActivityReceiver(this);
    String savedPattern;
    String lockedApp = "none";

    /**
     * The static field holds the most recently created PatternLock and is overwritten by each
     * onCreate.
     */
    public static Activity activeInstance;

    public String getForegroundPackage() {
        // API 21 is Lollipop, the level where usage statistics became available.
        if (Build.VERSION.SDK_INT >= 21) {
            return getForegroundPackageByUsage();
        } else {
            return getForegroundPackageByTasks();
        }
    }

    @TargetApi(21)
    public String getForegroundPackageByUsage() {
        UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService("usagestats");
        long time = System.currentTimeMillis();
        // We get usage stats for the last 5 seconds
        List<UsageStats> usageStats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 5, time);
        UsageStats recentStats = null;
        // Sort the stats by the last time used
        if (usageStats != null) {
            SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
            for (UsageStats usageStat : usageStats) {
                // Keyed by last-used time so lastKey is the newest entry. For example, 1000 for A
                // and 4000 for B gives B. Equal times collapse, and the later entry wins.
                mySortedMap.put(usageStat.getLastTimeUsed(), usageStat);
            }
            if (mySortedMap != null && !mySortedMap.isEmpty()) {
                recentStats = mySortedMap.get(mySortedMap.lastKey());
            }
        }
        if (recentStats != null) {
            return recentStats.getPackageName();
        } else {
            return "noInfo";
        }
    }

    public String getForegroundPackageByTasks() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // This throws IndexOutOfBoundsException if no running task is returned.
        String foregroundTaskPackageName = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
        return foregroundTaskPackageName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2: {
                switch (resultCode) {

                    case RESULT_OK: // User passed the pattern
                    {
                        Log.w("patternLockLogs", "User passed the pattern");
                        // apply updates the in-memory preferences at once, so the check below sees
                        // "unlocked" immediately.
                        prefsEditor.putString("lockState", "unlocked");
                        prefsEditor.apply();
                        Log.w("patternLockLogs", "lockedApp is: " + lockedApp);
                        finish();
                        break;
                    }
                    case RESULT_CANCELED: // User canceled the pattern
                    {
                        Log.w("patternLockLogs", "User canceled the pattern patternlock class");
                        // Putting null for a key removes it from the preferences.
                        prefsEditor.putString("lastLock", null);
                        prefsEditor.putString("lockState", "locked");
                        lockStatus = 0;
                        prefsEditor.apply();
                        finish();
                        break;
                    }
                } // switch (resultCode)
                break;
            }
        } // switch (requestCode)
        // After a success this is true. After a cancel it is false, because "locked" was just
        // written. For any other request code it reflects whatever state is already stored.
        if (prefs.getString("lockState", "locked").equals("unlocked")) {
            prefsEditor.putString("lockWait", "wait");
            prefsEditor.apply();
            // A Handler with no arguments binds to the current thread's looper, which is the main
            // thread in onActivityResult. Both tasks receive this activity and run 500 ms apart.
            new Handler().postDelayed(new ForegroundCheckTask(this), 500);
            new Handler().postDelayed(new LockWaitTask(this), 1000);
        }
    } // method

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.w("patternLockLogs", "Pattern activity started");
        activeInstance = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
        if (prefs.getBoolean("hidePattern", false)) {
            com.melvevan.spe.applock.haibison.android.lockpattern.util.PatternVisibilityHelper.setHidden(getApplicationContext(), true);
        } else {
            com.melvevan.spe.applock.haibison.android.lockpattern.util.PatternVisibilityHelper.setHidden(getApplicationContext(), false);
        }
        // "empty" is the fallback when no last app is stored. The value travels to the verify
        // screen under the "com.example.applock" extra.
        lockedApp = prefs.getString("lastApp", "empty");

        // When no pattern is stored, the characters of "none" become the expected pattern.
        savedPattern = prefs.getString("pattern", "none");
        patternChars = savedPattern.toCharArray();
        System.out.println("SAVED PATTERN LOADED");

        Intent intent = new Intent(LockPatternActivity.ACTION_VERIFY_PATTERN, null, getBaseContext(), LockPatternActivity.class);
        intent.putExtra("com.example.applock", lockedApp);
        intent.putExtra(LockPatternActivity.EXTRA_PATTERN, patternChars);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 2);

        // The receiver is registered only here, so after a stop and restart it stays unregistered.
        registerReceiver(finishReceiver, new IntentFilter("finish_activity"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Looper.myLooper() == null) {
            Looper.prepare();

        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            unregisterReceiver(finishReceiver);
        } catch (RuntimeException e) {
// Do nothing since receiver has already been unregistered.
        }

    }

} // class
