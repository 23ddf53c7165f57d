/*
 * Shows a view with a rounded grey background of 20-pixel corner radius. Each onDraw rebuilds that
 * drawable from backgroundColor, and setBackgroundColor records the colour used for the next
 * rebuild.
 */
package com.melvevan.spe.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;
import android.view.View;

public class customViewSpace extends View {

    /**
     * Opaque ARGB colour used whenever the rounded background is rebuilt.
     */
    int backgroundColor = 0xffD6D6D6;
    PaintDrawable backgroundDrawable = new PaintDrawable();

    public customViewSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundDrawable.getPaint().setColor(backgroundColor);
        backgroundDrawable.setCornerRadius(20.0f);
        this.setBackgroundDrawable(backgroundDrawable);
    }

    @Override
    public Drawable getBackground(){
        return super.getBackground();
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        backgroundDrawable = new PaintDrawable();
        backgroundDrawable.getPaint().setColor(backgroundColor);
        backgroundDrawable.setCornerRadius(20.0f);
        this.setBackgroundDrawable(backgroundDrawable);
    }

    @Override
    public void setBackgroundColor(int color){
        // The superclass call first puts in a plain square colour background. The next onDraw
        // replaces it with a rounded one in the stored colour.
        super.setBackgroundColor(color);
        backgroundColor = color;
    }
}
