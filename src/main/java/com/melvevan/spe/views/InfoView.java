/*
 * Draws a round usage gauge in three layers: a grey disc, then a white disc inset over it so only
 * a grey ring stays visible, then a filled wedge that starts at the top and runs clockwise by
 * sweepAngle. setupGeometry must run after layout, because it sizes every rect from getHeight(),
 * forces the width to match and sets the paint colors. Before that the rects are empty and nothing
 * visible is drawn. setRamFullPercentageToDegrees drives the wedge.
 */
package com.melvevan.spe.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.MiscUtils;

public class InfoView extends View
{
    private int sweepAngle = 0;
    private int strokeWidth = 8;
    private Paint bgPaint = new Paint();
    private Paint progressPaint = new Paint();
    private Paint innerPaint = new Paint();
    private RectF outerRect = new RectF(2, 2, 2, 2);
    private RectF arcRect = new RectF(2, 2, 2, 2);
    private RectF innerRect = new RectF(2, 2, 2, 2);
    private RectF progressRect = new RectF(2, 2, 2, 2);
    private Context context;

    public InfoView(Context context)
    {
        super(context);
        this.context = context;
    }

    public InfoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public void setupGeometry()
    {
        this.strokeWidth = (int) MiscUtils.dpToPx(context, 4);
        // This local 3 dp width is the white gap between the ring and the wedge; it shadows the 4
        // dp field. Example with a height of 100 px, an 8 px field and a 6 px gap: outer 4–96,
        // inner 8–92, progress 14–86.
        int strokeWidth = (int) MiscUtils.dpToPx(context, 3);
        int diameter = getHeight();

        arcRect.set(0, 0, diameter, diameter);
        innerRect.set(this.strokeWidth, this.strokeWidth, diameter - this.strokeWidth, diameter - this.strokeWidth);
        outerRect.set(this.strokeWidth / 2, this.strokeWidth / 2, diameter - this.strokeWidth / 2, diameter - this.strokeWidth / 2);
        progressRect.set(this.strokeWidth + strokeWidth, this.strokeWidth + strokeWidth, diameter - this.strokeWidth - strokeWidth, diameter - this.strokeWidth - strokeWidth);
        ViewGroup.LayoutParams linearParams = getLayoutParams();
        linearParams.width = getHeight();
        setLayoutParams(linearParams);
        progressPaint.setAntiAlias(true);
        bgPaint.setAntiAlias(true);
        innerPaint.setAntiAlias(true);
        progressPaint.setColor(context.getResources().getColor(R.color.grey_light));
        bgPaint.setColor(context.getResources().getColor(R.color.bg_grey));
        innerPaint.setColor(0xffffffff);
    }

    public RectF getArcRect()
    {
        return arcRect;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawArc(outerRect, 0, 360, true, bgPaint);
        canvas.drawArc(innerRect, 0, 360, true, innerPaint);
        canvas.drawArc(progressRect, -90, sweepAngle, true, progressPaint);
    }

    public void setRamFullPercentageToDegrees(int percentageFull)
    {
        // Uses 3.6 degrees per percent, so 50 gives 180 and 100 gives a full circle.
        this.sweepAngle = (int) (percentageFull * 3.6);
        invalidate();
    }
}
