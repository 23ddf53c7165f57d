/*
 * Draws a flat rectangular progress bar made of a faint full-width track and a fill whose width
 * follows the drawable level. TintableDrawable prepares the paint, alpha, tint and mirroring, then
 * calls drawContent with the canvas already moved to the bounds' top-left corner. drawContent maps
 * a fixed model space 360 units wide onto the bounds. The level fill is the same model rectangle
 * as the track, squeezed horizontally towards its left edge.
 */
package com.melvevan.spe.booster.me.zhanghai.android.materialprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.melvevan.spe.booster.me.zhanghai.android.materialprogressbar.util.ThemeAttrs;

class RectProgressDrawable extends TintableDrawable {
    /**
     * Model rectangles centred on the origin: thin is 360 by 2 and thick is 360 by 10. Only
     * thinBounds is ever drawn; thickBounds only sets the scale, so in large mode the bar fills
     * the middle fifth of the height.
     */
    private static final RectF thinBounds = new RectF(-180, -1, 180, 1);
    private static final RectF thickBounds = new RectF(-180, -5, 180, 5);
    private int largeHeight;
    private int smallHeight;
    private float disabledAlpha;
    private boolean trackVisible = true;


    public RectProgressDrawable(Context context) {
        super(context);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Heights are in pixels for getIntrinsicHeight; at density 2 the small height is
        // round(6.4) = 6 and the large height is 32.
        smallHeight = Math.round(metrics.density * 3.2f);
        largeHeight = Math.round(metrics.density * 16);
        disabledAlpha = ThemeAttrs.getThemeFloat(android.R.attr.disabledAlpha, context);
    }

    @Override
    protected void initPaint(Paint paint) {
        paint.setStyle(Paint.Style.FILL);
    }

    private static void drawThinRect(Canvas canvas, Paint paint) {
        canvas.drawRect(thinBounds, paint);
    }

    private void drawLevelRect(Canvas canvas, Paint paint) {
        final int level = getLevel();
        if (level == 0) {
            return;
        }
        int saveCount = canvas.save();
        // Level runs from 0 to 10000 and is used as a horizontal scale with its pivot at the left
        // edge, x = -180. A level of 5000 scales by 0.5, so the fill spans -180 to 0, half the
        // track.
        canvas.scale(level / (float) 10000, 1, thinBounds.left, 0);
        drawThinRect(canvas, paint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void drawContent(Canvas canvas, int width, int height, Paint paint) {
        if (large) {
            // Bounds of 360 by 10 give a scale of 1 by 1. The translate by (180, 5) model units
            // moves the model centre to the bounds centre, so the thin rectangle covers y 4 to 6
            // out of 10.
            canvas.scale(width / thickBounds.width(), height / thickBounds.height());
            canvas.translate(thickBounds.width() / 2, thickBounds.height() / 2);
        } else {
            canvas.scale(width / thinBounds.width(), height / thinBounds.height());
            canvas.translate(thinBounds.width() / 2, thinBounds.height() / 2);
        }

        if (trackVisible) {
            // The track is dimmed by the theme's disabledAlpha; with alpha 255 and a disabledAlpha
            // of 0.5 it is drawn at round(127.5) = 128. Alpha is restored afterwards so the level
            // fill draws at full alpha.
            paint.setAlpha(Math.round(alpha * disabledAlpha));
            drawThinRect(canvas, paint);
            paint.setAlpha(alpha);
        }

        drawLevelRect(canvas, paint);
    }

    public void setTrackVisible(boolean trackVisible) {
        if (this.trackVisible != trackVisible) {
            this.trackVisible = trackVisible;
            invalidateSelf();
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return large ? largeHeight : smallHeight;
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        // Returning true tells Drawable that the level change altered the drawable's look, and
        // invalidateSelf schedules a redraw.
        return true;
    }

}
