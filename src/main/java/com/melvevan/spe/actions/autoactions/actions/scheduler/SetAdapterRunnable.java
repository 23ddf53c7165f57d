/*
 * When run, clears the manager list view's tag, starts its fade through ViewUtils.fadeView, and
 * then sets the scheduler list adapter on it, in that order.
 */
package com.melvevan.spe.actions.autoactions.actions.scheduler;

import com.melvevan.spe.utils.ViewUtils;

class SetAdapterRunnable implements Runnable {

    SchedulerManagerActivity activity;
    SchedulerListAdapter adapter;

    SetAdapterRunnable(SchedulerManagerActivity activity, SchedulerListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public void run() {
        activity.listView.setTag("");
        ViewUtils.fadeView(activity.context, activity.listView, true);
        activity.listView.setAdapter(adapter);
    }
}
