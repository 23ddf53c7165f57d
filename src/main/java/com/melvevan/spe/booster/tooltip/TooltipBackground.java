/*
 * Draws a tooltip's background as a rounded box plus a triangular arrow, both with one paint so
 * that alpha and colour filters apply to the whole bubble. setPlacement picks the edge that gives
 * up padding for the arrow, setArrowPoint fixes the arrow's tip, and each one invalidates so the
 * next draw uses the new values.
 */
package com.melvevan.spe.booster.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.melvevan.spe.R;

/**
 * The bubble: a rounded box inside the view's padding on the anchor's side, and, once its point
 * is set, an arrow from that side to the anchor.
 */
class TooltipBackground extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private TooltipPlacement placement = TooltipPlacement.BOTTOM;
    private int padding;
    private Point arrowPoint;

    TooltipBackground(Context context, TooltipParams params) {
        paint.setColor(context.getResources().getColor(R.color.tooltip_background));
        // Corner radius of 4 dp in pixels, for example 8 px at density 2.
        radius = context.getResources().getDisplayMetrics().density * 4;
    }

    void setPlacement(TooltipPlacement placement, int padding) {
        this.placement = placement;
        this.padding = padding;
        invalidateSelf();
    }

    void setArrowPoint(Point point) {
        // Copied, so later changes to the caller's Point do not move the arrow.
        this.arrowPoint = new Point(point);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect b = getBounds();
        // Only the edge facing the anchor is inset. With bounds 0,0,200,100, padding 10 and
        // BOTTOM, the box is 0,10,200,100, which leaves a 10 px strip above it for the arrow;
        // CENTER insets nothing.
        final RectF box = new RectF(b.left + (placement == TooltipPlacement.RIGHT ? padding : 0),
                b.top + (placement == TooltipPlacement.BOTTOM ? padding : 0),
                b.right - (placement == TooltipPlacement.LEFT ? padding : 0),
                b.bottom - (placement == TooltipPlacement.TOP ? padding : 0));
        canvas.drawRoundRect(box, radius, radius, paint);
        // Until a point is set, and always for CENTER, only the box is drawn.
        if (arrowPoint == null || placement == TooltipPlacement.CENTER)
            return;
        final Path arrow = new Path();
        arrow.moveTo(arrowPoint.x, arrowPoint.y);
        if (placement == TooltipPlacement.TOP || placement == TooltipPlacement.BOTTOM) {
            // The arrow's base lies on the box edge facing the anchor and is 2 × padding wide.
            // With the example above and a point at (50,0), the triangle is (50,0), (40,10),
            // (60,10).
            final float y = placement == TooltipPlacement.BOTTOM ? box.top : box.bottom;
            arrow.lineTo(arrowPoint.x - padding, y);
            arrow.lineTo(arrowPoint.x + padding, y);
        } else {
            final float x = placement == TooltipPlacement.RIGHT ? box.left : box.right;
            arrow.lineTo(x, arrowPoint.y - padding);
            arrow.lineTo(x, arrowPoint.y + padding);
        }
        arrow.close();
        canvas.drawPath(arrow, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The rounded corners and the strip beside the arrow are left uncovered, so the drawable
        // is never fully opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
