/*
 * Starts a chooser for viewing one junk file. The MIME type comes from the lowercased extension of
 * the file's URI, and the wildcard type is used when no type is known. The chooser is started from
 * the adapter's context, so FLAG_ACTIVITY_NEW_TASK lets it start even when that context is not an
 * activity. The dialog is cancelled right after the start call returns.
 */
package com.melvevan.spe.actions.junkfinder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * "Open with" in a file's dialog: offers the apps that show the file's type (from its extension;
 * any type where it has none known), then closes the dialog.
 */
class OpenWithListener implements View.OnClickListener {
    /**
     * Set once at construction; the adapter only supplies the context that starts the chooser.
     */
    final JunkListAdapter adapter;
	final JunkFile file;
	final FileFinderDialog dialog;

    OpenWithListener(JunkListAdapter adapter, JunkFile file, FileFinderDialog dialog) {
		this.adapter = adapter;
		this.file = file;
		this.dialog = dialog;
	}

	@Override
    public void onClick(View v) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(file.getPath())).toString()).toLowerCase());
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(Uri.fromFile(new File(file.getPath())), type != null ? type : "*/*");
        adapter.context.startActivity(Intent.createChooser(view, file.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        dialog.cancel();
    }
}
