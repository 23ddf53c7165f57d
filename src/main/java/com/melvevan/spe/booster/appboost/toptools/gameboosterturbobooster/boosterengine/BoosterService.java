/*
 * Background service that owns the preference store and the boost controller and starts a polling
 * thread that drives boosting from the stored mode. Binding throws, so the service runs only in
 * started form, and START_STICKY asks the system to recreate it after it is killed.
 */
package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.boosterengine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.b.CreditPrefs;

public class BoosterService extends Service {
    boolean running = true;
    BoostController boostController;
    /**
     * Shared Preferences for credit and preferences management.
     * mainly used to check the current mode applied.
     */
    CreditPrefs creditStore;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public Thread newBoosterThread() {
        return new BoosterThread(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        creditStore = new CreditPrefs(getApplicationContext());
        boostController = new BoostController(getApplicationContext());
        // The thread reads both fields above, so they must be set before it starts.
        newBoosterThread().start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
