/*
 * Fills an app detail view for one AppInfo. It reads fresh package data from the PackageManager,
 * writes text into the labels, builds the services and permissions sections and wires the action
 * buttons. The static fields it sets are the shared state that the click listeners in this package
 * read when tapped, so each tap acts on the app from the most recent populate call, and populate
 * must have run before any listener fires. mode decides whether requested permissions are fetched
 * again and whether a stop button appears; huntMode decides how permissions are shown.
 */
package com.melvevan.spe.actions.appmanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvevan.spe.R;
import com.melvevan.spe.share.CriticalPermissionsDialog;

import java.util.ArrayList;
import java.util.Date;

public class AppManagerPanel {
	/**
	 * Written by populate and read by every listener in this package; because it is static, one
	 * value is shared by all panels.
	 */
	static Context context;
	/**
	 * Replaced only when getPackageInfo succeeds. After a failed lookup it keeps the earlier app's
	 * info, and StopAppClickListener takes its package name from here.
	 */
	static PackageInfo packageInfo=new PackageInfo();
	/**
	 * Critical-permission explanation text for the dialog. It is set only when the panel has
	 * matched permissions; otherwise it keeps an earlier value.
	 */
	static String criticalText;
	static AppInfo appInfo;
	
	public static void populate (View mainView, AppInfo ai, int mode, int huntMode) {
		context=mainView.getContext();
		final PackageManager packageManager=context.getPackageManager();
		appInfo=ai;
		// Both extra lookups reuse the name from the first result. If any lookup throws
		// NameNotFoundException, the rest of the try is skipped and the panel is still filled from
		// whatever appInfo already holds.
		try {
			packageInfo = packageManager.getPackageInfo(appInfo.getPackageName(), 0);
			
			// requested permissions are not fetched in mode 4
			if (mode!=4)
				ai.setRequestedPermissions(packageManager.getPackageInfo(packageInfo.applicationInfo.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions);
			
			// get services
			ai.setServices(packageManager.getPackageInfo(packageInfo.applicationInfo.packageName, PackageManager.GET_SERVICES).services);
			
			
		} 
		catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
		}
		
		// populate labels
		TextView label = (TextView) mainView.findViewById(R.id.tvPackageName);
		label.setText(context.getString(R.string.package_name)+": "+appInfo.getPackageName());
		label = (TextView) mainView.findViewById(R.id.tvFirstInstallTime);
		label.setText(context.getString(R.string.install_time)+": "+new Date(appInfo.getFirstInstallTime()));
		label = (TextView) mainView.findViewById(R.id.tvLastUpdateTime);
		label.setText(context.getString(R.string.last_update)+": "+new Date(appInfo.getLastUpdateTime()));
		label = (TextView) mainView.findViewById(R.id.tvVersionName);
		label.setText(context.getString(R.string.version)+": "+appInfo.getSourceDir());
		label = (TextView) mainView.findViewById(R.id.tvPackageSize);
		label.setText(context.getString(R.string.package_size)+": "+appInfo.getSizeText());
		
		// The cache and used-space lines are made visible only for non-zero sizes; a zero leaves
		// them as the layout defines them.
		if (appInfo.getCacheSize()!=0) {
			label = (TextView) mainView.findViewById(R.id.tvCacheSize);
			label.setVisibility(View.VISIBLE);
			label.setText(context.getString(R.string.cache_size)+": "+appInfo.getCacheSizeText());
		}

		if (appInfo.getDataSize()!=0) {
			label = (TextView) mainView.findViewById(R.id.tvUsedSpace);
			label.setVisibility(View.VISIBLE);
			label.setText(context.getString(R.string.used_space)+": "+appInfo.getDataSizeText());
		}
		
		// Services come from the GET_SERVICES lookup above, and null skips the section. Each
		// service name is followed by a blank line, so two services give name1, blank, name2,
		// blank.
		ServiceInfo[] services=appInfo.getServices();
		if (services!=null) {
			final Button btnServices = (Button) mainView.findViewById(R.id.btnServices);
			final TextView tvServices = (TextView) mainView.findViewById(R.id.tvServices);
			btnServices.setVisibility(View.VISIBLE);
			String line = "";
			for (int i = 0; i < services.length; i++) {
				ServiceInfo s = services[i];
				line += s.name + "\n\n";
			}
			tvServices.setText(line);
			// The list starts collapsed, with the show text and the arr11 icon;
			// ServicesToggleListener flips between this state and the expanded one.
			tvServices.setVisibility(View.GONE);
			btnServices.setText(context.getString(R.string.button_show_services)+" ("+services.length+")");
			btnServices.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arr11,0,0,0);
			btnServices.setOnClickListener(new ServicesToggleListener(tvServices,btnServices,services));
		}
				
