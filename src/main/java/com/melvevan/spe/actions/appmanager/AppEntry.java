/*
 * Holds an icon and a label set once in the constructor; only the label can be read back.
 */
package com.melvevan.spe.actions.appmanager;

import android.graphics.drawable.Drawable;

public class AppEntry {
	private Drawable icon;
	private String label;
	
	public AppEntry(Drawable ic, String lb) {
		icon = ic;
		label = lb;
	}

	public String getLabel() {
		return label;
	}
	

}
