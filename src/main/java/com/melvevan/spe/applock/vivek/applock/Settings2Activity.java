/*
 * Settings screen for device admin, pattern hiding, the recovery mail and changing the pattern.
 * onCreate binds the views and sets up the policy manager, admin component and preferences. It
 * then attaches the checkbox listeners, which read those fields back from this activity. onStart
 * refreshes every control from the real admin state and the stored preferences. An ad view is
 * loaded and shown once its listener reports a loaded ad.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.ViewUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Settings2Activity extends Activity {

    CheckBox deviceAdminSwitch, hidePatternSwitch;
    TextView mailView;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    DevicePolicyManager devicePolicyManager;
    ComponentName adminComponent;
    boolean hidePattern;
    AdView adView;

    /**
     * Sets the controls programmatically. HidePatternCheckListener ignores changes that are not
     * presses, so this refresh does not write the value back.
     */
    private void refreshViews() {
        hidePattern = prefs.getBoolean("hidePattern", false);
        Log.w("isDeviceAdmin", isDeviceAdmin() + "");

        if (isDeviceAdmin()) {
            deviceAdminSwitch.setChecked(true);
        } else {
            deviceAdminSwitch.setChecked(false);
        }

        if (prefs.getBoolean("hidePattern", false)) {
            hidePatternSwitch.setChecked(true);
        } else {
            hidePatternSwitch.setChecked(false);
        }

        mailView.setText(prefs.getString("mail", "-"));

    }

    /**
     * Must run before refreshViews or any listener setup, which all dereference these fields.
     */
    private void bindViews() {
        deviceAdminSwitch = (CheckBox) findViewById(R.id.deviceAdminSwitch);
        hidePatternSwitch = (CheckBox) findViewById(R.id.hidePatternSwitch);
        mailView = (TextView) findViewById(R.id.settings_mail);
    }


    /**
     * Checks this app's AdminReceiver component, set up in onCreate.
     */
    private boolean isDeviceAdmin() {
        return devicePolicyManager.isAdminActive(adminComponent);
    }

    /**
     * Asks the system to make AdminReceiver a device admin, showing the prevent_uninstall string
     * as the reason. The request code is 47.
     */
    final void requestDeviceAdmin() {
        Intent i = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        i.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
        i.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.prevent_uninstall));
        startActivityForResult(i, 47);
    }

    public void changeMail(View view) {
        Intent changeMail = new Intent(getBaseContext(), EmailPopup.class);
        changeMail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Started through the application context, which requires FLAG_ACTIVITY_NEW_TASK.
        this.getApplication().startActivity(changeMail);
    }

    public void changePattern(View view) {
        Intent changePattern = new Intent(getBaseContext(), ChangePattern.class);
        changePattern.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.getApplication().startActivity(changePattern);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settings2);


        final View relaTitle = findViewById(R.id.reLaTitle);
        ViewUtils.setupTitleBar(this, relaTitle, this);

        bindViews();

        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(this, AdminReceiver.class);

        // The editor is created once and shared through prefsEditor with the listeners attached
        // below.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();

        deviceAdminSwitch.setOnCheckedChangeListener(new AdminToggleListener(this));
        hidePatternSwitch.setOnCheckedChangeListener(new HidePatternCheckListener(this));


        adView = (AdView) findViewById(R.id.adView5);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        // The listener only makes the view visible when loading succeeds.
        adView.setAdListener(new SettingsAdListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, so the controls pick up changes made
        // elsewhere.
        refreshViews();
    }

}
