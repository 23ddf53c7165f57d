/*
 * Callback that reports a TextView together with its new x and y position.
 */
package com.melvevan.spe.views;

import android.widget.TextView;

public interface TextPositionListener {
    void onPositionChanged(TextView textView,float newX,float newY);
}
