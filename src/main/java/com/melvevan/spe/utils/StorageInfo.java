/*
 * An immutable description of one storage volume. Only code in this package can build one, since
 * the constructor is package-private. getName and getLabel turn it into display text.
 */
package com.melvevan.spe.utils;

/** One mounted storage volume: its root path, whether it is built in, read-only or left out of scans. */
public class StorageInfo {
    public final String path;
    public final boolean internal;
    public final boolean readOnly;
    public final int index;
    public final boolean excluded;

    StorageInfo(String path, boolean internal, boolean readOnly, int index, boolean excluded) {
        this.path = path;
        this.internal = internal;
        this.readOnly = readOnly;
        this.index = index;
        this.excluded = excluded;
    }

    public String getName() {
        // index is used only for non-internal volumes: index 1 gives "SD card 1", while an
        // internal volume always reads "Internal storage".
        return internal ? "Internal storage" : "SD card " + index;
    }

    /** The name with the path, for a choice between volumes. */
    public String getLabel() {
        return getName() + " (" + path + ")";
    }
}
