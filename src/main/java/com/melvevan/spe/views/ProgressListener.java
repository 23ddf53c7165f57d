/*
 * Callback with a single method that receives an integer progress value.
 */
package com.melvevan.spe.views;

public interface ProgressListener {
    void onProgress(int p);
}
