/*
 * Holds one installed app's details for the app manager list: name, package, icon, install times,
 * permissions, services and sizes, with size display strings formatted once in the constructor.
 * Most members are plain accessors. The one with logic, highlightPermissions, reads the app's
 * permissions again from the PackageManager. It records which entries of the fixed risky-fragment
 * table those permissions match and tints a row layout passed in by the adapter. The matched
 * indices stay on the object and are read back through getMatchedPermissions.
 */
package com.melvevan.spe.actions.appmanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.StorageUtils;

import java.util.ArrayList;

public class AppInfo {

    // Permission name fragments that are treated as risky
    private static final String[] dangerousPermissions = new String[] {
            "MANAGE_ACCOUNTS", "ACCESS_FINE_LOCATION",
            "READ_CONTACTS", "WRITE_CONTACTS",
            "CALL_PHONE",
            "WRITE_SECURE_SETTINGS",
            "WRITE_HISTORY_BOOKMARKS",
            "READ_LOGS",
            "SEND_SMS",
            "PROCESS_OUTGOING_CALLS",
            "launcher.permission.INSTALL_SHORTCUT",
            "READ_SOCIAL_STREAM",
    };

    private String cacheSizeText ;
	private long cacheSize ;

	private long size;

	private boolean systemApp;
	private boolean dangerous;
	
	/**
	 * Set from the row checkbox through setSelected. The bulk actions read the adapter's
	 * selectedPackages list, not this flag.
	 */
	private boolean selected = false;;
	private Drawable icon;
	private String appName;
	private long firstInstallTime;
	private String packageName;
	private long lastUpdateTime;
	private String sourceDir;
	private String[] requestedPermissions;
	private ServiceInfo[] services;
	private boolean whitelisted;

	private String sizeText;
	private long dataSize;
	private String dataSizeText;
	private boolean enabled;

	private int sortIndex = 0;
	private AppListAdapter adapter;
	/**
	 * Holds indices into dangerousPermissions, boxed as Integer in a raw list, so callers must
	 * cast the elements. highlightPermissions replaces it with a fresh list only when it actually
	 * scans; otherwise it keeps its earlier contents.
	 */
	private ArrayList matchedPermissions = new ArrayList();

	/**
	 * The size texts are derived here from the byte counts passed in; no setter changes the sizes
	 * later, so text and number stay in step.
	 */
	public AppInfo(Context context, AppListAdapter adapter, int sortIndex,
			Drawable icon, String appName, String packageName,
			long firstInstallTime, long lastUpdateTime, String sourceDir, 
			String[] requestedPermissions, ServiceInfo[] services,
				long size, long dataSize, boolean whiteListed, boolean enabled,
				boolean systemApp, boolean dangerous) {
		this.adapter = adapter;
		this.appName = appName;
		this.packageName = packageName;
		this.firstInstallTime = firstInstallTime;
		this.lastUpdateTime = lastUpdateTime;
		this.sourceDir = sourceDir;
		this.requestedPermissions = requestedPermissions;
		this.services = services;
		this.whitelisted = whiteListed;
		this.sizeText = StorageUtils.formatBytes(size);
		this.size = size;
		this.sortIndex = sortIndex;
		this.icon = icon;
		this.dataSize = dataSize;
		this.cacheSizeText = StorageUtils.formatBytes(cacheSize);
		this.dataSizeText = StorageUtils.formatBytes(dataSize);
		this.enabled = enabled;
		this.systemApp = systemApp;
		this.dangerous = dangerous;
	}

	public ArrayList getMatchedPermissions()
	{
		return matchedPermissions;
	}

	/**
	 * Loads the app's requested permissions, collects the indices of risky ones and,
	 * for non-system apps other than this one, colours the layout if any were found.
	 *
	 * @param layout
	 * @param context
     */
	public void highlightPermissions(RelativeLayout layout, Context context) {
        // The permissions are fetched again here instead of using the array from the constructor,
        // and the stored array is overwritten with the fresh result even when no highlighting
        // follows.
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            setRequestedPermissions(packageInfo.requestedPermissions);

            // System apps, any package whose name contains this fragment, and apps with no
            // requested permissions skip the scan, keeping their previous matchedPermissions and
            // background.
            if ( !isSystemApp()
                    &&! packageName.contains("com.melvevan.spe")
                    && requestedPermissions != null ) {
             	matchedPermissions = new ArrayList();
                for (String s : requestedPermissions) {
                    // Each permission is tested against every fragment, so one name can add
                    // several indices and the same index can appear more than once. For example,
                    // android.permission.ACCESS_FINE_LOCATION adds 1.
                    for (int i = 0; i < dangerousPermissions.length; i++) {
                        if ( s.contains(dangerousPermissions[i]) ) {

                            matchedPermissions.add(i);
                        }
                    }
                }

                // The dangerous flag picks the tint: dialog_text_light when set, critical_red_bg
                // otherwise. With a null layout the matches are still recorded, but nothing is
                // coloured.
                if ( matchedPermissions.size() > 0) {
                    if (dangerous) {
                        if (layout != null) {
                            layout.setBackgroundColor(context.getResources().getColor(R.color.dialog_text_light));
                        }
                    } else {
                        if (layout != null) {
                            layout.setBackgroundColor(context.getResources().getColor(R.color.critical_red_bg));
                        }
                    }
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            // A package that is no longer installed is only logged; the layout and the stored
            // permissions stay unchanged.
            e.printStackTrace();
        }
    }

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public void setServices(ServiceInfo[] services)
	{
		this.services = services;
	}

	public void setRequestedPermissions(String[] requestedPermissions)
	{
		this.requestedPermissions = requestedPermissions;
	}

	public long getCacheSize()
	{
		return cacheSize;
	}

	public void setDangerous(boolean dangerous)
	{
		this.dangerous = dangerous;
	}
	public String getCacheSizeText()
	{
		return cacheSizeText;
	}

	public void setWhitelisted(boolean isOnWhilelist)
	{
		this.whitelisted = isOnWhilelist;
	}

	public long getLastUpdateTime()
	{
		return lastUpdateTime;
	}

	public long getFirstInstallTime()
	{
		return firstInstallTime;
	}

	public Drawable getIcon()
	{
		return icon;
	}

	public String getAppName()
	{
		return appName;
	}

	public String getPackageName()
	{
		return this.packageName;
	}

	public long getSize()
	{
		return size;
	}
	public String getSizeText()
	{
		return sizeText;
	}

	public String[] getRequestedPermissions()
	{
		return this.requestedPermissions;
	}

	public ServiceInfo[] getServices()
	{
		return this.services;
	}

	public long getDataSize()
	{
		return this.dataSize;
	}

	public String getDataSizeText()
	{
		return this.dataSizeText;
	}

	public String getSourceDir()
	{
		return this.sourceDir;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isDangerous() {
		return dangerous;
	}

	public boolean isWhitelisted() {
		return whitelisted;
	}

	public boolean isSystemApp() {
		return systemApp;
	}

}
