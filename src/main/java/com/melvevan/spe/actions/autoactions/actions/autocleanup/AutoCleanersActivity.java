/*
 * Menu screen with two buttons, one opening the auto clean-up screen and one opening the scheduler
 * manager. Each button uses a listener that forwards this screen's color extra. The context field
 * gives those listeners a Context to start activities from.
 */
package com.melvevan.spe.actions.autoactions.actions.autocleanup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.ViewUtils;

public class AutoCleanersActivity extends Activity {

	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.auto_actions);
		context = this;

		findViewById(R.id.btnStartAutoCleanUpActivity).setOnClickListener(
				new OpenAutoCleanListener(this));

		findViewById(R.id.btnStartSchedulersActivity).setOnClickListener(
				new OpenSchedulerListener(this));
		ViewUtils.setupTitleBar(this, findViewById(R.id.reLaTitle), this);

	}

}
