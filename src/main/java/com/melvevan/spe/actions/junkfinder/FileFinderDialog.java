/*
 * Untitled dialog with four buttons for a single junk file: open with, check same files, check
 * files in the same folder, and delete. The buttons are looked up in onCreate, so each getter
 * returns null until Dialog has created the dialog, which it does on first show. Click handlers
 * can only be attached after that. Touching outside the dialog cancels it.
 */
package com.melvevan.spe.actions.junkfinder;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.melvevan.spe.R;

/**
 * Junk finder dialog with actions for a single file.
 */
public class FileFinderDialog extends Dialog {

	private Button openWithButton;
	private Button checkSameButton;
	private Button checkFolderButton;
	private Button deleteFileButton;

	public FileFinderDialog(Context context) {
		super(context);
	}

	public Button getCheckFolderButton() {
		return checkFolderButton;
	}

	public Button getCheckSameButton() {
		return checkSameButton;
	}

	public Button getDeleteFileButton() {
		return deleteFileButton;
	}

	public Button getOpenWithButton() {
		return openWithButton;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_file_finder_pop_up);
		setCanceledOnTouchOutside(true);
		checkSameButton = (Button) findViewById(R.id.btnCheckSameFiles);
		checkFolderButton = (Button) findViewById(R.id.btnCheckAllFilesFromThisFolder);
		openWithButton = (Button) findViewById(R.id.btnOpenWith);
		deleteFileButton = (Button) findViewById(R.id.btnDeleteThisFile);
	}

}
