/*
 * Backs an expandable list of junk groups and their files, and builds a fresh row view for every
 * group and child. The checked list, list view and header group passed in are shared with
 * GroupToggleListener and ChildCheckListener, which edit checked and then call updateTotal. Rows
 * for deleted items are not drawn. Instead the item is pruned from the data and
 * notifyDataSetChanged is called from inside the view method itself.
 */
package com.melvevan.spe.actions.junkfinder;

import android.content.Context;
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
import java.util.Iterator;

public class JunkFinderAdapter extends BaseExpandableListAdapter {
    /**
     * Empty until setGroups is called, so the list shows no groups before that.
     */
    private ArrayList<JunkGroup> groups = new ArrayList<>();
    private Context context;
    private TextView totalText;
    ExpandableListView listView;
    /**
     * Replaced by the list passed to the constructor, so the caller and the listeners all change
     * one shared list.
     */
    ArrayList checked = new ArrayList();
    /**
     * Its checked state is cleared by ChildCheckListener, and by GroupToggleListener once none of
     * its sub-groups is checked.
     */
    JunkGroup headerGroup;

    public JunkFinderAdapter(Context context, ExpandableListView list, ArrayList checked, JunkGroup group, TextView TotalText) {
        this.context = context;
        this.checked = checked;
        listView = list;
        headerGroup = group;
        totalText = TotalText;
    }

    final void updateTotal() {
        // Shown as soon as anything is checked, and hidden when the list is empty.
        if (totalText.getVisibility() != View.VISIBLE && checked.size() > 0)
            totalText.setVisibility(View.VISIBLE);
        else if (checked.size() < 1) {
            totalText.setVisibility(View.GONE);
        }
        long total = 0;

        // The text is set in the loop's update clause, after each entry is added, so the last
        // write holds the full sum; with an empty list the text keeps its old value while hidden.
        // Sizes are read from File.length on disk, which is 0 for a missing file. For example,
        // files of 1,000 and 2,500 bytes give 3,500 passed to formatBytes.
        for (Iterator iterator = checked.iterator(); iterator.hasNext(); totalText.setText((new StringBuilder()).append(context.getString(R.string.checked_files)).append(": ").append(StorageUtils.formatBytes(total)).toString())) {
            JunkFile f = (JunkFile) iterator.next();
            if (f.getPath() != null)
                total += (new File(f.getPath())).length();
        }

    }

    /**
     * Stores the given list as is, without copying it and without telling the list to refresh.
     */
    public void setGroups(ArrayList groups) { this.groups = groups; }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return (groups.get(groupPosition)).getChildren().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, so they shift when items are removed from a group; they are not
        // stable.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call, and the recycled convertView is ignored.
        convertView = layoutInflater.inflate(R.layout.junk_finder_file_item, null);

        JunkFile listItem = (JunkFile) getChild(groupPosition, childPosition);

            // A deleted file is not drawn: it is removed from its group, the list is told to
            // redraw with the shorter group, and a blank row is returned.
            if (!listItem.isDeleted()) {
                ImageView icon = (ImageView) convertView.findViewById(R.id.ivIcon);
                CheckBox toggled = (CheckBox) convertView.findViewById(R.id.chkboxFile);
                TextView paths = (TextView) convertView.findViewById(R.id.tvFileInfos);
                TextView heads = (TextView) convertView.findViewById(R.id.tvFileName);
                TextView sizes = (TextView) convertView.findViewById(R.id.tvItemMbInfo);

                heads.setText(listItem.getName());
                paths.setText(listItem.getPath());
                sizes.setText(StorageUtils.formatBytes(listItem.getSize()));

                if (checked.contains(listItem)) {
                    toggled.setChecked(true);
                }

                // Attached after the checked state is restored, so restoring it does not fire
                // ChildCheckListener and change the checked list.
                toggled.setOnCheckedChangeListener(new ChildCheckListener(this, listItem, groupPosition));
            } else {
                ((JunkGroup) getGroup(groupPosition)).getChildren().remove(listItem);
                notifyDataSetChanged();
            }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return (groups.get(groupPosition)).getChildren().size();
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        convertView = layoutInflater.inflate(R.layout.junk_finder_file_item, null);

        if (groups.size() <= groupPosition) {
            return convertView;
        }

        JunkGroup group = groups.get(groupPosition);
            // A deleted group is dropped only after its last child is gone; its row comes back
            // unfilled and the list is told of the change.
            if (group.isDeleted() && group.getChildren().size() <= 0) {
                groups.remove(group);
                notifyDataSetChanged();
            } else {

                ImageView icon = (ImageView) convertView.findViewById(R.id.ivIcon);
                CheckBox toggled = (CheckBox) convertView.findViewById(R.id.chkboxFile);
                TextView paths = (TextView) convertView.findViewById(R.id.tvFileInfos);
                TextView heads = (TextView) convertView.findViewById(R.id.tvFileName);
                TextView sizes = (TextView) convertView.findViewById(R.id.tvItemMbInfo);
                convertView.findViewById(R.id.reLa).setBackgroundColor(
                        context.getResources().getColor(R.color.white)
                );

                heads.setText(group.getName());
                // Set before the listener is attached below, so restoring the state does not fire
                // GroupToggleListener.
                toggled.setChecked(group.isChecked());

                // File group view
                if (group.getChildren() != null) {
                    // The subtitle is the file count, so 3 children show "3" followed by the files
                    // string.
                    paths.setText(group.getChildren().size() + " " + context.getString(R.string.files));
                    sizes.setText(AppListHelper.formatJunkSizeSum(group.getChildren()));
                    if (group.getIcon() == null) {
                        icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_help));
                    } else {
                        icon.setImageDrawable(group.getIcon());
                    }
                }

                toggled.setOnCheckedChangeListener(new GroupToggleListener(this, group));
            }

        return convertView;
    }

    @Override
    public boolean hasStableIds() { return false; }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) { return true; }
}
