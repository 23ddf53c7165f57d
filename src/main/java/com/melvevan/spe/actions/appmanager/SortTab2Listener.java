/*
 * Click handler for the second sort tab: it highlights the tab and sets sortMode to 1, then builds
 * a new adapter from the cached appEntries and current filterMode without a reload.
 */
package com.melvevan.spe.actions.appmanager;

import android.view.View;

class SortTab2Listener implements View.OnClickListener{
    final AppManagerActivity activity;

    SortTab2Listener(AppManagerActivity appManagerActivity) {
        activity = appManagerActivity;
    }

    @Override
    public void onClick(View v) {
        activity.highlightSortTab(activity.sortTab2);
        activity.sortMode = 1;
        activity.adapter = new AppListAdapter(activity.getActivity(), activity.appEntries, activity.sortMode, activity.filterMode,
                activity.savedPackages, activity.selectedAppsBar);

        activity.appList.setAdapter(activity.adapter);
    }
}
