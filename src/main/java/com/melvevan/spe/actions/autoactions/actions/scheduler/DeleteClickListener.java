/*
 * Handles the delete button of the scheduler time panel. After the click animation it sets the
 * editor's static saved flag, deletes the panel's task, and dispatches "back pressed" through
 * SchedulerSinkHub.
 */
package com.melvevan.spe.actions.autoactions.actions.scheduler;

import android.view.View;
import android.widget.Toast;

import com.melvevan.spe.events.SchedulerSinkHub;
import com.melvevan.spe.utils.ViewUtils;

import java.util.ConcurrentModificationException;

class DeleteClickListener implements View.OnClickListener {

    final SchedulerTimeFragment panel;

    DeleteClickListener(SchedulerTimeFragment panel) {
        this.panel = panel;
    }

    public void onClick(View view) {
        ViewUtils.animateClick(panel.context, view, true);

        SchedulerEditActivity.saved = true;

        // A failed delete only shows a toast, and the back event is still sent afterwards.
        try {
            panel.deleteTask();
        } catch(ConcurrentModificationException | NullPointerException e) {
            Toast.makeText(panel.context, "Task Cannot be Deleted", Toast.LENGTH_SHORT).show();
        }

        SchedulerSinkHub.dispatch("back pressed");
    }
}
