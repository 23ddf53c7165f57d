/*
 * Base drawable that owns a lazily created Paint together with the alpha, tint and colour filter
 * state. The draw method applies this state, moves the canvas to the bounds, mirrors it for
 * right-to-left layouts, and passes the real width and height to the subclass's drawContent. The
 * tint is turned into a PorterDuffColorFilter whenever the tint list or tint mode changes, and an
 * explicitly set colour filter takes priority over it.
 */
package com.melvevan.spe.booster.me.zhanghai.android.materialprogressbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;

import com.melvevan.spe.R;
import com.melvevan.spe.booster.me.zhanghai.android.materialprogressbar.util.ThemeAttrs;

abstract class TintableDrawable extends Drawable {
    /**
     * Defaults to true, so subclasses that read it use their large size unless it is changed.
     */
    protected boolean large = true;
    protected boolean autoMirrored;
    protected int alpha = 0xFF;
    protected ColorStateList tintList;
    /**
     * Field initialisers run before the constructor body, so the setTint call in the constructor
     * already sees SRC_IN here.
     */
    protected PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    protected PorterDuffColorFilter tintColorFilter;
    protected ColorFilter colorFilter;

    private Paint paint;

    public TintableDrawable(Context context) {
        super();

        setAutoMirrored(true);
        // Tints with the theme's colorControlActivated. Each setter's invalidateSelf has no effect
        // until the drawable has a callback.
        setTint(ThemeAttrs.getThemeColor(R.attr.colorControlActivated, context));
    }

    private PorterDuffColorFilter createTintFilter(ColorStateList tint, PorterDuff.Mode tintMode) {
        if (tint == null || tintMode == null) {
            return null;
        }
        // The colour is fixed from the drawable's state at the moment the tint or mode is set. A
        // state with no matching colour falls back to transparent.
        final int color = tint.getColorForState(getState(), Color.TRANSPARENT);
        return new PorterDuffColorFilter(color, tintMode);
    }

    protected abstract void initPaint(Paint paint);

    private boolean isLayoutRtl() {
        return autoMirrored &&
                DrawableCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL;
    }

    protected abstract void drawContent(Canvas canvas, int width, int height, Paint paint);

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Empty bounds draw nothing, and the paint is not created yet in that case.
        if (bounds.width() == 0 || bounds.height() == 0) {
            return;
        }
        // The paint is created once, on the first real draw, and initPaint runs only then. Its
        // base colour is black, so the SRC_IN tint filter replaces the colour and keeps the
        // shape's alpha.
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            initPaint(paint);
        }

        paint.setAlpha(alpha);
        // An explicit colour filter wins over the tint filter; if both are null, drawing is
        // untinted.
        ColorFilter filter = colorFilter != null ? colorFilter : tintColorFilter;
        paint.setColorFilter(filter);

        int saveCount = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        if (isLayoutRtl()) {
            // Mirroring with a width of 100 sends model x = 10 to 100 - 10 = 90, so subclasses can
            // draw left-to-right either way.
            canvas.translate(bounds.width(), 0);
            canvas.scale(-1, 1);
        }
        drawContent(canvas, bounds.width(), bounds.height(), paint);
        // Restores the save taken before the translate, which also discards any scale the subclass
        // applied in drawContent.
        canvas.restoreToCount(saveCount);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setAlpha(int alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }
    }

    @Override
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    @Override
    public void setTintList(ColorStateList tint) {
        tintList = tint;
        // A null tint list makes createTintFilter return null, which removes the tint.
        tintColorFilter = createTintFilter(tintList, tintMode);
        invalidateSelf();
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        this.tintMode = tintMode;
        tintColorFilter = createTintFilter(tintList, tintMode);
        invalidateSelf();
    }

    @Override
    public boolean isAutoMirrored() {
        return autoMirrored;
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        if (autoMirrored != mirrored) {
            autoMirrored = mirrored;
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public void setTint(int tintColor) {
        setTintList(ColorStateList.valueOf(tintColor));

    }
}
