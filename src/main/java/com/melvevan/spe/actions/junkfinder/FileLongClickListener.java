/*
 * Opens the owner's file menu for the long-pressed file, passing along its position and container.
 * Returning false reports the long press as not consumed.
 */
package com.melvevan.spe.actions.junkfinder;

import android.view.View;
import android.view.ViewGroup;

class FileLongClickListener implements View.OnLongClickListener {
	final JunkListAdapter owner;
	final JunkFile file;
	final int position;
	final ViewGroup container;

	FileLongClickListener(JunkListAdapter owner, JunkFile file, int position, ViewGroup container) {
		this.owner = owner;
		this.file = file;
		this.position = position;
		this.container = container;
	}

	public boolean onLongClick(View v) {
		owner.showFileMenu(file, position, container);
		return false;
	}
}
