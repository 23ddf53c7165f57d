package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.remover;

import com.melvevan.spe.booster.appboost.b.a.b.e;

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
            if (com.melvevan.spe.booster.appboost.b.b.a_2.b()) {
                // Command id 5 with all uninstall commands, run in a shell
                com.melvevan.spe.booster.appboost.b.a.b.a_2 shellCommand = new com.melvevan.spe.booster.appboost.b.a.b.a_2(5, this.remover.uninstallCommands);
                e.h();
                e.e(shellCommand);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
