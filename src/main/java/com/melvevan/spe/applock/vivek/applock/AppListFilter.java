/*
 * Filters the adapter's app list by a search string. performFiltering builds the matching list
 * from a copy of all apps taken at construction, and publishResults refills the adapter with that
 * list. An empty query gives back the full copy.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.content.pm.ApplicationInfo;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class AppListFilter extends Filter {

    final AppListAdapter adapter;
    /**
     * Filtering always starts from this full snapshot, so widening the query again brings back
     * apps that an earlier, narrower query removed from the adapter.
     */
    private ArrayList items = new ArrayList();

    public AppListFilter(AppListAdapter appListAdapter2,
            AppListAdapter appListAdapter, List allApps) {
        this.adapter = appListAdapter2;
        // The entries are copied into a new list, so later changes to the caller's list do not
        // change what is searched.
        items.addAll(allApps);
    }

    @Override
    protected FilterResults performFiltering(CharSequence filter) {
        // Both sides are lowercased, so the match ignores case; each entry is matched through the
        // label that its row shows.
        String filterString = filter.toString().toLowerCase();

        FilterResults results = new FilterResults();

        // Example: the query "Map" becomes "map" and keeps an app labelled "City Maps". An empty
        // query goes to the else branch and returns every item.
        if (filterString != null && filterString.length() > 0){

            ArrayList filteredItems = new ArrayList();

            for (Iterator it = items.iterator(); it.hasNext();) {
                ApplicationInfo file = (ApplicationInfo) it.next();
                if (file.loadLabel(adapter.getContext().getPackageManager()).toString().toLowerCase().contains(filterString)) {
                    filteredItems.add(file);
                }
            }
            results.count = filteredItems.size();
            results.values = filteredItems;
        }else{
            results.values = items;
            results.count = items.size();
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence contraint, FilterResults results) {
        ArrayList filteredItems = (ArrayList) results.values;
        adapter.notifyDataSetChanged();
        // Clearing the adapter and then adding each result leaves the adapter holding exactly the
        // filtered list, in the same order.
        adapter.clear();
        for (int i = 0, l = filteredItems.size(); i < l; i++){
            ApplicationInfo app = (ApplicationInfo) filteredItems.get(i);
            adapter.add(app);
        }
        adapter.notifyDataSetInvalidated();
    }
}
