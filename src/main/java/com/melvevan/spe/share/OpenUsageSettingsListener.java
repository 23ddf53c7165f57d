/*
 * Opens the system usage access settings screen using the context that was passed to
 * PermissionDialog's constructor, then dismisses the dialog. It is used when the state is 0.
 */
package com.melvevan.spe.share;

import android.content.Intent;
import android.view.View;

class OpenUsageSettingsListener implements View.OnClickListener {
    final PermissionDialog dialog;

    OpenUsageSettingsListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.context.startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
        this.dialog.dismiss();
    }
}
