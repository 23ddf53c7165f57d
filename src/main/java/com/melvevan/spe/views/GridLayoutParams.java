/*
 * Layout parameters for grid cells: a column span that defaults to 1, a full-width flag, and row
 * and column slots that only this package can set.
 */
package com.melvevan.spe.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class GridLayoutParams extends ViewGroup.LayoutParams {

    public int span = 1;
    public boolean fullWidth = false;
    int row;
    int column;

    public GridLayoutParams(int width, int height) {
        super(width, height);
    }

    public GridLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }
}
