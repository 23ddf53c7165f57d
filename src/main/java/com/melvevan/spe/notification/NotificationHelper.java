/*
 * Builds and posts the app's status-bar notifications, choosing from the numeric id which activity
 * opens on tap and which title is shown, and cancels posted notifications by id. showNotification
 * maps the id to a target activity and title, splits the text into inbox-style lines for the
 * expanded view, wraps the intent in a PendingIntent and posts the notification under that same
 * id.
 */
package com.melvevan.spe.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.melvevan.spe.R;
import com.melvevan.spe.actions.autoactions.actions.autocleanup.AutoCleanUpActivity;
import com.melvevan.spe.actions.autoactions.actions.scheduler.SchedulerManagerActivity;
import com.melvevan.spe.main.MainActivity;

public class NotificationHelper {

    public static void cancelNotification(Context context, int id) {
        ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    public static void showNotification(Context context, int id, String text) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = context.getString(R.string.app_name);
        Intent intent;
        // Id 29 opens the main screen, id 0 opens the scheduler, and every other id opens the auto
        // clean-up screen and gets that screen's own title instead of the app name.
        if (id == 29) {
            intent = new Intent(context, MainActivity.class);
        } else {
            if (id == 0) {
                intent = new Intent(context, SchedulerManagerActivity.class);
            } else {
                intent = new Intent(context, AutoCleanUpActivity.class);
                title = context.getString(R.string.auto_clean_up);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.small_noti)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.main))
                        .setContentTitle(title)
                        .setContentText(text);
        // Reuses an existing instance of the target activity and clears the activities above it,
        // so repeated taps do not stack new copies.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        // Each newline starts a new inbox row, so "a\nb" expands to two rows while the collapsed
        // view shows the raw text.
        String[] textLines = text.split("\n");
        style.setBigContentTitle(title);
        for (String textLine: textLines)
            style.addLine(textLine);
        builder.setStyle(style);
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for the same
        // target, so the newest intent is the one delivered.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        Notification noti = builder.build();
        // Only ids 0, 69 and 29 are posted; for any other id the notification is built and then
        // dropped.
        if (id == 0) {
            nm.notify(0, noti);
        } else if (id == 69) {
            nm.notify(69, noti);
        } else if (id == 29) {
            nm.notify(29, noti);
        }
    }

}
