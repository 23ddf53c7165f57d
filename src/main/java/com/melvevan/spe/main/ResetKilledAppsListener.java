/*
 * Clears the stored killed-apps counter by deleting its file, named stpdapps.s, from both the data
 * directory and the app folder, then confirms with a short toast.
 */
package com.melvevan.spe.main;

import android.view.View;
import android.widget.Toast;

import com.melvevan.spe.R;
import com.melvevan.spe.data.AppDataManager;

import java.io.File;

class ResetKilledAppsListener implements View.OnClickListener {
    final UserSettingsActivity activity;

    ResetKilledAppsListener(UserSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        File dataDirCounter = new File(AppDataManager.getDataDir(activity.context) + "/stpdapps.s");
        File appFolderCounter = new File(AppDataManager.getAppFolder(activity.context) + "/stpdapps.s");


        // Each copy is deleted only if it exists and the delete result is ignored, so the toast
        // appears even when neither file was present or a delete failed.
        if (dataDirCounter.exists()) {
            dataDirCounter.delete();
        }

        if (appFolderCounter.exists()) {
            appFolderCounter.delete();
        }

        Toast.makeText(activity.context, activity.context.getString(R.string.reset_killed_apps_counter_done), Toast.LENGTH_SHORT).show();
    }
}
