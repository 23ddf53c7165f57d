package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.remover;

import android.content.Context;

public class PackageRemover {
    Context context;
    /**
     * Each entry is a complete shell command for one package. The array is passed whole to
     * PackageRemoverTask, so adding a package means adding a full "pm uninstall" string.
     */
    String[] uninstallCommands = new String[]{"pm uninstall com.chelpus.lackypatch", "pm uninstall com.dimonvideo.luckypatcher", "pm uninstall com.android.vending.billing.InAppBillingService.LUCK", "pm uninstall com.dimonvideo.luckypatcherujq", "pm uninstall cc.cz.madkite.freedom", "pm uninstall cc.madkite.freedom"};


    public PackageRemover(Context context) {
        this.context = context;

    }

    /**
     * Each call starts a new thread. Nothing prevents two calls from running the command list
     * twice at once.
     */
    public void removePatches(){
        new Thread(new PackageRemoverTask(PackageRemover.this)).start();
    }
}
