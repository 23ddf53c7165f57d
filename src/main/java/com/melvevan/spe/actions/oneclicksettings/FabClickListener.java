/*
 * Does the same launch as AddAppsClickListener, for the floating action button: it opens
 * AppManagerActivity with whitelist set to true and the color extra copied from the activity's
 * intent, 0 if missing. ViewUtils.fadeView is then called on the title with false.
 */
package com.melvevan.spe.actions.oneclicksettings;

import android.content.Intent;
import android.view.View;

import com.melvevan.spe.R;
import com.melvevan.spe.actions.appmanager.AppManagerActivity;
import com.melvevan.spe.utils.ViewUtils;

class FabClickListener implements View.OnClickListener {
	final OneClickCleanUpSettingsActivity activity;

	FabClickListener(OneClickCleanUpSettingsActivity activity) {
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
