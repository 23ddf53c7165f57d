/*
 * Reacts to the file menu dialog being cancelled, either by the user or by a menu action calling
 * cancel(), by re-expanding the groups saved before the menu opened and redrawing the list.
 */
package com.melvevan.spe.actions.junkfinder;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final protected JunkListAdapter adapter;
    
    CancelListener(JunkListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
    public void onCancel(DialogInterface dialog) {
        adapter.restoreExpandedState();
        adapter.listView.invalidateViews();
    }
}
