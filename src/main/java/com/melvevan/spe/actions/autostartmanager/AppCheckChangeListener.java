/*
 * Keeps the adapter's enabledPackages list in step with one row's checkbox. Checking adds the
 * row's package name, and unchecking removes entries equal to it. Any exception is printed instead
 * of thrown.
 */
package com.melvevan.spe.actions.autostartmanager;

import android.content.pm.PackageInfo;
import android.widget.CompoundButton;

import java.util.ArrayList;

class AppCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
final AutoStartAdapter adapter ;
final PackageInfo info;
AppCheckChangeListener(AutoStartAdapter a , PackageInfo info)
{
	adapter= a;
	this.info=info;
}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		try {
			if (isChecked) {
				adapter.enabledPackages.add(info.packageName);
			} else {
				for (String pkg : (ArrayList<String>) adapter.enabledPackages) {
					if (pkg.equals(info.packageName)) {
						adapter.enabledPackages.remove(pkg);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
