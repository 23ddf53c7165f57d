/*
 * Opens AppManagerActivity in whitelist mode when the add-apps button is pressed, and copies the
 * color extra from the settings activity's intent, with 0 when it is missing. ViewUtils.fadeView
 * is then called on the title view with false.
 */
package com.melvevan.spe.actions.oneclicksettings;

import android.content.Intent;
import android.view.View;

import com.melvevan.spe.R;
import com.melvevan.spe.actions.appmanager.AppManagerActivity;
import com.melvevan.spe.utils.ViewUtils;

class AddAppsClickListener implements View.OnClickListener {
	final OneClickCleanUpSettingsActivity activity;

	AddAppsClickListener(OneClickCleanUpSettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity.context, AppManagerActivity.class);
		intent.putExtra("com.example.droid.optimizer.color", activity.getIntent().getIntExtra("com.example.droid.optimizer.color", 0));
		intent.putExtra("whitelist", true);
		activity.context.startActivity(intent);

		ViewUtils.fadeView(activity.context, activity.findViewById(R.id.tvTitle), false);
	}
}
