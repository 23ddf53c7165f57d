/*
 * Polling loop for BoosterService. Every 150 ms it reads the stored mode, stops the service on 0,
 * and asks the controller to apply level 1 or 2 otherwise. An interrupt ends the thread.
 */
package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.boosterengine;

class BoosterThread extends Thread {

    final BoosterService service;

    BoosterThread(BoosterService ctx) {
        super();
        this.service = ctx;
    }

    @Override
    public void run() {
        try {
            while (service.running) {
                Thread.sleep(150);

                // Any mode other than 0, 1 or 2 matches no case, so the loop keeps polling.
                switch (service.creditStore.getCurrentMode()) {

                    case 0:
                        service.running = false;
                        service.stopSelf();
                        break;
                    case 1:
                        service.boostController.applyBoost(1);

                        break;
                    case 2:
                        service.boostController.applyBoost(2);

                        break;

                }

            }
        } catch (InterruptedException e) {
        }
    }
}
