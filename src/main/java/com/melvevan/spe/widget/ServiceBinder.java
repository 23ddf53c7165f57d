/*
 * Binder that holds a reference to the WidgetUpdateService that created it.
 */
package com.melvevan.spe.widget;

import android.os.Binder;

public class ServiceBinder extends Binder {
    final WidgetUpdateService service;

    public ServiceBinder(WidgetUpdateService service) {
        super();
        this.service = service;
    }
}
