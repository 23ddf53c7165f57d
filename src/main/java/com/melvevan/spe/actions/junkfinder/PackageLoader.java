/*
 * Runs on a thread started by JunkFinderActivity.onCreate. It fetches an icon for each package in
 * installedPackages and stores it in the static appInfoCache under the package name.
 */
package com.melvevan.spe.actions.junkfinder;

import android.content.pm.PackageInfo;

import com.melvevan.spe.utils.AppDetailsUtils;

import java.util.List;

class PackageLoader implements Runnable {
final JunkFinderActivity activity;
	PackageLoader(JunkFinderActivity activity)
	{
		this.activity=activity;
	}
	public void run() {
		for (PackageInfo pInfo : (List<PackageInfo>) activity.installedPackages) {
			JunkFinderActivity.appInfoCache.put(
					pInfo.packageName,
					AppDetailsUtils.getAppIcon(pInfo,
							activity.getBaseContext(), activity.getPackageManager()));
		}

	}
}
