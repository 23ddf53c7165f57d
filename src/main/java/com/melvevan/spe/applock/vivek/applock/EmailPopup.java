/*
 * Lets the user change the stored recovery email. It reuses the setup-wizard layout with the third
 * step indicator hidden. The field is prefilled with the saved "mail" preference or, when none is
 * saved, the last device account name that looks like an email address. The status and navigation
 * bars get a translucent green tint. The OK button calls saveEmail, which writes non-blank input
 * back to "mail" and closes; a key listener built with this activity is also attached to the
 * field.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.melvevan.spe.R;
import com.melvevan.spe.applock.ui.tint.StatusBarTinter;

import java.util.regex.Pattern;

public class EmailPopup extends Activity {
    EditText emailField;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    @TargetApi(19)
    private void applyWindowTint() {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, but the tinter is applied on every
        // version.
        if (Build.VERSION.SDK_INT >= 19) {
            Window w = this.getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        StatusBarTinter s = new StatusBarTinter(this);
        s.setStatusBarTintEnabled(true);
        s.setNavigationBarTinted(true);
        s.setTintColor(getResources().getColor(R.color.materialgreen_color));
    }

    private void attachKeyListener() {
        emailField.setOnKeyListener(new EmailPopupKeyListener(this));
    }

    final void saveEmail() {
        if (emailField.getText().toString().trim().equalsIgnoreCase("")) {
            emailField.setError(this.getString(R.string.empty_edittext_error));
        }
        if (!emailField.getText().toString().trim().equals("")) {
            prefsEditor.putString("mail", emailField.getText().toString());
            prefsEditor.apply();
            System.out.println("mail set to: " + emailField.getText().toString());
            finish();
        }
    }

    private void bindEmailField() {
        emailField = (EditText) findViewById(R.id.mail_edittext);
    }

    private void loadSavedEmail() {
        // The default argument is evaluated eagerly, so the account lookup runs even when a saved
        // mail exists. The saved mail still wins.
        emailField.setText(prefs.getString("mail", findAccountEmail()));
    }

    public String findAccountEmail() {
        String possibleEmail = "";
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(getApplicationContext()).getAccounts();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                possibleEmail = account.name;
            }
        }
        return possibleEmail;
    }

    public void okButton(View view) {
        saveEmail();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
        setContentView(R.layout.activity_setup_wizard);
        findAccountEmail();
        bindEmailField();
        loadSavedEmail();
        attachKeyListener();
        // The layout is shared with SetEmail. Hiding this step indicator is the only visual
        // difference in this popup.
        ImageView i = (ImageView) findViewById(R.id.stepbar_3);
        i.setVisibility(View.GONE);
        applyWindowTint();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.finish();
    }

} // class
