/*
 * Handles OK on the first-launch help dialog: it clicks the static Next button and then dismisses
 * the dialog, so bindTooltipViews must already have bound Next.
 */
package com.melvevan.spe.main.dashboard;

import android.app.Dialog;
import android.view.View;

class HelpDialogClickListener implements View.OnClickListener {
    final DashboardView dashboard;
    final Dialog dialog;
    HelpDialogClickListener(DashboardView dashboard, Dialog dialog) {
        this.dashboard = dashboard;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        DashboardView.nextButton.performClick();
        dialog.dismiss();
    }
}
