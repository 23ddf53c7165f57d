/*
 * Settings-screen button handler that asks MiscUtils to create a shortcut, using the settings
 * activity's context field, which onCreate sets.
 */
package com.melvevan.spe.main;

import android.view.View;

import com.melvevan.spe.utils.MiscUtils;

class ShortcutClickListener implements View.OnClickListener {
		final UserSettingsActivity activity;

		ShortcutClickListener(UserSettingsActivity _aactivity) {
			activity = _aactivity;
		}

		@Override
		public void onClick(View v) {

			MiscUtils.createShortcut(activity.context);
		}
	}
