/*
 * Draws a FloatingActionButton's filled circle with a drop shadow. The constructor reads the
 * button's color, shadow and ring fields once to set up both paints and the radius. draw then
 * paints the same circle twice at the button's current center: first with the shadowed fill, then
 * with a paint that carries the button's transfer mode. Later changes to the button's color,
 * shadow or ring fields do not reach an existing instance, but the center is recomputed on every
 * draw.
 */
package com.melvevan.spe.github.clans.fab;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

class CircleShadowDrawable extends Drawable {

    private float circleRadius;

    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final FloatingActionButton button;

    CircleShadowDrawable(FloatingActionButton _button) {
        super();
        button = _button;
        initPaints();
    }

    private void initPaints() {
        // Shadow layers on shapes render only in software on hardware-accelerated views, so the
        // button is switched to a software layer before the shadow is set.
        button.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(button.circleColor);
        shadowPaint.setXfermode(FloatingActionButton.CIRCLE_XFERMODE);

        // In layout-editor preview mode the fill is drawn without a shadow layer.
        if (!button.isInEditMode()) {
            fillPaint.setShadowLayer(button.shadowRadius, button.shadowXOffset, button.shadowYOffset, button.shadowColor);
        }

        // The circle grows by the ring width when the ring and its background are enabled.
        circleRadius = button.getCircleSize() / 2;
        if (button.ringEnabled && button.ringBackgroundEnabled) {
            circleRadius += button.ringWidth;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(button.calculateCenterX(), button.calculateCenterY(), circleRadius, fillPaint);
        // Second pass over the same circle with the button's transfer mode.
        canvas.drawCircle(button.calculateCenterX(), button.calculateCenterY(), circleRadius, shadowPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        //not supported
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        //not supported
    }

    @Override
    public int getOpacity() {
        // UNKNOWN keeps the framework from assuming the drawable is opaque or fully transparent.
        return PixelFormat.UNKNOWN;
    }
}
