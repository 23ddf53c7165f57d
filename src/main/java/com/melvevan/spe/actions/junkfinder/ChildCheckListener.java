/*
 * Keeps a file row's checkbox, its group's checkbox and the adapter's shared checked list in step
 * when one file in the JunkFinderAdapter list is toggled. Checking the last unchecked file of a
 * group also checks the group. Unchecking any file of a checked group unchecks that group and the
 * adapter's header group. Either way the adapter then recomputes its total and redraws the list.
 */
package com.melvevan.spe.actions.junkfinder;

import android.widget.CompoundButton;

import java.util.Iterator;

class ChildCheckListener implements CompoundButton.OnCheckedChangeListener {
	final JunkFinderAdapter adapter;
	final JunkFile file;
	final int groupPosition;

	ChildCheckListener(JunkFinderAdapter adapter, JunkFile file, int groupPosition) {
		this.adapter = adapter;
		this.file = file;
		this.groupPosition = groupPosition;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The file's own flag is set first, so the scans below already see the new state.
		file.setChecked(isChecked);
		if (isChecked) {
			adapter.checked.add(file);
			JunkGroup g = (JunkGroup) adapter.getGroup(groupPosition);
			if (!g.isChecked()) {
				boolean everythingSelected = true;

				for (Iterator iterator = g.getChildren().iterator(); iterator.hasNext();) {
					JunkFile child = (JunkFile) iterator.next();
					if (!child.isChecked())
						everythingSelected = false;
				}

				if (everythingSelected) {
					g.setChecked(true);
					adapter.checked.add(g);
				}
			}
		} else {
			adapter.checked.remove(file);
			JunkGroup g = (JunkGroup) adapter.getGroup(groupPosition);
			if (g.isChecked()) {
				boolean everythingSelected = true;

				for (Iterator iterator = g.getChildren().iterator(); iterator.hasNext();) {
					JunkFile file = (JunkFile) iterator.next();
					if (!file.isChecked())
						everythingSelected = false;
				}

				// The file just unchecked is one of the group's children, so a checked group
				// always fails this scan and gets cleared here.
				if (!everythingSelected) {
					g.setChecked(false);
					adapter.checked.remove(g);
					adapter.headerGroup.setChecked(false);
					adapter.checked.remove(adapter.headerGroup);
				}
			}
		}

		adapter.updateTotal();
		adapter.listView.invalidateViews();
	}
}
