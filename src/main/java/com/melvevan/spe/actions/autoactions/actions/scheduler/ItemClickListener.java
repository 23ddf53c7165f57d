/*
 * Opens the editor for the tapped row of the manager's list. It sets the manager's static
 * refreshPending flag, passes the row's scheduler id and any color extra, starts the editor with
 * request code 0, and then fades the title view.
 */
package com.melvevan.spe.actions.autoactions.actions.scheduler;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.ViewUtils;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final SchedulerManagerActivity activity;

    ItemClickListener(SchedulerManagerActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        SchedulerManagerActivity.refreshPending = true;

        // open the editor for the clicked scheduler
        Intent intent = new Intent(activity.context, SchedulerEditActivity.class);
        // The list's adapter is SchedulerListAdapter, whose getItem returns Scheduler objects, so
        // the cast holds; only the id travels in the intent, not the object.
        Scheduler item = (Scheduler)activity.listView.getItemAtPosition(position);
        intent.putExtra("id", item.getId());

        // pass the color extra on to the editor, if present
        if (activity.getIntent().hasExtra("com.example.droid.optimizer.color")) {
            intent.putExtra("com.example.droid.optimizer.color",
                    activity.getIntent().getIntExtra("com.example.droid.optimizer.color", 0));
        }
        activity.startActivityForResult(intent, 0);
        ViewUtils.fadeView(activity.context, activity.findViewById(R.id.tvTitle), false);
    }
}
