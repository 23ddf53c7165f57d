/*
 * Applies a preset when the user picks a spinner entry: positions 1 to 4 map to preset numbers 0
 * to 3 of Scheduler.applyPreset, and position 0 is the prompt. The shared static
 * SchedulerFragment.task is changed in place and reassigned, then the panel fields are repopulated
 * and the task is dispatched through SchedulerSinkHub, which also happens for position 0.
 */
package com.melvevan.spe.actions.autoactions.actions.scheduler;

import android.view.View;
import android.widget.AdapterView;

import com.melvevan.spe.events.SchedulerSinkHub;

/**
 * Listens for selections in the preset spinner. Applies the selected
 * preset to the current schedule.
 */

class PresetSelectListener implements AdapterView.OnItemSelectedListener {

    final SchedulerTimeFragment panel;

    PresetSelectListener(SchedulerTimeFragment actionPanel) {
        this.panel = actionPanel;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Any position above 4 falls through the switch and leaves the task as it is, the same as
        // position 0.
        switch (position) {
            case 0:
                // select preset... top item on spinner, do nothing
                break;
            case 1:
                // night mode
                SchedulerFragment.task = Scheduler.applyPreset(panel.context, SchedulerFragment.task, 0);
                break;
            case 2:
                // weekend mode
                SchedulerFragment.task = Scheduler.applyPreset(panel.context, SchedulerFragment.task, 1);
                break;
            case 3:
                // work mode
                SchedulerFragment.task = Scheduler.applyPreset(panel.context, SchedulerFragment.task, 2);
                break;
            case 4:
                // home mode
                SchedulerFragment.task = Scheduler.applyPreset(panel.context, SchedulerFragment.task, 3);
                break;
        }

        // The name box keeps its current text when the preset left the task's name null or empty.
        if (SchedulerFragment.task.getName() != null && !SchedulerFragment.task.getName().equals("")) {
            panel.nameText.setText(SchedulerFragment.task.getName());
        }
        panel.populateFields();
        SchedulerSinkHub.dispatch(SchedulerFragment.task);
    }

    public void onNothingSelected(AdapterView<?> parent) {
        // do nothing
    }


}
