/*
 * Handles the scan button. It hides the info view, the storage choices, the size spinner and the
 * button itself, then asks the activity to start a ScanTask.
 */
package com.melvevan.spe.actions.junkfinder;

import android.view.View;

import com.melvevan.spe.R;

class ScanClickListener implements View.OnClickListener {
final JunkFinderActivity activity;
ScanClickListener(JunkFinderActivity activity)
{
	this.activity=activity;
}
	@Override
	public void onClick(View v) {

		activity.findViewById(R.id.infoView).setVisibility(View.GONE);
		activity.findViewById(R.id.lilaSelectStorages).setVisibility(View.GONE);
		activity.sizeSpinner.setVisibility(View.GONE);
		activity.scanButton.setVisibility(View.GONE);

		activity.startScan();
	}
}
