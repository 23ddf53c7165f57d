/*
 * Opens Settings2Activity and passes the list screen's theme color as an extra.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.content.Intent;
import android.view.View;

class OpenSettingsClickListener implements View.OnClickListener {

    final AppListViewActivity activity;

    OpenSettingsClickListener(AppListViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent openSettings = new Intent(activity, Settings2Activity.class);
        openSettings.putExtra("com.example.droid.optimizer.color", activity.themeColor);
        activity.startActivity(openSettings);
    }

}
