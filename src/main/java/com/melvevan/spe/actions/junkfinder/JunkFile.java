/*
 * Holds one scanned file's name, absolute path, size in bytes, icon, owning package and app label,
 * plus its UI state. JunkUtils fills it in toJunkFiles and tags it with one of the TYPE_ codes
 * when a filter matches. The list adapter reads it to draw rows and sets its checked and deleted
 * flags.
 */
package com.melvevan.spe.actions.junkfinder;

import android.graphics.drawable.Drawable;

public class JunkFile {
    /**
     * Category codes 0 to 3, written by JunkUtils.filterByType and filterBigFiles on each file
     * they keep.
     */
    protected static final int TYPE_APP_JUNK = 0;
    protected static final int TYPE_OBB_FILES = 1;
    protected static final int TYPE_OLD_APKS = 2;
    protected static final int TYPE_BIG_FILES = 3;    
    private String name;
    private String path;
    private String packageName;
    private Drawable icon;
    private boolean checked;
    /**
     * Bytes, as returned by File.length in JunkUtils.toJunkFiles.
     */
    private long size;
    private String appLabel;
    private int type;
    /**
     * Set once the file is removed from disk; filters skip deleted entries and getChildView
     * removes them from their group.
     */
    private boolean deleted = false;

    public void setType(int type) {
        this.type = type;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPath(String path) {
        this.path = path;
    }
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public boolean isChecked() {
        return checked;
    }
    
    public Drawable getIcon() {
        return icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
