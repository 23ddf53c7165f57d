/*
 * A named container with an icon that the adapter shows as one list group. It is built in one of
 * two shapes: a flat group whose children are JunkFile entries, or an expandable group whose items
 * are nested JunkGroup subgroups and whose children stay null. The overridden setters and getters
 * use this class's own fields, so the name, path, size, icon and checked state stored in JunkFile
 * are never touched, while inherited getters such as getAppLabel still read JunkFile's fields.
 */
package com.melvevan.spe.actions.junkfinder;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class JunkGroup extends JunkFile {
    private String name;
    /**
     * Set only by the first constructor or setChildren; the expandable constructor leaves it null.
     */
    private ArrayList children;
    /**
     * Set only by the expandable constructor; JunkListAdapter hands these subgroups to a nested
     * adapter.
     */
    private ArrayList items;
    private boolean checked;
    private Drawable icon;
    private boolean expandable = false;
    private long size;
    private String path;

    public JunkGroup(String name, ArrayList children, Drawable icon) {
        super();
        this.name = name;
        this.children = children;
        this.icon = icon;
    }
    
    public JunkGroup(String name, ArrayList children,
    		Drawable icon, boolean expandable) {
    	super();
        this.name = name;
        this.items = children;
        this.icon = icon;
        this.expandable = expandable;
    }
    
    public ArrayList getItems() {
    	return this.items;
    }

    @Override
    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    public void setChildren(ArrayList children) {
        this.children = children;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public ArrayList getChildren() {
        return children;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getSize() {
        return size;
    }

    public boolean isExpandable() {
        return expandable;
    }
}
