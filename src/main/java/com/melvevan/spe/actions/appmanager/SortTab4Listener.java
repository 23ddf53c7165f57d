/*
 * Click handler for the fourth sort tab: it highlights the tab, stores sortMode 3 and replaces the
 * list's adapter with one built over the cached appEntries and current filterMode.
 */
package com.melvevan.spe.actions.appmanager;

import android.view.View;

class SortTab4Listener implements View.OnClickListener{
    final AppManagerActivity activity;

    SortTab4Listener(AppManagerActivity appManagerActivity) {
        activity = appManagerActivity;
    }

    @Override
    public void onClick(View v) {
        activity.highlightSortTab(activity.sortTab4);
        activity.sortMode = 3;
        activity.adapter = new AppListAdapter(activity.getActivity(), activity.appEntries, activity.sortMode, activity.filterMode,
                activity.savedPackages, activity.selectedAppsBar);

        activity.appList.setAdapter(activity.adapter);
    }
}
