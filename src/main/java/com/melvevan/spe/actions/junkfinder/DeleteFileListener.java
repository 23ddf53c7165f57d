/*
 * Handles the file menu's delete action. It deletes the file on disk, and only when that succeeds
 * drops the entry from the adapter's lists, marks it deleted and rebuilds the list. On failure a
 * toast is shown and the dialog stays open.
 */
package com.melvevan.spe.actions.junkfinder;

import android.view.View;
import android.widget.Toast;

import com.melvevan.spe.R;

import java.io.File;

class DeleteFileListener implements View.OnClickListener {
    final JunkListAdapter adapter;
	final JunkFile file;
	final int groupPos;
	final FileFinderDialog dialog;
	
    DeleteFileListener(JunkListAdapter adapter, JunkFile file, int groupPos,
			FileFinderDialog dialog) {
		this.adapter = adapter;
		this.file = file;
		this.groupPos = groupPos;
		this.dialog = dialog;
	}

	@Override
    public void onClick(View v) {
        File file = new File(this.file.getPath());
        // File.delete returns false rather than throwing when the file can't be removed, so in
        // that case the adapter's data is left untouched.
        if (!file.delete()) {
            Toast.makeText(adapter.context,
                    adapter.context.getResources().getString(R.string.cant_delete),
                    Toast.LENGTH_LONG).show();
        } else {
            adapter.removedFiles.remove(this.file.getPath());
            adapter.removedFiles.remove(this.file);
            ((JunkGroup)adapter.getGroup(groupPos)).getChildren().remove(this.file);
            // The deleted flag makes later JunkUtils filter passes skip this entry and makes
            // getChildView drop it wherever another list still holds it.
            this.file.setDeleted(true);
            adapter.listView.setAdapter(adapter.getAdapter());
            adapter.listView.invalidateViews();
            // cancel() fires the dialog's CancelListener, which re-expands the groups saved when
            // the menu opened.
            dialog.cancel();
        }
    }
}
