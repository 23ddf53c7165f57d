/*
 * Plays the click animation and switches SchedulerEditActivity to page 1 when the time panel's
 * edit button is tapped.
 */
package com.melvevan.spe.actions.autoactions.actions.scheduler;

import android.view.View;

import com.melvevan.spe.utils.ViewUtils;

class EditClickListener implements View.OnClickListener {

    final SchedulerTimeFragment panel;

    EditClickListener(SchedulerTimeFragment panel) {
        this.panel = panel;
    }

    public void onClick(View view) {
        ViewUtils.animateClick(panel.context, view, true);
        SchedulerEditActivity.setPage(1);
    }
}
