/*
 * Handles a group checkbox in the JunkFinderAdapter list: checking adds the group and its files to
 * the shared checked list, and unchecking removes them. Unlike the file listeners, it does not set
 * each file's own checked flag, since file rows draw as checked from their list membership. After
 * an uncheck, the header group is cleared once none of its groups is checked. The total is then
 * recomputed and the list redrawn.
 */
package com.melvevan.spe.actions.junkfinder;

import android.widget.CompoundButton;

import java.util.Iterator;

class GroupToggleListener implements CompoundButton.OnCheckedChangeListener {
	final JunkFinderAdapter adapter;
	final JunkGroup group;

	GroupToggleListener(JunkFinderAdapter adapter, JunkGroup group) {
		this.adapter = adapter;
		this.group = group;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		group.setChecked(isChecked);
		if (isChecked) {
			adapter.checked.add(group);
			if (group.getChildren() != null) {
				for (Iterator files = group.getChildren().iterator(); files.hasNext();) {
					JunkFile f = (JunkFile) files.next();
					// The contains test keeps a file from entering the list twice.
					if (!adapter.checked.contains(f))
						adapter.checked.add(f);
				}
			}
		} else {
			adapter.checked.remove(group);
			if (group.getChildren() != null) {
				for (Iterator files = group.getChildren().iterator(); files.hasNext();) {
					JunkFile f = (JunkFile) files.next();
					if (adapter.checked.contains(f))
						adapter.checked.remove(f);
				}
			}
			if (adapter.headerGroup.isChecked()) {
				boolean nothingSelected = true;

				for (Iterator subGroups = adapter.headerGroup.getItems().iterator(); subGroups.hasNext();) {
					JunkGroup subGroup = (JunkGroup) subGroups.next();
					if (subGroup.isChecked())
						nothingSelected = false;
				}

				// The header is unchecked once none of its groups is checked
				if (nothingSelected) {
					adapter.headerGroup.setChecked(false);
					adapter.checked.remove(adapter.headerGroup);
				}
			}
		}
		
		adapter.updateTotal();
		adapter.listView.invalidateViews();
	}
}
