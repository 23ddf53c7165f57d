/*
 * Flips a package's keep flag in the adapter's checkedStates and swaps the icon to match: true
 * shows the ic_remove drawable, false the ic_add drawable. The entry always exists here because
 * getView adds it before attaching this listener. It also sets WhitelistAdapter.changed, so the
 * activity saves the whitelist on pause.
 */
package com.melvevan.spe.actions.oneclicksettings;

import android.view.View;
import android.widget.ImageView;

class WhitelistToggleListener implements View.OnClickListener {
	final WhitelistAdapter adapter;
	final String packageName;
	final ImageView iconView;

	WhitelistToggleListener(WhitelistAdapter adapter, String packageName, ImageView iconView) {
		this.adapter = adapter;
		this.packageName = packageName;
		this.iconView = iconView;
	}

	public void onClick(View v) {
		if ((Boolean) adapter.checkedStates.get(packageName)) {
			adapter.checkedStates.put(packageName, false);
			adapter.setToggleIcon(iconView, false);
		} else {
			adapter.checkedStates.put(packageName, true);
			adapter.setToggleIcon(iconView, true);
		}
		WhitelistAdapter.changed = true;
	}
}
