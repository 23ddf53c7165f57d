/*
 * Flips the services list the same way: the view's visibility is the state, GONE or INVISIBLE
 * count as collapsed, and the button's icon and text follow it. Unlike the other buttons in this
 * panel, it plays no click animation.
 */
package com.melvevan.spe.actions.appmanager;

import android.content.pm.ServiceInfo;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvevan.spe.R;

final class ServicesToggleListener implements View.OnClickListener {		
	final TextView servicesView;
	final Button toggleButton;
	final ServiceInfo[] services;

	/**
	 * Only the array's length is used, which keeps the count in the button label the same across
	 * toggles.
	 */
	ServicesToggleListener (TextView tvServices, Button btnServices, ServiceInfo[] s) {
		servicesView=tvServices;
		toggleButton=btnServices;
		services=s;
	}

	@Override
	public void onClick(View v) {
		if (servicesView.getVisibility()==View.VISIBLE) {
			servicesView.setVisibility(View.GONE);
			toggleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arr11,0,0,0);
			toggleButton.setText(AppManagerPanel.context.getString(R.string.button_show_services)+" ("+services.length+")");				
		}
		else {
			servicesView.setVisibility(View.VISIBLE);
			toggleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arr13,0,0,0);
			toggleButton.setText(AppManagerPanel.context.getString(R.string.button_hide_services)+" ("+services.length+")");
		}
	}

}
