/*
 * Runs when a list row's activation checkbox changes. It stores the new flag, fills in a missing
 * ringtone URI from storage, and saves the scheduler. Then it updates the scheduler's running
 * state and label and reschedules alarms for every scheduler in the adapter.
 */
package com.melvevan.spe.actions.autoactions.actions.scheduler;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

class SchedulerCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SchedulerListAdapter adapter;
    final ViewGroup container;
    final Scheduler scheduler;
    final TextView runningLabel;

    SchedulerCheckListener(SchedulerListAdapter adapter, ViewGroup container, Scheduler scheduler, TextView runningLabel) {
        this.adapter = adapter;
        this.container = container;
        this.scheduler = scheduler;
        this.runningLabel = runningLabel;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        scheduler.setActivated(b);

        Scheduler.restoreProfileName(adapter.context, scheduler);

        Scheduler.saveScheduler(adapter.context, scheduler);
        adapter.refreshRunningState(scheduler, runningLabel);
        adapter.scheduleAll();
    }
}
