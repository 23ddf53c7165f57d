/*
 * Holds a Paint that setPercentageColor recolors along a three-band gradient, and copies that
 * paint's color into the view's background on every onDraw. A caller only sets a percentage, and
 * the invalidate it triggers repaints the view. getColor reads the same paint, which is how
 * callers learn the chosen color. The static applyIntentColor is a separate helper that colors any
 * view from an intent extra.
 */
package com.melvevan.spe.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColoredBackgroundView extends View
{

    private Context context;

    public ColoredBackgroundView(Context context)
    {
        super(context);
        this.context = context;
        initPaint();
    }

    public ColoredBackgroundView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Field initializers run before either constructor body, so the two-argument constructor,
     * which skips initPaint, still draws with this default Paint.
     */
    private Paint paint = new Paint();

    public static int applyIntentColor(Intent data, View view)
    {
        // Returns 0 and leaves the view untouched when the extra is absent.
        int color = 0;
        if (data.hasExtra("com.example.droid.optimizer.color"))
        {
            color = data.getIntExtra("com.example.droid.optimizer.color", 0);
            view.setBackgroundColor(color);
        }
        return color;
    }

    public void initPaint()
    {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setARGB(255, 206, 0, 15);
        invalidate();
    }

    public void setPercentageColor(int thisPart, int whole)
    {
        int percentage = thisPart;
        if (whole < thisPart)
        {
            whole = thisPart;
        }

        // Scale the value relative to the highest value seen so far
        if (whole != 0 && whole <= 95)
        {
            // Example: thisPart 40 and whole 50 give 40 × 100 / 55 = 72, which falls in the top
            // band: red 76 − 8 = 68, green 175 − 2 = 173, blue 30 + 80 = 110. A whole above 95
            // leaves thisPart unscaled.
            percentage = (int) (thisPart * (100.0 / (whole + 5)));
        }
        int blue = 0, green = 0, red = 0;

        if (percentage < 33)
        {
            red = (int) (percentage * 0.34) + 244;
            green = (int) (percentage * 3.93) + 67;
            blue = 54 - (int) (percentage * 1.46);
        }
        else if (percentage < 66)
        {
            red = 255 - (int) ((percentage - 33) * 5.59);
            green = 193 - (int) ((percentage - 33) * 0.56);
            blue = (int) ((percentage - 33) * 2.28) + 7;
        }
        else
        {
            red = 76 - (int) ((percentage - 66) * 1.34);
            green = 175 - (int) ((percentage - 66) * 0.46);
            blue = (int) ((percentage - 66) * 5.09) + 80;
        }
        paint.setARGB(255, red, green, blue);
        invalidate();
    }

    public int getColor()
    {
        return paint.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (paint != null)
        {
            this.setBackgroundColor(paint.getColor());
            super.onDraw(canvas);
        }
    }
}
