/*
 * Lists whitelisted package names and draws each one with its installed app's icon and label, plus
 * a toggle that marks whether the package stays on the whitelist. Toggle states live in
 * checkedStates, keyed by package name, which the settings activity reads back when saving. A
 * package gets a true entry the first time its row is drawn. Clicks go to WhitelistToggleListener,
 * which flips the entry and sets the shared changed flag.
 */
package com.melvevan.spe.actions.oneclicksettings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevan.spe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("unchecked")
public class WhitelistAdapter extends BaseAdapter {
	private ArrayList packages;
	private List installedPackages;
	private PackageManager packageManager;
	private Context context;
	HashMap checkedStates;
	/**
	 * Static, so one flag is shared by every adapter. The constructor does not reset it, so after
	 * any toggle it stays true for adapters created later.
	 */
	static boolean changed = false;

	public WhitelistAdapter(Context context, ArrayList packages) {
		this.context = context;
		// A null list is replaced by an empty one, so getCount returns 0.
		if (packages == null) {
			this.packages = new ArrayList();
		} else {
			this.packages = packages;
		}
		packageManager = context.getPackageManager();
		// The installed-package list is fetched once here and reused for every row.
		installedPackages = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
		checkedStates = new HashMap();
	}

	final void setToggleIcon(ImageView iconView, boolean added) {
		if (added) {
			iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_remove));
		} else {
			iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_add));
		}
	}

	public String getPackageName(int position) {
		return (String) packages.get(position);
	}

	public HashMap getCheckedStates() {
		return checkedStates;
	}

	public boolean isChanged() {
		return changed;
	}

	public int getCount() {
		return packages.size();
	}

	public Object getItem(int position) {
		return packages.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = layoutInflater.inflate(R.layout.whitelist_item, null);

		if (getPackageName(position) == null) {
			return convertView;
		}

		final String packageName = getPackageName(position);
		ImageView appIcon = (ImageView) convertView.findViewById(R.id.ivAppLauncherIcon);
		TextView appName = (TextView) convertView.findViewById(R.id.tvAppName);
		final ImageView addToWhitelist = (ImageView) convertView.findViewById(R.id.ivAddToWhitelist);

		// Rows are matched by scanning all installed packages. A package that is not installed
		// gets no icon, label, click listener or checkedStates entry.
		for (Iterator iterator = installedPackages.iterator(); iterator.hasNext();) {
			PackageInfo pi = (PackageInfo) iterator.next();
			if (pi.packageName.equals(packageName)) {
				appIcon.setImageDrawable(pi.applicationInfo.loadIcon(packageManager));
				appName.setText(packageManager.getApplicationLabel(pi.applicationInfo));
				if (!checkedStates.containsKey(packageName)) {
					checkedStates.put(packageName, true);
				}
				if (!(Boolean) checkedStates.get(packageName)) {
					setToggleIcon(addToWhitelist, false);
				} else {
					setToggleIcon(addToWhitelist, true);
				}
				addToWhitelist.setOnClickListener(new WhitelistToggleListener(this, packageName, addToWhitelist));
			}

		}

		return convertView;
	}

	public boolean hasStableIds() {
		return false;
	}

}
