/*
 * Recovery flow. On creation it makes a random six-digit code and starts ForgetPasswordTask with
 * execute, passing this activity. When OK is pressed, it compares the typed text with that code. A
 * match finishes this screen and opens ChangePattern. A mismatch shows an error and keeps the same
 * code for retries. Leaving by back needs two presses, which goes to the home screen and kills the
 * process.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.melvevan.spe.R;
import com.melvevan.spe.applock.ui.tint.StatusBarTinter;

import java.security.SecureRandom;
import java.util.Random;

public class ForgetPasswordActivity extends Activity {
	int generatedCode;
	String expectedCode;
	EditText codeField;
	Random random = new SecureRandom();
	private int backPressCount = 0;
	SharedPreferences prefs;

	private void generateConfirmationCode() {
		// nextInt(900000) gives 0 to 899999, and adding 100000 maps that to 100000 to 999999, so
		// the code always has six digits. For example, 0 becomes 100000.
		generatedCode = random.nextInt(900000) + 100000;
		expectedCode = generatedCode + "";
	}

	private void checkConfirmationCode() {
		// The comparison is exact, so surrounding spaces fail. Recreating the activity, for
		// example on rotation, runs onCreate again and replaces the code.
		if (codeField.getText().toString().equals(expectedCode)) {
			finish();
			startActivity(new Intent(this, ChangePattern.class));
		} else {
			codeField.setError(getString(R.string.confirmation_code_wrong));
		}
	}

	private void bindCodeField() {
		codeField = (EditText) findViewById(R.id.code_edit_text);
	}

	private void setupActionBar() {
		ActionBar actionBar = this.getActionBar();
		assert actionBar != null;
		actionBar.setBackgroundDrawable(new ColorDrawable(0xFF97C024));
		actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>V Speed Booster</font>"));
		if (actionBar != null) {
			actionBar.setIcon(new ColorDrawable(0xFF97C024));
		}
	}

	public void okButton(View view) {
		checkConfirmationCode();
	}

	@Override
	public void onBackPressed() {
		// Duration 0 is Toast.LENGTH_SHORT. The toast shows on every press, including the second.
		Toast.makeText(this.getApplicationContext(), R.string.backbutton_confirmation, 0).show();
		backPressCount++;
		// The count is never reset, so the second back press over the activity's lifetime exits,
		// however far apart the presses are.
		if (backPressCount == 2) {
			Intent i;
			i = new Intent("android.intent.action.MAIN");
			i.addCategory("android.intent.category.HOME");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(i);
			// This ends the whole app process, not just this activity.
			android.os.Process.killProcess(android.os.Process.myPid());
			super.onDestroy();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= 19) {
			Window w = this.getWindow();
			w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		this.setContentView(R.layout.forget_password);
		StatusBarTinter s = new StatusBarTinter(this);
		s.setStatusBarTintEnabled(true);
		s.setNavigationBarTinted(true);
		s.setTintDrawable(new ColorDrawable(0xFF97C024));
		setupActionBar();
		bindCodeField();
		generateConfirmationCode();
		new ForgetPasswordTask(this).execute(new Void[0]);
	}

} // class
