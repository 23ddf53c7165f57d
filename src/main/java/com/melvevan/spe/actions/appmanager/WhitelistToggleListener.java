/*
 * Toggles whitelist membership for AppListAdapter.selectedApp when the detail panel's whitelist
 * text is clicked. It flips the app's flag, adds or removes its package in the adapter's shared
 * whitelist, and swaps the text and icon. It then saves the list and redraws the adapter.
 */
package com.melvevan.spe.actions.appmanager;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.melvevan.spe.R;
import com.melvevan.spe.data.AppDataManager;
import com.melvevan.spe.utils.MiscUtils;
import com.melvevan.spe.utils.ViewUtils;

class WhitelistToggleListener implements View.OnClickListener {

	final AppListAdapter adapter;
	final TextView whitelistToggle;
	final int groupPosition;

	WhitelistToggleListener(AppListAdapter adapter, TextView wlTv, int groupPosition) {
		this.adapter = adapter;
		this.whitelistToggle = wlTv;
		this.groupPosition = groupPosition;
	}

	@Override
	public void onClick(View view) {
		// 32 dp converted to pixels, so the icon keeps the same physical size across screen
		// densities.
		int iconDimen = (int) MiscUtils.dpToPx(adapter.context, 32);
		if (AppListAdapter.selectedApp.isWhitelisted()) {
			ViewUtils.animateClick(adapter.context, view, true);
			AppListAdapter.selectedApp.setWhitelisted(false);
			adapter.whitelist.remove(AppListAdapter.selectedApp.getPackageName());
			whitelistToggle
					.setText(adapter.context.getString(R.string.add_to_whitelist));
			Drawable dr = adapter.context.getResources().getDrawable(
					R.drawable.ic_whitelist_add);

			dr.setBounds(0, 0, iconDimen, iconDimen);

			whitelistToggle.setCompoundDrawables(dr, null, null, null);
			adapter.getGroup(groupPosition);
		} else {
			ViewUtils.animateClick(adapter.context, view, true);
			AppListAdapter.selectedApp.setWhitelisted(true);
			adapter.whitelist.add(AppListAdapter.selectedApp.getPackageName());
			whitelistToggle.setText(adapter.context
					.getString(R.string.remove_from_whitelist));
			Drawable dr = adapter.context.getResources().getDrawable(
					R.drawable.ic_whitelist_remove);

			dr.setBounds(0, 0, iconDimen, iconDimen);
			whitelistToggle.setCompoundDrawables(dr, null, null, null);
		}

		// Saved after either branch; notifyDataSetChanged then redraws the rows so the group's
		// whitelist marker follows the new state.
		AppDataManager.saveWhitelist(adapter.whitelist, adapter.context);

		adapter.notifyDataSetChanged();
	}
}
