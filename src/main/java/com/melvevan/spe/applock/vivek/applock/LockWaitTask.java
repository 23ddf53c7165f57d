/*
 * Sets the shared "lockWait" preference back to "go", so LockCheckTask2 stops taking its wait
 * branch.
 */
package com.melvevan.spe.applock.vivek.applock;

class LockWaitTask implements Runnable {

    final PatternLock activity;

    LockWaitTask(PatternLock patternLock) {
        this.activity = patternLock;
    }

    @Override
    public void run() {
        this.activity.prefsEditor.putString("lockWait", "go");
        this.activity.prefsEditor.apply();
    }
}
