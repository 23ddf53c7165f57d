/*
 * Sizes itself as a 56 dp circle plus room for its shadow on every side, and ignores the parent's
 * measure specs. Its background has two layers, with the shadow painted beneath the oval circle.
 * Both layers receive this button so they can read its package-visible fields.
 */
package com.melvevan.spe.github.clans.fab;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * A round button: its shadow is drawn by CircleShadowDrawable, its circle by ShadowShapeDrawable,
 * both reading the sizes and colours below. The icon is the ImageButton's own src.
 */
public class FloatingActionButton extends ImageButton {

    /** Cuts the circle itself out of the shadow pass, so that only the shadow around it stays. */
    static final Xfermode CIRCLE_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    int circleColor = 0xFF00ACC1;
    int shadowColor = 0x66000000;
    int shadowRadius;
    int shadowXOffset;
    int shadowYOffset;
    int ringWidth;
    boolean ringEnabled;
    boolean ringBackgroundEnabled;

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults are a 4 dp shadow blur, dropped 2 dp down and not shifted sideways.
        shadowRadius = dp(4);
        shadowYOffset = dp(2);
        ShadowShapeDrawable circle = new ShadowShapeDrawable(this, new OvalShape());
        circle.getPaint().setColor(circleColor);
        setBackground(new LayerDrawable(new Drawable[]{new CircleShadowDrawable(this), circle}));
    }

    private int dp(int value) {
        // Rounds to whole pixels, so 4 dp at density 2.625 (10.5) gives 11 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    int getCircleSize() {
        return dp(56);
    }

    @Override
    public boolean hasShadow() {
        return shadowRadius > 0;
    }

    int calculateWidth() {
        // Blur and offset are added on both sides to keep the circle centred. At density 2 this
        // gives 112 + 2 × (8 + 0) = 128 px wide and 112 + 2 × (8 + 4) = 136 px high.
        return getCircleSize() + (hasShadow() ? 2 * (shadowRadius + Math.abs(shadowXOffset)) : 0);
    }

    int calculateHeight() {
        return getCircleSize() + (hasShadow() ? 2 * (shadowRadius + Math.abs(shadowYOffset)) : 0);
    }

    float calculateCenterX() {
        // Half the measured size, so the value is only meaningful after onMeasure has run.
        return getMeasuredWidth() / 2f;
    }

    float calculateCenterY() {
        return getMeasuredHeight() / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are never consulted, so sizes given in the layout have no effect on this view.
        setMeasuredDimension(calculateWidth(), calculateHeight());
    }
}
