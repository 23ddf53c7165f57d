/*
 * Stand-in for the tooltip library com.ryanharter.android.tooltips, which no registry serves:
 * an overlay that shows each added tooltip's content view beside its anchor.
 */
package com.ryanharter.android.tooltips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class ToolTipLayout extends FrameLayout {

    public ToolTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTooltip(final ToolTip tip) {
        tip.contentView.setId(tip.id);
        tip.contentView.getBackground().setTint(tip.color);
        addView(tip.contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        place(tip);
        View.OnLayoutChangeListener replace = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                place(tip);
            }
        };
        (tip.followed != null ? tip.followed : tip.anchor).addOnLayoutChangeListener(replace);
        tip.contentView.addOnLayoutChangeListener(replace);
    }

    /** Puts the tooltip above or below its anchor, pointerSize away from it. */
    private void place(ToolTip tip) {
        int[] own = new int[2];
        int[] anchor = new int[2];
        getLocationInWindow(own);
        tip.anchor.getLocationInWindow(anchor);
        int top = anchor[1] - own[1];
        float y = tip.gravity == Gravity.TOP
                ? top - tip.pointerSize - tip.contentView.getHeight()
                : top + tip.anchor.getHeight() + tip.pointerSize;
        tip.contentView.setY(Math.max(0, y));
    }
}
