/*
 * Carries a group checkbox toggle in the JunkListAdapter list down to everything the group holds,
 * and into the owner's selected list. A group with files marks each file. A group with no file
 * list but with sub-groups marks each sub-group and each file in it. Checking adds only entries
 * that are not already checked, while unchecking clears every non-null entry. Afterwards the list
 * is redrawn and the owner's summary is updated.
 */
package com.melvevan.spe.actions.junkfinder;

import android.widget.CompoundButton;

import java.util.Iterator;

class GroupSelectListener implements CompoundButton.OnCheckedChangeListener {
	final JunkListAdapter owner;
	final JunkGroup group;

	GroupSelectListener(JunkListAdapter owner, JunkGroup group) {
		this.owner = owner;
		this.group = group;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		group.setChecked(isChecked);
		if (isChecked) {
			owner.selected.add(group);
			// Files win: getItems is read only when getChildren is null, so a group is handled
			// either as a file group or as a group of groups, never as both.
			if (group.getChildren() != null)
				for (Iterator files = group.getChildren().iterator(); files.hasNext();) {
					JunkFile file = (JunkFile) files.next();
					if (file != null)
						if (!file.isChecked()) {
							file.setChecked(true);
							owner.selected.add(file);
						}
				} else if (group.getItems() != null)
					for (Iterator subGroups = group.getItems().iterator(); subGroups.hasNext();) {
						JunkGroup subGroup = (JunkGroup) subGroups.next();
						if (subGroup != null)
							if (!subGroup.isChecked()) {
								subGroup.setChecked(true);
								owner.selected.add(subGroup);
								// A sub-group's files are visited only when the sub-group itself
								// was unchecked; a sub-group that is already checked keeps its
								// files as they are.
								Iterator subGroupFiles = subGroup.getChildren().iterator();
								while (subGroupFiles.hasNext()) {
									JunkFile file = (JunkFile) subGroupFiles.next();
									if (file != null && !file.isChecked()) {
										file.setChecked(true);
										owner.selected.add(file);
									}
								}
							}
					}
		} else {
			owner.selected.remove(group);
			if (group.getChildren() != null) {
				for (Iterator files = group.getChildren().iterator(); files.hasNext();) {
					JunkFile file = (JunkFile) files.next();
					if (file != null) {
						file.setChecked(false);
						owner.selected.remove(file);
					}
				}

			} else if (group.getItems() != null) {
				for (Iterator subGroups = group.getItems().iterator(); subGroups.hasNext();) {
					JunkGroup subGroup = (JunkGroup) subGroups.next();
					if (subGroup != null) {
						subGroup.setChecked(false);
						owner.selected.remove(subGroup);
						Iterator subGroupFiles = subGroup.getChildren().iterator();
						while (subGroupFiles.hasNext()) {
							JunkFile file = (JunkFile) subGroupFiles.next();
							if (file != null) {
								file.setChecked(false);
								owner.selected.remove(file);
							}
						}
					}
				}
			}
		}
		
		owner.listView.invalidateViews();
		owner.updateSummary();
	}
}
