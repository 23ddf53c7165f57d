/*
 * Backs the junk finder's expandable list with four fixed groups: app junk, more junk, old APKs
 * and big files. Group 0 is an expandable group whose single child row is a nested list driven by
 * a JunkFinderAdapter that shares this adapter's selected list and summary view; the other groups
 * show one row per file. showFileMenu opens a dialog whose action listeners receive this adapter
 * and edit its selected list, group contents and list view directly. Expanded groups are saved
 * into JunkFinderActivity.expandedGroups before the menu opens and restored when it is cancelled.
 * setGroups must run before any view is requested or setBigFiles is called.
 */
package com.melvevan.spe.actions.junkfinder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.AppListHelper;
import com.melvevan.spe.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class JunkListAdapter extends BaseExpandableListAdapter {
    /**
     * Static cache of packages already matched by findOwnerPackage, shared by every adapter
     * instance and searched before the full installed list.
     */
    private static List appPackages = new ArrayList();
    private ArrayList groups = new ArrayList();
    Context context;
    /**
     * Files the user has checked; shared with the nested adapter of group 0 and the menu
     * listeners, and summed by updateSummary.
     */
    ArrayList selected = new ArrayList();
    private int[] groupCounts = new int[] {0, 0, 0, 0};
    ArrayList removedFiles = new ArrayList();
    ExpandableListView listView;
    protected int scrollY = 0;
    private TextView summaryView;
    private HashMap iconMap;
    
    public JunkListAdapter(Context context, ExpandableListView listView,
    		HashMap icons, TextView summaryView) {
        this.context = context;
        this.listView = listView;
        iconMap = icons;
        this.summaryView = summaryView; 
    }

    /**
     * Links a file path to an installed app by substring: a package matches when its package name
     * or its app label occurs anywhere in the path, except the system package "android". Cached
     * matches in appPackages are tried first, then installedPackages. On a match it writes the
     * package name and label into junkFile and returns the name. Paths of two characters or fewer,
     * a null installedPackages or no match return null and leave junkFile unchanged. Example: a
     * path containing "com.example.notes/cache" resolves to com.example.notes if that package is
     * installed.
     */
    public static String findOwnerPackage(String filePath, List installedPackages, Context context,
            JunkFile junkFile) {
        if (filePath.length() > 2 && installedPackages != null) {
            Iterator it = appPackages.iterator();
            while (it.hasNext()) {
                PackageInfo pinfo = (PackageInfo)it.next();
                if (pinfo.packageName != null && !pinfo.packageName.equals("android")
                        && (filePath.contains(pinfo.packageName) || filePath.contains(context
                                .getPackageManager().getApplicationLabel(pinfo.applicationInfo)))) {
                    junkFile.setPackageName(pinfo.packageName);
                    junkFile.setAppLabel(context.getPackageManager().getApplicationLabel(
                            pinfo.applicationInfo).toString());
                    return pinfo.packageName;
                }
            }
            it = installedPackages.iterator();
            while (it.hasNext()) {
                PackageInfo pinfo = (PackageInfo)it.next();
                if (pinfo.packageName != null && !pinfo.packageName.equals("android")
                        && (filePath.contains(pinfo.packageName) || filePath.contains(context
                                .getPackageManager().getApplicationLabel(pinfo.applicationInfo)))) {
                    junkFile.setPackageName(pinfo.packageName);
                    junkFile.setAppLabel(context.getPackageManager().getApplicationLabel(
                            pinfo.applicationInfo).toString());
                    // Only packages found in the second loop are added, so the next file of the
                    // same app is resolved in the first loop.
                    appPackages.add(pinfo);
                    return pinfo.packageName;
                }
            }
        }
        return null;
    }

    /**
     * Encodes each expanded group's index as one digit, appended in order: with groups 0 and 2
     * open the string becomes "02".
     */
    private void saveExpandedState() {
        JunkFinderActivity.expandedGroups = "";
        for (int i = 0; i < getGroupCount(); i++) {
            if (listView.isGroupExpanded(i))
                JunkFinderActivity.expandedGroups += i;
        }
        scrollY = listView.getScrollY();
    }

    final void restoreExpandedState() {
        for (int i = 0; i < getGroupCount(); i++) {
            // The loop runs over the four groups, whose single-digit indices the contains test
            // tells apart.
            if (JunkFinderActivity.expandedGroups.contains("" + i)) {
                // The animated expandGroup(int, boolean) exists only from API 14, so older
                // versions use the one-argument form.
                if (Build.VERSION.SDK_INT < 14)
                    listView.expandGroup(i);
                else
                    listView.expandGroup(i, true);
            }
        }
    }
    
    /**
     * Shows the summary view only while something is selected and writes the total on-disk size of
     * the selected files into it. Sizes are read fresh with File.length, so a selected file that
     * no longer exists adds 0.
     */
    final void updateSummary() {
    	// Shown when the selection becomes non-empty and hidden when it is empty; a view that is
    	// already visible while files are selected is left as is.
    	if (summaryView.getVisibility() != View.VISIBLE
    			&& selected.size() > 0) {
    		summaryView.setVisibility(View.VISIBLE);
    	} else if (selected.size() < 1){
    		summaryView.setVisibility(View.GONE);
    	}
    	long sumFileSize = 0;
		Iterator sit = getSelected().iterator();
		while (sit.hasNext()) {
			JunkFile sfile = (JunkFile)sit.next();
			// Entries with a null path add nothing to the sum.
			if (sfile.getPath() != null)
				sumFileSize += new File(sfile.getPath()).length();
	        // The text is rewritten after each file, so it ends on the full sum. With an empty
	        // selection the loop doesn't run and the old text stays, but the view is hidden by
	        // then.
	        summaryView.setText(context.getString(R.string.checked_files)
	        		+ ": " + StorageUtils.formatBytes(sumFileSize));
		}
    }

    protected JunkListAdapter getAdapter() {
        return this;
    }

    /**
     * Opens the per-file menu for junkFile in group groupPos. The expanded groups are saved first
     * because the delete, folder and extension actions end with dialog.cancel(), which runs the
     * CancelListener set here to restore them. The buttons are wired after show(). The delete,
     * folder and extension listeners also get groupPos to find the group they edit.
     */
    protected void showFileMenu(final JunkFile junkFile, final int groupPos,
    		final ViewGroup parent) {
        saveExpandedState();
        FileFinderDialog dialog = new FileFinderDialog(context);
        dialog.show();
        dialog.getDeleteFileButton()
                .setOnClickListener(
                        new DeleteFileListener(this, junkFile, groupPos, dialog));
        dialog.getCheckFolderButton().setOnClickListener(
                new SelectFolderListener(this, junkFile, groupPos, dialog));
        dialog.getOpenWithButton()
                .setOnClickListener(
                        new OpenWithListener(this, junkFile, dialog));
        dialog.getCheckSameButton().setOnClickListener(
                new SelectSameExtListener(this, junkFile, groupPos, dialog));
        dialog.setOnCancelListener(new CancelListener(this));
    }
    
    /**
     * Replaces the children of group 3, the big-files group, so setGroups must have filled
     * positions 0 to 3 first.
     */
    public void setBigFiles(ArrayList bigFiles) {
    	((JunkGroup) groups.get(3)).setChildren(bigFiles);
    }
    
    /**
     * Builds the four groups at fixed positions 0 to 3. Only group 0 uses the expandable
     * constructor, so cacheFiles becomes its items and its children stay null. Those items must be
     * JunkGroup subgroups, because getGroupView casts each one. The other three groups take their
     * lists as children.
     */
    public void setGroups(ArrayList cacheFiles,
    		ArrayList otherJunkFiles,
    		ArrayList oldApks, ArrayList bigFiles) {
    	groups.add(0, new JunkGroup(context.getString(R.string.junk_app_junk),
        		cacheFiles, context.getResources().getDrawable(R.drawable.ic_clean), true));
        groups.add(1, new JunkGroup(context.getString(R.string.junk_more_junk),
        		otherJunkFiles, context.getResources().getDrawable(R.drawable.ic_findjunk)));
        groups.add(2, new JunkGroup(context.getString(R.string.junk_old_apks),
            	oldApks, context.getResources().getDrawable(R.drawable.ic_apk_dark)));
        groups.add(3, new JunkGroup(context.getString(R.string.junk_big_files),
            	bigFiles, context.getResources().getDrawable(R.drawable.ic_file_dark)));
    }
    
    public ArrayList getSelected() {
        return selected;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
    	// An expandable group reports a single child, so any position there returns its first
    	// child. Flat groups return null for a position past the end instead of throwing.
    	if (((JunkGroup)getGroup(groupPosition)).isExpandable()) {
    		return ((JunkGroup)groups.get(groupPosition)).getChildren().get(0);
    	} else {
    		return ((JunkGroup)getGroup(groupPosition)).getChildren().size() > childPosition ? ((JunkGroup)getGroup(groupPosition)).getChildren().get(childPosition) : null;
    	}
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
            View convertView, final ViewGroup parent) {
        // Every call inflates a new row and ignores convertView.
        View childView;
        LayoutInflater infalInflater = (LayoutInflater)this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        childView = infalInflater.inflate(R.layout.junk_finder_file_item, null);
        final ImageView icon = (ImageView)childView.findViewById(R.id.ivIcon);
        final CheckBox chkbox = (CheckBox)childView.findViewById(R.id.chkboxFile);
        final TextView info = (TextView)childView.findViewById(R.id.tvFileInfos);
        final TextView name = (TextView)childView.findViewById(R.id.tvFileName);
        final TextView sizeText = (TextView)childView.findViewById(R.id.tvItemMbInfo);
        // Group 0's only child, since getChildrenCount returns 1 for it, is a whole nested list of
        // per-app subgroups. Passing the same selected list and summary view lets both adapters
        // work on one selection. Other child positions in group 0 get the plain inflated row.
        if (groupPosition == 0) {
        	if (childPosition == 0) {
        		JunkListView listView = new JunkListView(context);
        		JunkFinderAdapter shadapter = new JunkFinderAdapter(context,
            		listView, selected, (JunkGroup) getGroup(groupPosition),
            		summaryView);
            	shadapter.setGroups(((JunkGroup)groups.get(groupPosition)).getItems());
            	listView.setAdapter(shadapter);
            	listView.setGroupIndicator(null);
            	return listView;
        	}
        } else {
        // getChild returns null for a position past the end of a group that shrank, for example
        // after a delete, and such rows are hidden.
        final JunkFile junkFile= ((JunkFile)getChild(groupPosition, childPosition));
        	if (junkFile != null) {
        		if (!junkFile.isDeleted()) {
        			name.setText(junkFile.getName());
            		info.setText(junkFile.getPath());
            		sizeText.setText(StorageUtils.formatBytes(junkFile.getSize()));
            		icon.setImageDrawable(junkFile.getIcon());
            		// A file found in selected is re-checked on every redraw, so checks made by
            		// the menu listeners show after invalidateViews or setAdapter.
            		if (selected != null && selected.contains(junkFile))
            			junkFile.setChecked(true);
            		chkbox.setChecked(junkFile.isChecked());
            		chkbox.setOnCheckedChangeListener(new FileCheckListener(this, junkFile, groupPosition));
            		childView.setOnLongClickListener(new FileLongClickListener(this, junkFile, groupPosition, parent));
        		} else {
        			((JunkGroup)getGroup(groupPosition)).getChildren().remove(junkFile);
        			notifyDataSetChanged();
        		}
        	} else {
        		childView.setVisibility(View.GONE);
        	}
        	updateSummary();
        }
        return childView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 1 for an expandable group (its nested list), otherwise the size of children,
        // otherwise the size of items, otherwise 0. A position outside the list or a null group
        // also gives 0. Example: a big-files group with 12 children gives 12, while group 0 gives
        // 1 however many subgroups it holds.
        return groups != null && groups.size() > groupPosition
        		&& groups.get(groupPosition) != null
        		? ((JunkGroup)groups.get(groupPosition)).isExpandable()
        				? 1
        				: ((JunkGroup)groups.get(groupPosition)).getChildren() != null
                            ? ((JunkGroup)groups.get(groupPosition)).getChildren().size()
                            : ((JunkGroup)groups.get(groupPosition)).getItems() != null
                              ? ((JunkGroup)groups.get(groupPosition)).getItems().size()
                              : 0
                        	 	: 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        View groupView;
        LayoutInflater infalInflater = (LayoutInflater)this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        groupView = infalInflater.inflate(R.layout.junk_finder_file_group, null);
        final ImageView icon = (ImageView)groupView.findViewById(R.id.ivIcon);
        final CheckBox chkbox = (CheckBox)groupView.findViewById(R.id.chkboxGroup);
        final TextView info = (TextView)groupView.findViewById(R.id.tvGroupInfos);
        final TextView name = (TextView)groupView.findViewById(R.id.tvGroupName);
        final TextView size = (TextView)groupView.findViewById(R.id.tvGroupMbInfo);
        final JunkGroup group = (JunkGroup)getGroup(groupPosition);
        name.setText(group.getName());
        // Flat groups count their children directly. The expandable group has no children, so its
        // file count is the sum of its subgroups' children: subgroups of 3 and 5 files show 8
        // files.
        if (group.getChildren() != null) {
	        info.setText(group.getChildren().size() + " "
					+ context.getString(R.string.files));
	        size.setText(AppListHelper.formatJunkSizeSum(group.getChildren()));
	        icon.setImageDrawable(group.getIcon());
        } else if (group.getItems() != null) {
        	Iterator itr = group.getItems().iterator();
        	int subgroupItemCount = 0;
        	while (itr.hasNext()) {
        		JunkGroup subgroup = (JunkGroup) itr.next();
        		subgroupItemCount += subgroup.getChildren().size();
        	}
        	info.setText(subgroupItemCount + " "
					+ context.getString(R.string.files));
	        size.setText(AppListHelper.formatJunkSize(group.getItems()));
	        icon.setImageDrawable(group.getIcon());
        }
        // The group's own checked flag drives the box, and GroupSelectListener gets this adapter
        // and the group.
        chkbox.setChecked(group.isChecked());
        chkbox.setOnCheckedChangeListener(new GroupSelectListener(this, group));
        return groupView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which change as files are removed, so they are reported as not
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows act through their own checkbox and long-click listeners, not through list
        // selection.
        return false;
    }
}
