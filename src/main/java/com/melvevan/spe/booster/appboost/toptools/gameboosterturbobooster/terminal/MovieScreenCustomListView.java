/*
 * ListView that drops drag gestures and passes every other touch event on, so MovieScreen's list
 * cannot be scrolled by hand. The three constructors only forward to ListView, so the view can be
 * inflated from layout XML or built in code.
 */
package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.terminal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MovieScreenCustomListView extends ListView {

    public MovieScreenCustomListView(Context context) {
        super(context);
    }

    public MovieScreenCustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieScreenCustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Swallow move events so the list cannot be scrolled by the user
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Returning true marks the move as consumed before ListView's own handling sees it.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
