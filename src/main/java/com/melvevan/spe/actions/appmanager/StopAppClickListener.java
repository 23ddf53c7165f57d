/*
 * Tries to kill the app AppManagerPanel last populated and reports the outcome in a toast. Only a
 * successful kill raises a saved per-package stop counter.
 */
package com.melvevan.spe.actions.appmanager;

import android.view.View;
import android.widget.Toast;

import com.melvevan.spe.R;
import com.melvevan.spe.data.AppListStore;
import com.melvevan.spe.utils.MemoryCleaner;
import com.melvevan.spe.utils.ViewUtils;

import java.util.HashMap;

final class StopAppClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		ViewUtils.animateClick(AppManagerPanel.context, v, true);
		if (MemoryCleaner.killApp(AppManagerPanel.context, AppManagerPanel.appInfo.getPackageName())) {
			Toast.makeText(AppManagerPanel.context, AppManagerPanel.context.getResources().getString(R.string.killed), Toast.LENGTH_SHORT).show();
			
	        // The counter map is loaded, incremented and saved in that order, so the stored counts
	        // for other packages are kept. It is keyed by packageInfo's name from the last
	        // successful package lookup, not by appInfo.
	        HashMap<String, Integer> stopCounts = AppListStore.loadStoppedApps(AppManagerPanel.context);
			AppListStore.incrementCount(stopCounts, AppManagerPanel.packageInfo.packageName);
			AppListStore.saveStoppedApps(stopCounts,AppManagerPanel.context);
			
		}
		else {
			Toast.makeText(AppManagerPanel.context, AppManagerPanel.context.getResources().getString(R.string.not_killed), Toast.LENGTH_SHORT).show();
		}
	}

}
