/*
 * Draws a rectangle with 20-pixel rounded corners, filled with the color field. That field starts
 * at 0, so the view is fully transparent until setBackgroundColor records a color. Each onDraw
 * then rebuilds the rounded PaintDrawable from that color and installs it, replacing the square
 * background the superclass call set.
 */
package com.melvevan.spe.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;
import android.view.View;

public class CustomViewRC extends View
{
    int color;
    PaintDrawable backgroundDrawable = new PaintDrawable();

    public CustomViewRC(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        backgroundDrawable.getPaint().setColor(color);
        backgroundDrawable.setCornerRadius(20);
        setBackgroundDrawable(backgroundDrawable);
    }

    @Override
    public Drawable getBackground()
    {
        return super.getBackground();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        backgroundDrawable = new PaintDrawable();
        backgroundDrawable.getPaint().setColor(color);
        backgroundDrawable.setCornerRadius(20);
        setBackgroundDrawable(backgroundDrawable);
    }

    @Override
    public void setBackgroundColor(int color)
    {
        super.setBackgroundColor(color);
        this.color = color;
    }
}
