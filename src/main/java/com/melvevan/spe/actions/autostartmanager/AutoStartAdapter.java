/*
 * Lists installed packages that request a permission whose name contains RECEIVE_BOOT_COMPLETED or
 * WAKE_LOCK, with an icon, a label and a checkbox for each row. The constructor loads all such
 * packages plus their non-system subset, and shows the subset first; filterUserApps switches
 * between the two. visiblePackageNames is kept parallel to shownApps, so getItem at a position
 * gives the package name of the row getView draws there. Checkbox changes flow through
 * AppCheckChangeListener into enabledPackages, which getEnabledPackages hands back.
 */
package com.melvevan.spe.actions.autostartmanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.AppListHelper;
import com.melvevan.spe.utils.MemoryCleaner;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for autostart list
 */
public class AutoStartAdapter extends BaseAdapter {

	private PackageManager packageManager;
	private Context context;
	/**
	 * Package name strings of checked rows, edited directly by AppCheckChangeListener.
	 */
	ArrayList enabledPackages;
	private List shownApps;
	private List userApps;
	private List allApps;
	private ArrayList visiblePackageNames = new ArrayList();

	public AutoStartAdapter(Context context, ArrayList enabledPackages) {
		try {
			this.context = context;
			// A null list becomes an empty one, so later add, remove and contains calls have a
			// list to act on; otherwise the caller's list object itself is kept, so edits show up
			// in it.
			if (enabledPackages != null) {
				this.enabledPackages = enabledPackages;
			} else {
				this.enabledPackages = new ArrayList();
			}
			packageManager = context.getPackageManager();
			allApps = loadAutoStartApps();
			// userApps is filled as a side effect of loadAutoStartApps, so this assignment must
			// come after that call.
			shownApps = userApps;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List loadAutoStartApps() {
		List packages = MemoryCleaner.getInstalledPackages(context);

		List result = new ArrayList();
		PackageManager pm = context.getPackageManager();

		userApps = new ArrayList();

		for (PackageInfo pkg : (List<PackageInfo>) packages) {
			try {
				PackageInfo info = pm.getPackageInfo(pkg.packageName, PackageManager.GET_PERMISSIONS);

				String[] permissions = info.requestedPermissions;
				if (permissions != null) {
					for (String permission : permissions) {
						// The break stops at the first matching permission, so a package that asks
						// for both is added only once.
						if (permission.contains("RECEIVE_BOOT_COMPLETED") || permission.contains("WAKE_LOCK")) {
							result.add(pkg);

							// Only non-system packages go into the default view;
							// visiblePackageNames is filled here so it matches userApps, which the
							// constructor shows first.
							if (!AppListHelper.isSystemApp(pkg.applicationInfo)) {
								userApps.add(pkg);
								visiblePackageNames.add(pkg.packageName);
							}

							break;
						}
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public void filterUserApps(boolean isChecked) {
		try {
			if (!isChecked) {
				shownApps = userApps;
			} else {
				shownApps = allApps;
			}

			// Rebuilt from scratch so that each position matches the newly chosen list.
			visiblePackageNames = new ArrayList();
			for (PackageInfo info : (List<PackageInfo>) shownApps) {
				visiblePackageNames.add(info.packageName);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList getEnabledPackages() {
		return enabledPackages;
	}

	@Override
	public int getCount() {
		return shownApps.size();
	}

	@Override
	public Object getItem(int position) {
		return visiblePackageNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(R.layout.autostart_manager_file_item, null);

		try {
			// A null name at this position yields the freshly inflated row with nothing filled in.
			if (visiblePackageNames.get(position) == null) {
				return row;
			}

			ImageView bmImage = (ImageView) row.findViewById(R.id.ivIcon);
			CheckBox checkBox = (CheckBox) row.findViewById(R.id.chkboxFile);
			TextView txtFlag = (TextView) row.findViewById(R.id.tvFileName);

			PackageInfo info = (PackageInfo) shownApps.get(position);

			if (info != null) {
				Drawable drawable = info.applicationInfo.loadIcon(packageManager);
				bmImage.setImageDrawable(drawable);
				txtFlag.setText(packageManager.getApplicationLabel(info.applicationInfo));
				// The state is set before the listener is attached, so this setChecked on a newly
				// inflated row does not fire AppCheckChangeListener and add the name a second
				// time.
				checkBox.setChecked(enabledPackages.contains(info.packageName));
				checkBox.setOnCheckedChangeListener(new AppCheckChangeListener(this, info));
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}

		return row;
	}
}
