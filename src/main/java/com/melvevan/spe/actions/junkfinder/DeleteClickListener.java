package com.melvevan.spe.actions.junkfinder;

import android.view.View;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.StorageUtils;
import com.melvevan.spe.utils.ViewUtils;

import java.io.File;

class DeleteClickListener implements View.OnClickListener {
	final JunkFinderActivity activity;

	DeleteClickListener(JunkFinderActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View arg0) {

		ViewUtils.animateClick(activity.getBaseContext(), arg0, true);
		// Entries without a path are only marked deleted; a file is marked once it is gone.
		for (JunkFile junk : (Iterable<JunkFile>) activity.junkAdapter.getSelected()) {

			if (junk.getPath() != null) {
				File file = new File(junk.getPath());
				new File(file.getParent());
				// The size is read before delete, since length() returns 0 once the file is gone. A
				// file that stays on disk is neither counted nor marked deleted.
				long length = file.length();
				if (file.delete()) {
					JunkFinderActivity.deletedBytes += length;
					JunkFinderActivity.deletedCount++;

					junk.setDeleted(true);
				}

			} else {
				junk.setDeleted(true);
			}
		}

		// The static fields hold running totals for this process, not just this click.
		activity.deletedText.setText(activity.getActivity().getResources().getString(R.string.deleted_files) + ": "
				+ JunkFinderActivity.deletedCount + " (" + StorageUtils.formatBytes(JunkFinderActivity.deletedBytes) + ")");
		activity.deletedText.setVisibility(View.VISIBLE);

		activity.refreshList();
		activity.junkListView.invalidateViews();

		activity.findViewById(R.id.tvCheckedMB).setVisibility(View.INVISIBLE);
	}
}
