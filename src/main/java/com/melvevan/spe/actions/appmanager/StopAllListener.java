/*
 * Stop button handler: it asks the adapter to stop the selected apps, reloads the list, then
 * clears the select-all box, which deselects everything if the box was checked.
 */
package com.melvevan.spe.actions.appmanager;

import android.view.View;

class StopAllListener implements android.view.View.OnClickListener {
        final AppManagerActivity activity;

        StopAllListener(AppManagerActivity am) {
                activity = am;
                }

                @Override
                public void onClick(View v) {
                activity.adapter.stopSelectedApps();
                activity.refreshList();

                activity.checkAll.setChecked(false);
                }
                }
