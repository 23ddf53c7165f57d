/*
 * Carries a receiver, settings, a context and a package list, so that a Handler can later call
 * AutoStartReceiver.applyAutoStart with them. AutoStartReceiver posts it 4000 ms after its first
 * pass.
 */
package com.melvevan.spe.actions.autostartmanager;

import android.content.Context;

import com.melvevan.spe.data.AppDataManager;

import java.util.ArrayList;

class ReceiverRunnable implements Runnable {
final AutoStartReceiver receiver;
final AppDataManager settings;
final Context context;
final ArrayList list;
	ReceiverRunnable(AutoStartReceiver r , AppDataManager setting,Context c , ArrayList packageArray)
	{
		receiver=r;
		settings=setting;
		context=c;
		list=packageArray;
	}
	@Override
	public void run() {
		receiver.applyAutoStart(settings, context, list);
	}
}
