/*
 * Declares a callback that receives a progress position as a float.
 */
package com.melvevan.spe.pnikosis.materialishprogress;

public interface ProgressListener {
    void onProgressChanged(float currentProgressPosition);
}
