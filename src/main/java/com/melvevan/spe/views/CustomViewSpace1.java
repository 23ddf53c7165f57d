/*
 * Draws a rectangle with 20-pixel rounded corners, filled with the color field, which starts as an
 * opaque red. setBackgroundColor records the color. Each onDraw then builds a fresh rounded
 * PaintDrawable from it and installs it as the background, so the square background set by the
 * superclass call is replaced on the next draw.
 */
package com.melvevan.spe.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;
import android.view.View;

public class CustomViewSpace1 extends View
{
    int color = 0xffcc3333;
    PaintDrawable backgroundDrawable = new PaintDrawable();

    public CustomViewSpace1(Context context, AttributeSet attrs)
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
