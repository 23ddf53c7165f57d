/*
 * Static helpers that act on an installed package through system intents (uninstall prompt,
 * launch, settings details page), and that add selected packages to a stored list while flagging
 * the matching AppInfo entries. processPackagesMode changes both the caller's existingPackages
 * list and the AppInfo objects in currentAppList in place, then saves the whole list. The two
 * wrappers only fix its mode.
 */
package com.melvevan.spe.actions.appmanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.melvevan.spe.R;
import com.melvevan.spe.data.AppDataManager;

import java.util.ArrayList;
import java.util.List;

public class AppActions {

	/**
	 * Only hands a package: URI to the system delete action. startActivity returns before any
	 * choice is made, so nothing here knows whether the app was removed.
	 */
	public static void uninstallApp(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_DELETE);
		intent.setData(Uri.parse("package:" + packageName));			
		context.startActivity(intent);
	}
	
    // mode: 0 -> mark as not suspicious
	// mode: 1 -> mark as suspicious
    public static void processPackagesMode(ArrayList<String> selectedPackages, Context context, ArrayList<String> existingPackages, List<AppInfo> currentAppList, int mode) {
        // A package already in existingPackages is skipped entirely, so duplicates in
        // selectedPackages or repeat calls never add a second entry or touch flags again. For a
        // new package, every AppInfo with that exact package name is flagged and deselected.
        for (String packageName:selectedPackages) {
        	if (!existingPackages.contains(packageName)) {      
        		existingPackages.add(packageName);      
            	for (AppInfo ai:currentAppList) {
            		if (ai.getPackageName().equals(packageName)) {
            			// Mode 0 sets the whitelisted flag and mode 1 sets the dangerous flag. Any
            			// other mode flags nothing, but still deselects the entry and appends the
            			// name.
            			if (mode==0)
            				ai.setWhitelisted(true);
            			if (mode==1)
            				ai.setDangerous(true);
        				ai.setSelected(false);
            		}
            	}
        	}
        }
        // The full list is saved, not just the new names. Mode 0 goes through saveWhitelist and
        // mode 1 through saveNotSuspicious; other modes save nothing, although existingPackages
        // was already changed.
        switch (mode) {
        case 0:
        	AppDataManager.saveWhitelist(existingPackages,context);
        	break;
        case 1:
        	AppDataManager.saveNotSuspicious(existingPackages,context);
        	break;
        }
    }
	
    public static void processPackagesDefault(ArrayList<String> selectedPackages, Context context, ArrayList<String> existingPackages, List<AppInfo> currentAppList) {
        processPackagesMode(selectedPackages, context, existingPackages, currentAppList, 0);
    }
    
    public static void processPackages(ArrayList<String> selectedPackages, Context context, ArrayList<String> existingPackages, List<AppInfo> currentAppList) {
        processPackagesMode(selectedPackages, context, existingPackages, currentAppList, 1);
    }    
    
   public static void launchApp(Context c, String pn) {
	    try {
	        // Any exception from looking up the launch intent or starting it becomes the
	        // cannot-launch toast instead of propagating.
	        Intent mIntent = c.getPackageManager().getLaunchIntentForPackage(pn);
	        c.startActivity(mIntent);
	    } catch (Exception e) {
	        Toast.makeText(c, c.getResources().getString(R.string.cannot_launch_app),
	            Toast.LENGTH_LONG).show();
	    }
	}
    
    public static void openAppSettings(Context c, String pn) {
    	Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    	i.setData(Uri.parse("package:"+pn));
    	c.startActivity(i);
    }
	
	
}
