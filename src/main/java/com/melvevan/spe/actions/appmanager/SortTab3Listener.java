/*
 * Click handler for the third sort tab: it highlights that tab, stores sortMode 2 and sets a new
 * adapter built over the current appEntries and filterMode, leaving the list itself unreloaded.
 */
package com.melvevan.spe.actions.appmanager;

import android.view.View;

class SortTab3Listener implements View.OnClickListener{
    final AppManagerActivity activity;

    SortTab3Listener(AppManagerActivity appManagerActivity) {
        activity = appManagerActivity;
    }

    @Override
    public void onClick(View v) {
        activity.highlightSortTab(activity.sortTab3);
        activity.sortMode = 2;
        activity.adapter = new AppListAdapter(activity.getActivity(), activity.appEntries, activity.sortMode, activity.filterMode,
                activity.savedPackages, activity.selectedAppsBar);

        activity.appList.setAdapter(activity.adapter);
    }
}
