/*
 * Click handler for the first sort tab: it highlights the tab, sets sortMode to 0 and rebuilds the
 * adapter over the current appEntries with the current filterMode, without reloading the apps.
 */
package com.melvevan.spe.actions.appmanager;

import android.view.View;

class SortTab1Listener implements View.OnClickListener{
    final AppManagerActivity activity;

    SortTab1Listener(AppManagerActivity appManagerActivity) {
        activity = appManagerActivity;
    }

    @Override
    public void onClick(View v) {

        activity.highlightSortTab(activity.sortTab1);
        activity.sortMode = 0;
        activity.adapter = new AppListAdapter(activity.getActivity(), activity.appEntries, activity.sortMode, activity.filterMode,
                activity.savedPackages, activity.selectedAppsBar);

        activity.appList.setAdapter(activity.adapter);
    }
}
