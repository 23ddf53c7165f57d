/*
 * Expands or collapses a permission list under its button. It reads the current state from the
 * list view's visibility rather than from a stored flag.
 */
package com.melvevan.spe.actions.appmanager;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.ViewUtils;

final class PermissionsToggleListener implements View.OnClickListener {		
	final TextView permissionsView;
	final Button toggleButton;
	final String[] permissions;

	/**
	 * The array is kept only for its length, which stays in the button text in both states; for 12
	 * permissions the text ends with (12).
	 */
	PermissionsToggleListener(TextView permisisonTextView, Button btnPermissions, String[] perms) {
		permissionsView=permisisonTextView;
		toggleButton=btnPermissions;
		permissions=perms;
	}

	@Override
	public void onClick(View v) {
		ViewUtils.animateClick(AppManagerPanel.context, v, true);
		// Visible means expanded, so a tap hides the list and restores arr11 with the show text.
		// Anything else, GONE or INVISIBLE, expands it with arr13 and the hide text.
		if (permissionsView.getVisibility()==View.VISIBLE) {
			toggleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arr11,0,0,0);
			permissionsView.setVisibility(View.GONE);
			toggleButton.setText(AppManagerPanel.context.getString(R.string.button_show_permissions)+" ("+permissions.length+")");				
		}
		else {
			toggleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arr13,0,0,0);
			permissionsView.setVisibility(View.VISIBLE);
			toggleButton.setText(AppManagerPanel.context.getString(R.string.button_hide_permissions)+" ("+permissions.length+")");
		}
	}

}
