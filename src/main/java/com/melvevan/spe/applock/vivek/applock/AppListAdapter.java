/*
 * Backs the app list with one row per ApplicationInfo, showing its label, icon and a lock
 * checkbox. Lock state lives in the default preferences as the space-padded string under
 * "lockedappskey". getView reads that string to set each box, and toggleLock rewrites it. Each
 * row's checkbox gets an AppToggleListener bound to that row's app. Filtering is handed to an
 * AppListFilter over the same list.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevan.spe.R;

import java.util.List;

/**
 * Adapter over launchable apps. Locked apps are kept as one space-separated string under
 * "lockedappskey" and looked up by whole name.
 */
public class AppListAdapter extends ArrayAdapter implements Filterable {
	
	
		private List apps = null;
		private Context context;
		private PackageManager packageManager;
		private SharedPreferences.Editor prefsEditor;
		private SharedPreferences prefs;
		
		private String lockedApps;
		
		/**
		 * getView overwrites this with the stored string before reading it, so its starting value
		 * never decides a row's state.
		 */
		private String lockedAppsCache = "start ";
		/**
		 * Reassigned on every getView call, so it only ever holds the checkbox of the most
		 * recently built row.
		 */
		private CheckBox lockSwitch;
		private Filter filter;
		SharedPreferences homePrefs;

		
	@SuppressWarnings("unchecked")
	public AppListAdapter(Context context, int resource, List apps) {
		super(context, resource, apps);
		
		this.context = context;
		this.apps = apps;
		
		packageManager = context.getPackageManager();
		
		prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		// Separate preference file, read only for this app's own row in getView.
		homePrefs = this.context.getSharedPreferences("homeApplication", 0);


	}
	
	private void loadLockedApps() {
		// The single-space default supplies the leading space that whole-name matching needs, so a
		// first lock yields " pkg ".
		lockedApps = prefs.getString("lockedappskey", " ");
		
	}
	
	/**
	 * Appends "pkg " when pkg is absent, otherwise removes it. E.g. " " becomes " com.a ", and
	 * removing gives " " again. Names are matched whole, between the spaces that separate them.
	 */
	void toggleLock(String pkg) {
		
		prefsEditor = prefs.edit();
		loadLockedApps();
		
		if (!lockedApps.contains(" " + pkg + " ")) {
			lockedApps = lockedApps + pkg +" ";
		} else {
			lockedApps = lockedApps.replace(" " + pkg + " ", " ");
		}
		
		prefsEditor.putString("lockedappskey", lockedApps);
		prefsEditor.apply();
		// Reloads after apply so the field matches what was just stored; apply updates the
		// in-memory preferences at once.
		loadLockedApps();
		
	}

	/**
	 * Returns the adapter's filter, created on first use.
	 */
	public Filter getFilter() {
		if(filter == null)
			filter = new AppListFilter(this, this, apps);

		return filter;
	}
		
	public ApplicationInfo getAppInfo(int position) {
		// Positions must be within the list's bounds; only a null list yields null.
		return (null != this.apps ? (ApplicationInfo) this.apps.get(position) : null);
	}
		 
		@Override
	public int getCount() {
		return (null != apps ? apps.size() : 0);
	}
	
	@Override
	public Object getItem(int position) {
		return getAppInfo(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A fresh row is inflated on every call and convertView is not used, so no row reuses an
		// earlier row's checkbox state or listener.
		View v = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.app_row, null);

		lockSwitch = (CheckBox) v.findViewById(R.id.lockSwitch);
			 
		ApplicationInfo data = (ApplicationInfo)apps.get(position);
		
		if(null != data){
			// The fallback "unavailable" contains no spaces, so no padded name can match it and
			// every box is left unchecked.
			lockedAppsCache = prefs.getString("lockedappskey", "unavailable");
						
			TextView appName = (TextView) v.findViewById(R.id.app_name);
			ImageView icon = (ImageView)v.findViewById(R.id.app_icon);

			appName.setText(data.loadLabel(packageManager));
			
			icon.setImageDrawable(data.loadIcon(packageManager));
			if (lockedAppsCache.contains(" " + data.packageName + " ")){
				lockSwitch.setChecked(true);
			} else {
				lockSwitch.setChecked(false);
			}
	        // This app's own row ignores the locked list and reflects whether "isApplication" in
	        // the home preferences equals "homeapp", ignoring case.
	        if (data.packageName.equalsIgnoreCase("com.melvevan.spe")){
                if(homePrefs.getString("isApplication","").equalsIgnoreCase("homeapp")){
                    lockSwitch.setChecked(true);
                } else {
                    lockSwitch.setChecked(false);
                }
            }
		}

        // The listener is attached after the box has been set, so setting the initial state does
        // not fire it.
        lockSwitch.setOnCheckedChangeListener(new AppToggleListener(this, data));


		return v;
	} 
	

}
