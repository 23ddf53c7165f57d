package com.melvevan.spe.actions.junkfinder;

import android.widget.CompoundButton;

import java.util.Iterator;

/**
 * Passes a group's check state down to its files or, for a group holding subgroups, to each
 * subgroup and that subgroup's files.
 */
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
			// A group with a children list is handled as a file group; getItems() is walked only
			// when children is null.
			if (group.getChildren() != null)
				for (Iterator iterator = group.getChildren().iterator(); iterator.hasNext();) {
					JunkFile file = (JunkFile) iterator.next();
					if (file != null)
						if (!file.isChecked()) {
							file.setChecked(true);
							owner.selected.add(file);
						}
				} else if (group.getItems() != null)
					for (Iterator iterator1 = group.getItems().iterator(); iterator1.hasNext();) {
						JunkGroup subGroup = (JunkGroup) iterator1.next();
						if (subGroup != null)
							if (!subGroup.isChecked()) {
								subGroup.setChecked(true);
								owner.selected.add(subGroup);
								Iterator iterator2 = subGroup.getChildren().iterator();
								while (iterator2.hasNext()) {
									JunkFile file = (JunkFile) iterator2.next();
									if (file != null && !file.isChecked()) {
										file.setChecked(true);
										owner.selected.add(file);
									}
								}
							}
					}
		} else {
			owner.selected.remove(group);
			// Unchecking clears every child regardless of its previous state.
			if (group.getChildren() != null) {
				for (Iterator iterator2 = group.getChildren().iterator(); iterator2.hasNext();) {
					JunkFile file = (JunkFile) iterator2.next();
					if (file != null) {
						file.setChecked(false);
						owner.selected.remove(file);
					}
				}

			} else if (group.getItems() != null) {
				for (Iterator iterator3 = group.getItems().iterator(); iterator3.hasNext();) {
					JunkGroup subGroup = (JunkGroup) iterator3.next();
					if (subGroup != null) {
						subGroup.setChecked(false);
						owner.selected.remove(subGroup);
						Iterator iterator4 = subGroup.getChildren().iterator();
						while (iterator4.hasNext()) {
							JunkFile file = (JunkFile) iterator4.next();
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
		// Runs after the redraw request so the summary reflects the updated selection.
		owner.updateSummary();
	}
}
