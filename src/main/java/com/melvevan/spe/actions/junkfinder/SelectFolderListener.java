/*
 * Handles the menu action that selects every file in the same folder as the chosen one, within
 * that file's group. Files already selected are skipped, so the shared selection holds no
 * duplicates. The list is then redrawn so getChildView re-checks the rows, and cancelling the
 * dialog restores the expanded groups.
 */
package com.melvevan.spe.actions.junkfinder;

import android.view.View;

import java.io.File;
import java.util.Iterator;

class SelectFolderListener implements View.OnClickListener {
    private final JunkListAdapter adapter;
	private final JunkFile file;
	private final int groupPos;
	private final FileFinderDialog dialog;
	
	SelectFolderListener(JunkListAdapter adapter, JunkFile file,
			int groupPos, FileFinderDialog dialog) {
		this.adapter = adapter;
		this.file = file;
		this.groupPos = groupPos;
		this.dialog = dialog;
	}

	@Override
    public void onClick(View v) {
        File folder = new File(file.getPath()).getParentFile();
        Iterator it = ((JunkGroup)adapter.getGroup(groupPos)).getChildren().iterator();
        while (it.hasNext()) {
            JunkFile jfile = (JunkFile)it.next();
            // Parent paths are compared as strings, so only files directly in the same folder
            // match, not files in its subfolders.
            if (new File(jfile.getPath()).getParent().toString()
            		.equals(folder.toString())
                    && !adapter.selected.contains(jfile))
                adapter.selected.add(jfile);
        }
        adapter.listView.invalidateViews();
        dialog.cancel();
    }
}
