/*
 * Stand-in for the tooltip library com.ryanharter.android.tooltips, which no registry serves:
 * a tooltip's settings, gathered by its Builder and shown by ToolTipLayout.
 */
package com.ryanharter.android.tooltips;

import android.content.Context;
import android.view.View;

public class ToolTip {
    final View anchor;
    final View followed;
    final View contentView;
    final int id;
    final int color;
    final int gravity;
    final int pointerSize;

    ToolTip(Builder builder) {
        anchor = builder.anchor;
        followed = builder.followed;
        contentView = builder.contentView;
        id = builder.id;
        color = builder.color;
        gravity = builder.gravity;
        pointerSize = builder.pointerSize;
    }

    public static class Builder {
        View anchor;
        View followed;
        View contentView;
        int id;
        int color;
        int gravity;
        int pointerSize;

        public Builder(Context context) {
        }

        /** The view that the tooltip stands beside. */
        public Builder anchor(View view) {
            anchor = view;
            return this;
        }

        /** A view whose every new layout places the tooltip beside its anchor again. */
        public Builder follow(View view) {
            followed = view;
            return this;
        }

        public Builder id(int tooltipId) {
            id = tooltipId;
            return this;
        }

        public Builder color(int backgroundColor) {
            color = backgroundColor;
            return this;
        }

        /** Gravity.TOP shows it above the anchor; any other gravity below it. */
        public Builder gravity(int side) {
            gravity = side;
            return this;
        }

        /** The gap, in pixels, between the anchor and the tooltip. */
        public Builder pointerSize(int pixels) {
            pointerSize = pixels;
            return this;
        }

        public Builder contentView(View view) {
            contentView = view;
            return this;
        }

        public ToolTip build() {
            return new ToolTip(this);
        }
    }
}
