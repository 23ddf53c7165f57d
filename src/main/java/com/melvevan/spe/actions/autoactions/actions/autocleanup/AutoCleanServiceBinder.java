/*
 * Binder that AutoCleanService returns from onBind; it keeps a reference to that service.
 */
package com.melvevan.spe.actions.autoactions.actions.autocleanup;

import android.os.Binder;

public class AutoCleanServiceBinder extends Binder {
	final AutoCleanService service;

	public AutoCleanServiceBinder(AutoCleanService service) {
		super();
		this.service = service;
	}

}
