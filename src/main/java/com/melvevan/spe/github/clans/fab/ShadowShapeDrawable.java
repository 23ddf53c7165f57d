/*
 * Draws a shape for a FloatingActionButton, inset from the button's edges by the room its shadow
 * and ring need. The insets are fixed in the constructor. draw recomputes the bounds from the
 * button's current width and height each time, then delegates to ShapeDrawable.
 */
package com.melvevan.spe.github.clans.fab;

import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

class ShadowShapeDrawable extends ShapeDrawable {

    // Insets reserved for the shadow and the ring
    private int insetX, insetY;
    final FloatingActionButton button;

    ShadowShapeDrawable(FloatingActionButton _button, Shape shape) {
        super(shape);
        button = _button;
        // Example: shadow radius 4, x offset -2 and ring width 3 give insetX = 4 + 2 + 3 = 9; the
        // abs reserves the same room for negative offsets.
        insetX = _button.hasShadow() ? _button.shadowRadius + Math.abs(_button.shadowXOffset) : 0;
        insetY = _button.hasShadow() ? _button.shadowRadius + Math.abs(_button.shadowYOffset) : 0;

        if (_button.ringEnabled) {
            insetX += _button.ringWidth;
            insetY += _button.ringWidth;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // With a width of 60 and insetX 9, the shape spans from 9 to 51.
        setBounds(insetX, insetY, button.calculateWidth() - insetX, button.calculateHeight() - insetY);
        super.draw(canvas);
    }
}
