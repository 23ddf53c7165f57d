package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.remover;

import com.melvevan.spe.booster.appboost.b.a.b.Command;
import com.melvevan.spe.booster.appboost.b.a.b.Shell;
import com.melvevan.spe.booster.appboost.b.b.RootTools;

class PackageRemoverTask implements Runnable{
    final PackageRemover remover;

    PackageRemoverTask(PackageRemover packageRemover) {
        this.remover = packageRemover;
    }

    @Override
    public void run() {
        try {
            // When this check is false nothing runs and nothing is reported. Any exception from
            // the shell calls is printed and dropped, so the caller never learns of a failed
            // uninstall.
            if (RootTools.isAccessGiven()) {
                // Command id 5 with all uninstall commands, run in a shell
                Command shellCommand = new Command(5, this.remover.uninstallCommands);
                Shell.startRootShell();
                Shell.add(shellCommand);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
