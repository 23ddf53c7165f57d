/*
 * Receiver that pays 2 credits when the package in the broadcast's data URI equals the package
 * saved under "CREDIT_MARKED_APP". It then overwrites that mark so the same package cannot pay
 * again.
 */
package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.credits;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.b.CreditPrefs;
import com.tracking.events.AnalyticsTrackers;

public class CreditCheckBroadcast extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

            CreditPrefs pref = new CreditPrefs(context.getApplicationContext());
        Uri data = intent.getData();
        // For a URI such as package:com.x.y, the scheme-specific part is the bare package name. A
        // broadcast with no data gives null, which never equals the stored name.
        String packageData = data != null ? data.getSchemeSpecificPart() : null;
        String creditNeededPackage = pref.getString("CREDIT_MARKED_APP", "none");
            Log.w("Waiting for package: ", creditNeededPackage);
            Log.w("GameBooster","Installed package is: "+ intent);
            if(creditNeededPackage.equals(packageData)) {
                Log.w("GameBooster","CREDITS EARNED!");
                pref.addCredits(2);
                pref.putString("CREDIT_MARKED_APP","NONE");
              AnalyticsTrackers.sendEvent("kredi için uygulama yüklendi ve kazanıldı");
            }
    }
}
