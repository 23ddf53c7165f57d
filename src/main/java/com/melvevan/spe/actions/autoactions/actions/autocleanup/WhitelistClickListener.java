package com.melvevan.spe.actions.autoactions.actions.autocleanup;

import android.content.Intent;
import android.view.View;

import com.melvevan.spe.R;
import com.melvevan.spe.actions.appmanager.AppManagerActivity;
import com.melvevan.spe.utils.ViewUtils;

class WhitelistClickListener implements View.OnClickListener {
	final AutoCleanUpActivity activity;

	WhitelistClickListener(AutoCleanUpActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Animates the clicked view, then opens AppManagerActivity with the whitelist flag set.
	 */
	public void onClick(View viewClick) {
		ViewUtils.animateClick(activity.context, viewClick, true);

		Intent i = new Intent(activity.context, AppManagerActivity.class);
		i.putExtra(
				"com.example.droid.optimizer.color",
				activity.getIntent().getIntExtra("com.example.droid.optimizer.color",
						0xff2196f3));
		i.putExtra("whitelist", true);
		activity.context.startActivity(i);
		ViewUtils.fadeView(activity.context, activity.findViewById(R.id.tvTitle), false);

	}
}
