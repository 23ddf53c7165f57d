/*
 * Click handler for the privacy advisor's check button. It hands the adapter's selected packages,
 * the activity, the static selection and the adapter's apps to AppActions.processPackages, then
 * reloads the list and clears the select-all box.
 */
package com.melvevan.spe.actions.appmanager;

import android.view.View;

import java.util.ArrayList;

class ApplyActionsListener implements android.view.View.OnClickListener{
final AppManagerActivity activity;

ApplyActionsListener(AppManagerActivity appManagerActivity) {
        activity = appManagerActivity;
        }

@Override
public void onClick(View arg0) {
    ArrayList selected = activity.adapter.getSelectedPackages();

    AppActions.processPackages(selected,
            activity.getActivity(),
            activity.selectedPackages,
            activity.adapter.getApps());

    activity.refreshList();

    // If the box was checked, unchecking it runs CheckAllChangeListener, which deselects every app
    // in the new adapter.
    activity.checkAll.setChecked(false);
}

}
