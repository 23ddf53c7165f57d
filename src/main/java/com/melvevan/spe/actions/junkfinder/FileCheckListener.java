/*
 * Handles a file checkbox in the JunkListAdapter list, copying each toggle into the file, its
 * group and the owner's selected list. Checking a file checks its group once every file in the
 * group is checked. Unchecking a file unchecks its group if the group was checked. For a name
 * containing ".apk" in group 2 or 3, it also unchecks the other of those two groups. The list is
 * then redrawn, and unlike the JunkFinderAdapter listener no total is recomputed.
 */
package com.melvevan.spe.actions.junkfinder;

import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.Iterator;

class FileCheckListener implements CompoundButton.OnCheckedChangeListener {
	final JunkListAdapter owner;
	final JunkFile file;
	final int groupPosition;

	FileCheckListener(JunkListAdapter owner, JunkFile file, int groupPosition) {
		this.owner = owner;
		this.file = file;
		this.groupPosition = groupPosition;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Set before the scan so the file just toggled counts as checked.
		file.setChecked(isChecked);
		if (isChecked) {
			owner.selected.add(file);
			JunkGroup g = (JunkGroup) owner.getGroup(groupPosition);
			if (!g.isChecked()) {
				boolean everythingSelected = true;

				for (Iterator iterator = g.getChildren().iterator(); iterator.hasNext();) {
					JunkFile child = (JunkFile) iterator.next();
					if (!child.isChecked())
						everythingSelected = false;
				}

				if (everythingSelected) {
					owner.selected.add(g);
					g.setChecked(true);
				}
			}
		} else {
			owner.selected.remove(file);
			JunkGroup g = (JunkGroup) owner.getGroup(groupPosition);
			if (g.isChecked()) {
				Iterator iterator = g.getChildren().iterator();
				while (iterator.hasNext() && ((JunkFile) iterator.next()).isChecked()) {
				}

				// The group was checked and one of its files is now unchecked, so it can no longer
				// count as fully checked.
				g.setChecked(false);
				owner.selected.remove(g);
			}
			// An .apk file unchecked in group 2 or 3 also unchecks the other of these two groups
			if (file.getName().contains(".apk") && groupPosition == 3) {
				JunkGroup g1 = (JunkGroup) owner.getGroup(2);
				if (g1.isChecked()) {
					Iterator iterator = g1.getChildren().iterator();
					while (iterator.hasNext() && ((JunkFile) iterator.next()).isChecked()) {
					}

					g1.setChecked(false);
					owner.selected.remove(g1);
				}
			} else if (file.getName().contains(".apk") && groupPosition == 2) {
				JunkGroup g1 = (JunkGroup) owner.getGroup(3);
				if (g1.isChecked()) {
					for (JunkFile child : (ArrayList<JunkFile>) g1.getChildren()) {
						if (!child.isChecked()) {
						}
					}

					g1.setChecked(false);
					owner.selected.remove(g1);
				}
			}
		}

		owner.listView.invalidateViews();
	}
}
