/*
 * Posted by InfoCard so its refresh runs again after the delay.
 */
package com.melvevan.spe.main.dashboard;

class InfoRefreshRunnable implements Runnable {
    final InfoCard owner;

    InfoRefreshRunnable(InfoCard owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refresh();
    }
}
