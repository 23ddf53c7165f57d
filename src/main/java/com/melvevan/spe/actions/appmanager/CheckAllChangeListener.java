/*
 * Marks every app in the current adapter as selected or unselected to match the select-all box,
 * and keeps the adapter's list of selected package names in step.
 */
package com.melvevan.spe.actions.appmanager;

import android.widget.CompoundButton;

import java.util.Iterator;

class CheckAllChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
        final AppManagerActivity activity;

        CheckAllChangeListener(AppManagerActivity am) {
                activity = am;
                }

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When the adapter has no app list, nothing changes, but the views are still
                // redrawn.
                if (activity.adapter.getApps() != null) {
                Iterator iterator = activity.adapter.getApps().iterator();
                while (iterator.hasNext()) {
                    AppInfo app = (AppInfo) iterator.next();
                    app.setSelected(isChecked);
                    if (isChecked) {
                        // Adding only missing names keeps each package listed once even when some
                        // were already selected.
                        if (!activity.adapter.getSelectedPackages().contains(app.getPackageName())) {
                            activity.adapter.getSelectedPackages().add(app.getPackageName());
                        }
                    } else {
                        activity.adapter.getSelectedPackages().remove(app.getPackageName());
                    }
                }
            }

            // Redraws the visible rows so their checkboxes match the new state.
            activity.appList.invalidateViews();

        }
    }
