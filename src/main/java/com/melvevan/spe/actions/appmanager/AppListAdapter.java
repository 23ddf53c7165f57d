/*
 * Backs the app manager's expandable list: each group row is one app with a checkbox, and its
 * single child is a detail panel for that same app. The constructor filters and sorts the given
 * list by listMode and sortMode, wires the bulk buttons in the passed bar, and shows an empty-list
 * message when nothing remains. Checkbox listeners add and remove package names in
 * selectedPackages, which the delete and stop actions read. Building a child view stores its app
 * in the static selectedApp, which the whitelist toggle then edits together with the shared
 * whitelist list.
 */
package com.melvevan.spe.actions.appmanager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvevan.spe.R;
import com.melvevan.spe.data.AppListStore;
import com.melvevan.spe.utils.AppListHelper;
import com.melvevan.spe.utils.MemoryCleaner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for ExpandableListView -> Conditional ListView (list + detail view)
 */
public class AppListAdapter extends BaseExpandableListAdapter {

	Context context;
	List apps;
	LinearLayout listLayout;
	ImageButton deleteAllButton;
	Button stopAllButton;
	/**
	 * Package names of checked rows, each kept at most once; the bulk buttons are enabled only
	 * while this list is non-empty.
	 */
	ArrayList selectedPackages;
	/**
	 * The same list object the caller passed in. WhitelistToggleListener edits it in place and
	 * then saves it.
	 */
	ArrayList whitelist;
	private int listMode = 0;
	/**
	 * Static, so it is shared by every adapter instance and holds the app whose detail view was
	 * built most recently.
	 */
	static AppInfo selectedApp;
	/**
	 * When true, the whitelist toggle in the detail panel and the whitelist marker in the group
	 * row are both hidden.
	 */
	boolean hideWhitelistItems = false;
	/**
	 * Position and top pixel offset of the group last drawn expanded, read back through the
	 * getters.
	 */
	private int expandedGroup = 0;
	private int expandedTop = 0;
	private int sortMode = 0;
    
    public AppListAdapter(Context context, List apps, int sortMode,
			int listMode, ArrayList whitelist, LinearLayout view) {
    	this.context = context;
    	this.apps = apps;
    	// Filtering runs before sorting and the result replaces the passed list, so getApps
    	// returns the filtered list, not the caller's original.
    	this.apps = AppListHelper.filterApps(context, this.apps, listMode);
		this.apps = AppListHelper.sortApps(this.apps, sortMode, context);
    	this.listMode = listMode;
		this.whitelist = whitelist;
		this.listLayout = view;
		this.sortMode = sortMode;
		initButtons();
		selectedPackages = new ArrayList();

		// The label is looked up in the parent of the passed bar, so the bar must already sit
		// inside a parent that contains tvEmptyList.
		TextView emptyListTv = (TextView) ((View)view.getParent()).findViewById(R.id.tvEmptyList);
		if (this.apps.size() < 1) {
			emptyListTv.setVisibility(View.VISIBLE);
			// listMode 4 gets the whitelist-specific empty message.
			if ( listMode == 4 ) {
				emptyListTv.setText(context.getString(R.string.empty_list_whitelist));
			} else {
				emptyListTv.setText(context.getString(R.string.empty_list));
			}
		} else {
			emptyListTv.setVisibility(View.GONE);
		}
	}

	/**
	 * The delete-all listener is attached only outside whitelist mode; in that mode AppLoadTask
	 * later sets its own listener on this same button.
	 */
	private void initButtons() {
		deleteAllButton = (ImageButton) listLayout.findViewById(R.id.btnDeleteAll);
		deleteAllButton.setEnabled(true);

		if ( !AppManagerActivity.whitelistMode ) {
			deleteAllButton.setOnClickListener(new DeleteAllListener(this));
		}

		stopAllButton = (Button) listLayout.findViewById(R.id.btnStopAll);

		// Only listMode 3 shows and enables the stop-all button; other modes leave it as the
		// layout defines it.
		if (listMode == 3) {
			stopAllButton.setEnabled(true);
			stopAllButton.setVisibility(View.VISIBLE);
		}
	}
	
	public AppInfo getApp(int position) {
		return (AppInfo)apps.get(position);
	}
	
	public List getApps()
	{
		return apps;
	}

	public ArrayList getSelectedPackages()
	{
		return this.selectedPackages;
	}

	public int getExpandedGroup() {
		return expandedGroup;
	}
	
	public int getExpandedTop() {
		return expandedTop;
	}
	
