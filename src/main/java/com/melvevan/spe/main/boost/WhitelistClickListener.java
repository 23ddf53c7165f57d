/*
 * Handles the add-to-whitelist button in the app detail panel. It adds the app's package name to
 * the shared whitelist list and saves the list, then switches the button to its "on whitelist"
 * text and icon. showAppItem resets the button each time the panel is filled.
 */
package com.melvevan.spe.main.boost;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.TextView;

import com.melvevan.spe.R;
import com.melvevan.spe.data.AppDataManager;

import java.util.ArrayList;

final class WhitelistClickListener implements View.OnClickListener {
    final ArrayList whitelist;
    final ApplicationInfo appInfo;
    final Context context;

    WhitelistClickListener(ArrayList arrayList, ApplicationInfo applicationInfo, Context context) {
        this.whitelist = arrayList;
        this.appInfo = applicationInfo;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // The contains check keeps duplicates out and skips a redundant save when the package is
        // already listed. The label still changes either way.
        if (!this.whitelist.contains(this.appInfo.packageName)) {
            this.whitelist.add(this.appInfo.packageName);
            // The whole list is saved, including entries added by earlier taps, because all icons
            // share the same list object.
            AppDataManager.saveWhitelist(this.whitelist, this.context);
        }
        ((TextView) view).setText(this.context.getString(R.string.on_whitelist));
        ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.ic_whitelist), null, null, null);
    }
}
