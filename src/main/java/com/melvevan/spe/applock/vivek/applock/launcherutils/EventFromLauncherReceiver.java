/*
 * Keeps a list of locked package names in default shared preferences and exchanges it with a
 * launcher over broadcasts. onReceive loads the preferences into the two fields first. A
 * "launcher.request" action replies with the stored list. A "launcher.request.lock" action hands
 * the named package to lockApp, which either adds it, shows a toast and broadcasts the new list,
 * or, if it is already listed, opens UnlockApp for it and rebroadcasts the unchanged list. Both
 * private paths read mPrefs, so they only work after onReceive has set it.
 */
package com.melvevan.spe.applock.vivek.applock.launcherutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.melvevan.spe.R;
import com.melvevan.spe.applock.vivek.applock.UnlockApp;

/**
 * This class handles broadcasts from applauncher.
 */
public class EventFromLauncherReceiver extends BroadcastReceiver {

    //make data accessible
    private SharedPreferences mPrefs;
    /**
     * Both fields are reassigned on every broadcast and carry nothing from one receive to the
     * next.
     */
    private SharedPreferences.Editor mPrefsEditor;

    //this method is called when the launcher asks to lock an app.
    private void lockApp(String appName, Context ctx) {

        //load blocked apps.
        String blockedApps = mPrefs.getString("lockedappskey", " ");
        Log.w("launcherapplock ", "a: " + appName + " b: " + blockedApps);
        //launch the toast showing selected app and lock the new app...

        if (!blockedApps.contains(" " + appName + " ")) {
            // The list is space-delimited with a space at both ends, e.g. " com.a ", so the search
            // for " com.b " matches whole names only, and appending "com.b " yields " com.a com.b
            // ".
            blockedApps = blockedApps + appName + " "; //added space for separation
        } else {

            // A package already in the list is not added twice; UnlockApp is started with it as
            // the appName extra, flagged for launching from a non-activity context, and the
            // preferences are left unwritten.
            Intent intent = new Intent(ctx, UnlockApp.class);
            intent.putExtra("appName", appName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
            ctx.startActivity(intent);
            sendLockedAppsBroadcast(ctx); //tell the launcher which apps are locked
            return; //quit here...
        }

        String blockedAppName = getAppLabel(appName, ctx);

        //write the newly selected app
        Toast.makeText(ctx, blockedAppName + " " + ctx.getResources().getString(R.string.locked), Toast.LENGTH_SHORT).show();
        // apply updates the in-memory preferences at once, so the broadcast below already reads
        // the new list while the disk write finishes later.
        mPrefsEditor.putString("lockedappskey", blockedApps);
        mPrefsEditor.apply();

        //update the locked apps list to launcher.
        sendLockedAppsBroadcast(ctx);
    }


    /**
     * Looks the package up in the PackageManager and returns its display label, or "(unknown)"
     * when the lookup throws NameNotFoundException.
     */
    private String getAppLabel(String appName, Context ctx) {
        final PackageManager pm = ctx.getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(appName, 0);
        } catch (final PackageManager.NameNotFoundException ignored) {
        }
        return (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
    }

    //send details of the locked apps to the launcher
    public void sendLockedAppsBroadcast(Context ctx) {
        Intent lockedAppsIntent = new Intent("lockedapps.request");
        // Before anything has been stored, the launcher receives "cantget" instead of a list.
        String lockedApps = mPrefs.getString("lockedappskey", "cantget");
        lockedAppsIntent.putExtra("lockedapps", lockedApps);
        ctx.sendBroadcast(lockedAppsIntent); //send the broadcast
    }

    //configure program behaviour on broadcast
    @Override
    public void onReceive(Context context, Intent intent) {
        //make data accessible..
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        mPrefsEditor = mPrefs.edit();


        //check for incoming actions!

        //This action is used by the launcher to get details about locked apps.
        if (intent.getAction().equals("launcher.request")) {
            Log.w("broadcast", "launcher sent a request, catched it!");
            sendLockedAppsBroadcast(context);
        }
        //This action tells us that launcher want to lock a new app.
        if (intent.getAction().equals("launcher.request.lock")) {
            Log.w("broadcast", "launcher sent a lock request, catched it!");
            lockApp(intent.getStringExtra("lockthisapp"), context);
        }
    }
}