		final String[] permissions=appInfo.getRequestedPermissions();
		if (permissions!=null) {
			// huntMode 4 shows the whole permission list expanded with no toggle, plus a critical
			// section when permissions were matched. Every other huntMode shows a collapsed list
			// behind a toggle button.
			if (huntMode==4) {
				TextView tvPermissions = (TextView) mainView.findViewById(R.id.tvPermissions);
				
				View v = mainView.findViewById(R.id.tvPermissionsTitle);
				v.setVisibility(View.VISIBLE);
				tvPermissions.setVisibility(View.VISIBLE);

				if (appInfo.getMatchedPermissions()!=null && appInfo.getMatchedPermissions().size()>0) {
					TextView tvPermissionsCritical = (TextView) mainView.findViewById(R.id.tvPermissionsCritical);

					RelativeLayout rlPermissionsCritical = (RelativeLayout) mainView.findViewById(R.id.reLaCriticalPermissions);
					
					Button btnWarning = (Button) mainView.findViewById(R.id.btnWarning);
					
					v = mainView.findViewById(R.id.tvPermissionsCriticalTitle);
					v.setVisibility(View.VISIBLE);
					
					rlPermissionsCritical.setVisibility(View.VISIBLE);

					tvPermissionsCritical.setVisibility(View.VISIBLE);
					
					// Matched entries are indices into two parallel string arrays, one of names
					// and one of explanations. An index of 2 adds name 2 to the short list, and
					// adds name 2, a dash line with explanation 2 and a blank line to the dialog
					// text. An index past either array's end throws.
					ArrayList<Integer> matchedPermissions=appInfo.getMatchedPermissions();
					String[] criticalPermissions=context.getResources().getStringArray(R.array.array_critical_permissions);
					String[] criticalPermissionsDescription=context.getResources().getStringArray(R.array.array_critical_permissions_explained);

					String str="";
					String infoText="";
					for (Integer i: matchedPermissions) {
						str+=criticalPermissions[i]+"\n";
						infoText+=criticalPermissions[i]+"\n"+"- "+criticalPermissionsDescription[i]+"\n\n";
					}
					
					tvPermissionsCritical.setText(str);
					
					// Kept in a static field because CriticalPermissionsListener reads it on tap
					// rather than receiving it.
					criticalText=infoText;
					
					// One listener serves both the row and the warning button, so either one opens
					// the same dialog.
					CriticalPermissionsListener listener = new CriticalPermissionsListener();
					
					rlPermissionsCritical.setOnClickListener(listener);
					btnWarning.setOnClickListener(listener);
				}
				
				String line="";
				// Puts each permission on its own line, in the order the package reported them.
				for (int i=0; i<permissions.length; i++)
					line+=permissions[i]+"\n";
				
				tvPermissions.setText(line);				
			}			
			else {
				Button btnPermissions = (Button) mainView.findViewById(R.id.btnPermissions);
				TextView tvPermissions = (TextView) mainView.findViewById(R.id.tvPermissions);
				
				tvPermissions.setVisibility(View.GONE);
				
				btnPermissions.setVisibility(View.VISIBLE);

				String line="";
				for (int i=0; i<permissions.length; i++)
					line+=permissions[i]+"\n";
				
				tvPermissions.setText(line);
				
				btnPermissions.setText(context.getString(R.string.button_show_permissions)+" ("+permissions.length+")");
				btnPermissions.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arr11,0,0,0);
				btnPermissions.setOnClickListener(new PermissionsToggleListener(tvPermissions,btnPermissions,permissions));
				
				tvPermissions.setText(line);				
			}
		}

		ImageButton btnUninstall = (ImageButton) mainView.findViewById(R.id.btnUninstall);
		btnUninstall.setOnClickListener(new UninstallClickListener());
		
		ImageButton btnMoreInfos = (ImageButton) mainView.findViewById(R.id.btnMoreInfos);
		btnMoreInfos.setOnClickListener(new MoreInfoClickListener());
		
		ImageButton btnStartApp = (ImageButton) mainView.findViewById(R.id.btnStartApp);
		btnStartApp.setOnClickListener(new StartAppClickListener());
		
		
		// Only mode 3 reveals and wires the stop button; other modes leave it as the layout has
		// it.
		if (mode==3) {
			final ImageButton btnStopApp = (ImageButton) mainView.findViewById(R.id.btnStopApp);
			btnStopApp.setVisibility(View.VISIBLE);
			btnStopApp.setOnClickListener(new StopAppClickListener());
		}
	}
	
	/**
	 * Builds a new dialog on each call and shows it before filling it with the icon, name and
	 * text.
	 */
	static void showInfoDialog(Context context, Drawable icon, String appName, String infoText) {
		CriticalPermissionsDialog criticalPermissionsDialog=new CriticalPermissionsDialog(context);
		criticalPermissionsDialog.show();
		criticalPermissionsDialog.populate(icon, appName, infoText);
	}
	
}
