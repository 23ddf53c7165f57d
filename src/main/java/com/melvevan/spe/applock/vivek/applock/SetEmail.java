/*
 * Final setup step after CreatePattern. It prefills the field with the last device account name
 * that looks like an email address and validates what the user types. Valid input is saved under
 * "mail", and AppListViewActivity opens with the colour id taken from this activity's own intent.
 * Writing "mail" is what makes FirstLock treat setup as done on later launches. Two back presses
 * go to the home screen.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.melvevan.spe.R;

import java.util.regex.Pattern;

public class SetEmail extends Activity {
    EditText emailField;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private int backPressCount = 0;

    private void attachKeyListener() {
        emailField.setOnKeyListener(new SetEmailKeyListener(this));
    }

    final void saveEmailAndContinue() {
        if (emailField.getText().toString().trim().equalsIgnoreCase("")) {
            emailField.setError(this.getString(R.string.empty_edittext_error));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
            emailField.setError("Please Enter Valid Email address");
        } else if (!emailField.getText().toString().equals("")) {
            prefsEditor.putString("mail", emailField.getText().toString());
            prefsEditor.apply();
            System.out.println("mail set to: " + emailField.getText().toString());
            Intent intent = new Intent(getBaseContext(), AppListViewActivity.class);
            // CreatePattern always puts the colour extra, so getExtras is non-null when this
            // screen is reached from it.
            intent.putExtra("com.example.droid.optimizer.color", getIntent().getExtras().getInt("com.example.droid.optimizer.color"));
            startActivity(intent);
            finish();
        }
    }

    private void bindEmailField() {
        emailField = (EditText) findViewById(R.id.mail_edittext);
    }

    private void loadSuggestedEmail() {
        // Unlike EmailPopup, any previously saved "mail" is ignored, and the account suggestion is
        // always shown.
        emailField.setText(findAccountEmail());
    }

    public String findAccountEmail() {
        String possibleEmail = "";
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(getApplicationContext()).getAccounts();
        for (Account account : accounts) {
            // The last matching account wins, and "" is returned when none match.
            if (emailPattern.matcher(account.name).matches()) {
                possibleEmail = account.name;
            }
        }
        return possibleEmail;
    }

    public void okButton(View view) {
        saveEmailAndContinue();
    }

    @Override
    public void onBackPressed() {
        backPressCount++;
        // The first press only shows the toast. The second goes home, finishes the activity and
        // resets the count. Unlike ForgetPasswordActivity, the process is not killed.
        if (backPressCount == 2) {
            Intent i;
            i = new Intent("android.intent.action.MAIN");
            i.addCategory("android.intent.category.HOME");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(i);
            finish();
            backPressCount = 0;
        } else {
            Toast.makeText(this.getApplicationContext(), R.string.backbutton_confirmation_pattern, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setup_wizard);
        findAccountEmail();
        bindEmailField();
        loadSuggestedEmail();
        attachKeyListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.finish();
    }
} // class
