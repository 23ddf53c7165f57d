/*
 * Click handler for the fifth sort tab: it highlights the tab, stores sortMode 4 and swaps in a
 * new adapter over the current appEntries and filterMode, without a reload.
 */
package com.melvevan.spe.actions.appmanager;

import android.view.View;

class SortTab5Listener implements View.OnClickListener{
    final AppManagerActivity activity;

    SortTab5Listener(AppManagerActivity appManagerActivity) {
        activity = appManagerActivity;
    }

    @Override
    public void onClick(View v) {
        activity.highlightSortTab(activity.sortTab5);
        activity.sortMode = 4;
        activity.adapter = new AppListAdapter(activity.getActivity(), activity.appEntries, activity.sortMode, activity.filterMode,
                activity.savedPackages, activity.selectedAppsBar);

        activity.appList.setAdapter(activity.adapter);
    }
}
