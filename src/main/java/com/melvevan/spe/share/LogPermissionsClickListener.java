/*
 * Final step of PermissionDialog: on click it checks the shared PermissionUtils.missingPermissions
 * list, copies it into an array and writes a debug log line, or logs that the list is null. The
 * dialog is dismissed in both cases.
 */
package com.melvevan.spe.share;

import android.util.Log;
import android.view.View;

import com.melvevan.spe.utils.PermissionUtils;

class LogPermissionsClickListener implements View.OnClickListener {
    final PermissionDialog dialog;

    LogPermissionsClickListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (PermissionUtils.missingPermissions != null) {

            // The array is sized to the list, so toArray fills it instead of allocating a new one.
            String[] mNoPermissions = new String[PermissionUtils.missingPermissions.size()];
            PermissionUtils.missingPermissions.toArray(mNoPermissions);
            Log.d("%%%", "asking now= " + mNoPermissions);
        } else {
            Log.d("%%%", "asking .. no. is null");
        }
        this.dialog.dismiss();
    }
}
