/*
 * Opens the system usage access settings screen through the dialog's own getContext(), then
 * dismisses the dialog. PermissionDialog uses it when its state is 1.
 */
package com.melvevan.spe.share;

import android.content.Intent;
import android.view.View;

class OpenUsageSettingsContextListener implements View.OnClickListener {
    final PermissionDialog dialog;

    OpenUsageSettingsContextListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.getContext().startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
        this.dialog.dismiss();
    }
}
