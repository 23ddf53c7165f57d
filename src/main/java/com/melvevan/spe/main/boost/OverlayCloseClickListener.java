/*
 * Reverses the opening of the card in three calls, on views found under the panel and card passed
 * in at construction.
 */
package com.melvevan.spe.main.boost;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.ViewUtils;

/**
 * Closes the one-click summary's app card that DelayedOverlayTask opened: the dim view fades out,
 * the close button comes back and the card slides away.
 */
class OverlayCloseClickListener implements View.OnClickListener {
    final Context context;
    final RelativeLayout panel;
    final RelativeLayout infoPanel;

    OverlayCloseClickListener(Context context, RelativeLayout panel, RelativeLayout infoPanel) {
        this.context = context;
        this.panel = panel;
        this.infoPanel = infoPanel;
    }

    @Override
    public void onClick(View v) {
        // Guarded by the shared ViewUtils.overlayShown flag, so a tap after the card has already
        // closed does nothing.
        if (ViewUtils.overlayShown) {
            // false fades the dim view out and true brings the close button back.
            ViewUtils.fadeView(context, panel.findViewById(R.id.vBlack), false);
            ViewUtils.fadeView(context, panel.findViewById(R.id.btnClose), true);
            ViewUtils.hideOverlay(context, infoPanel);
        }
    }
}
