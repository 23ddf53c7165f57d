/*
 * Broadcasts the launcher install-shortcut intent for a home-screen icon that opens MainActivity,
 * using the app name and the main drawable.
 */
package com.melvevan.spe.utils;

import android.content.Context;
import android.content.Intent;

import com.melvevan.spe.R;
import com.melvevan.spe.main.MainActivity;

final class ShortcutInstaller
        implements Runnable
{
    final Context context;

    ShortcutInstaller(Context context)
    {
        super();
        this.context = context;
    }

    public void run()
    {
        Intent shortcutIntent = new Intent(context, MainActivity.class);
        shortcutIntent.setAction("android.intent.action.MAIN");
        shortcutIntent.addCategory("android.intent.category.LAUNCHER");
        // NEW_TASK together with RESET_TASK_IF_NEEDED starts the app's task, or brings it forward,
        // the way a launcher icon tap would.
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Intent addIntent = new Intent();

        // A duplicate value of false asks the launcher not to add a second icon when one with the
        // same name exists.
        addIntent.putExtra("duplicate", false);
        addIntent.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
        addIntent.putExtra("android.intent.extra.shortcut.NAME", context.getString(R.string.app_name));
        addIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(context, R.drawable.main));
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        context.sendBroadcast(addIntent);
    }
}
