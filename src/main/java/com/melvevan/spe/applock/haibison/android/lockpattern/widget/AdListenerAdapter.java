/*
 * Declares an empty package-private class that holds no state and has no behaviour.
 */
package com.melvevan.spe.applock.haibison.android.lockpattern.widget;

class AdListenerAdapter {

}
