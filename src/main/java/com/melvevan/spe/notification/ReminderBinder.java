/*
 * Wraps a ReminderService so a local client that binds to it can reach the service instance.
 */
package com.melvevan.spe.notification;

import android.os.Binder;

public class ReminderBinder extends Binder {
    final ReminderService service;

    public ReminderBinder(ReminderService service) {
        this.service = service;
    }
}
