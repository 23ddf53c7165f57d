/*
 * Adds no behaviour of its own: it inherits onClick, so a tap on the dim view runs the same
 * guarded close sequence.
 */
package com.melvevan.spe.main.boost;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Set on the dim view while the one-click summary's app card is open: a tap on it closes the card,
 * as its close button does.
 */
class OverlayOpenClickListener extends OverlayCloseClickListener {
    OverlayOpenClickListener(Context context, RelativeLayout panel, RelativeLayout infoPanel) {
        super(context, panel, infoPanel);
    }
}
