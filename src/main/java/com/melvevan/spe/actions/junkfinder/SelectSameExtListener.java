/*
 * Handles the menu action that adds to the selection every file in the chosen file's group whose
 * name ends with the chosen file's extension. The adapter is reset and redrawn so the rows pick up
 * the new checks, and cancelling the dialog restores the expanded groups.
 */
package com.melvevan.spe.actions.junkfinder;

import android.view.View;

import java.util.Iterator;

class SelectSameExtListener implements View.OnClickListener {
    final JunkListAdapter adapter;
	final JunkFile file;
	final int groupPos;
	final FileFinderDialog dialog;
	
    SelectSameExtListener(JunkListAdapter adapter, JunkFile file,
			int groupPos, FileFinderDialog dialog) {
		this.adapter = adapter;
		this.file = file;
		this.groupPos = groupPos;
		this.dialog = dialog;
	}

	@Override
    public void onClick(View v) {
        // The extension runs from the last dot: "movie.mp4" gives ".mp4" and "clip.ts" gives ".ts".
        // A name without a dot is matched whole.
        String ext = file
                .getName()
                .substring(Math.max(0, file.getName().lastIndexOf('.')));
        Iterator it = ((JunkGroup)adapter.getGroup(groupPos)).getChildren().iterator();
        while (it.hasNext()) {
            JunkFile jfile = (JunkFile)it.next();
            // The test is endsWith, so ".mp4" also matches "a.b.mp4", and files already selected
            // aren't added twice.
            if (jfile.getName().endsWith(ext) && !adapter.selected.contains(jfile))
                adapter.selected.add(jfile);
        }
        adapter.listView.setAdapter(adapter.getAdapter());
        adapter.listView.invalidateViews();
        dialog.cancel();
    }
}