	/**
	 * Kills the checked packages, adds the returned results to the persisted stopped-app counts
	 * and saves them, then re-runs filter and sort over the current list.
	 */
	protected void stopSelectedApps() { 
        Toast.makeText(context, context.getString(R.string.sent_stop_command), Toast.LENGTH_LONG).show();

        ArrayList result = MemoryCleaner.killProcesses(selectedPackages, context);

        HashMap processingList = AppListStore.loadStoppedApps(context);

		AppListStore.incrementAll(processingList, result);

        AppListStore.saveStoppedApps(processingList, context);
        apps = AppListHelper.filterApps(context, apps, listMode);
		apps = AppListHelper.sortApps(apps, sortMode, context);
	}

	/**
	 * Each group has exactly one child, and that child is the group's own app.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return apps.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// convertView is ignored, so a new detail layout is inflated on every call.
		View v = null;

		LayoutInflater infalInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v = infalInflater.inflate(R.layout.app_manager_list_item_details,
				null);

		// Stored statically so WhitelistToggleListener can reach this app. The toggle acts on
		// whichever detail view was built last, not on its own groupPosition.
		selectedApp = (AppInfo) getApp(groupPosition);

		
		AppManagerPanel.populate(v, selectedApp, listMode, sortMode);

		TextView wlTv = (TextView)v.findViewById(R.id.tvAddToWhitelist);
		if ( hideWhitelistItems ) {
			wlTv.setVisibility(View.GONE);
		} else {
			if (selectedApp.isWhitelisted()) {
				wlTv.setText(context
						.getString(R.string.remove_from_whitelist));

				Drawable dr = context.getResources().getDrawable(R.drawable.ic_whitelist_remove);
				// These bounds are 40 raw pixels, while the toggle listener sizes its icons as 32
				// dp converted to pixels.
				dr.setBounds(0, 0, 40, 40);
				wlTv.setCompoundDrawables(dr, null, null, null);
		    } else {
				Drawable dr = context.getResources().getDrawable(R.drawable.ic_whitelist_add);
				dr.setBounds(0, 0, 40, 40);
				wlTv.setText(context
						.getString(R.string.add_to_whitelist));
				wlTv.setCompoundDrawables(dr, null, null, null);
		    } 
			wlTv.setOnClickListener(new WhitelistToggleListener(this, wlTv, groupPosition));
		}

		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return apps.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return apps.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		View v = null;

		LayoutInflater infalInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v = infalInflater.inflate(R.layout.app_manager_list_group, null);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// Both buttons are disabled whenever a row is drawn with nothing selected. Only
		// CheckChangeListener enables them again.
		if ( selectedPackages.isEmpty() ) {
			stopAllButton.setEnabled(false);
			deleteAllButton.setEnabled(false);
		}
		
    	listLayout.setLayoutParams(lp);

		CheckBox cb = (CheckBox) v.findViewById(R.id.chkbox);
		// The listener is attached before setChecked below, so restoring a checked state fires
		// CheckChangeListener. It finds the name already present and only re-enables the buttons.
		cb.setOnCheckedChangeListener(new CheckChangeListener(this, groupPosition));

		if (getApp(groupPosition) != null) {

			TextView memSize = (TextView) v.findViewById(R.id.tvPackageInfos);
			memSize.setText(getApp(groupPosition).getSizeText());
			ImageView img = (ImageView) v.findViewById(R.id.ivAppLauncherIcon);
			img.setImageDrawable(getApp(groupPosition)
					.getIcon());

			TextView tv = (TextView) v.findViewById(R.id.tvAppName);
			tv.setText(getApp(groupPosition).getAppName());
			
			Log.d("&&&", "list ");
			Log.d("&&&", "hideWhitelistItems="+hideWhitelistItems);
			Log.d("&&&", "getRow(groupPosition).isOnWhiteList()="+getApp(groupPosition).isWhitelisted());
			if (!hideWhitelistItems && getApp(groupPosition).isWhitelisted()) {
				Log.d("&&&", "show whitelist icon ");
				View wl = v.findViewById(R.id.ivOnWhitelist);
				wl.setVisibility(View.VISIBLE);
			}

			if ( selectedPackages.contains(getApp(groupPosition).getPackageName()) ) { 
				cb.setChecked(true);
			} else {
				cb.setChecked(false);					
			}

	        // Remembers which group is open and its top offset, so the caller can read them back
	        // through getExpandedGroup and getExpandedTop.
	        if (isExpanded) {
	        	expandedGroup = groupPosition;
				if (v != null) {
		        	expandedTop = v.getTop();
				}
	        	v.setBackgroundColor(context.getResources().getColor(R.color.white_grey_lighter));
	        } else {
	        	v.setBackgroundColor(context.getResources().getColor(R.color.white));
	        }
			// in sort mode 4, apps with risky permissions are highlighted
			if (sortMode == 4) {
				// In this mode every drawn row queries the PackageManager through
				// highlightPermissions.
				RelativeLayout reLa = (RelativeLayout)v.findViewById(R.id.reLa);
				getApp(groupPosition).highlightPermissions(reLa, context);
			}
        }

		return v;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
