/*
 * Mutable counters that a scan updates in place and ScanTask displays; phase 0 is the file walk
 * and phase 1 the final conversion.
 */
package com.melvevan.spe.actions.junkfinder;

public class ScanProgress {
    public int phase = 0;
    public int foundCount = 0;
    public int scannedCount = 0;
}
