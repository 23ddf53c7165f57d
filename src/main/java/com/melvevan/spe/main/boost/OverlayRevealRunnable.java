/*
 * Runs 300 ms after BoostStartListener's tap to show the app-info overlay: it fades the dimming
 * view and close button, makes a tap on the dimming view dismiss the overlay, then sets the
 * overlay to View.VISIBLE (0) and animates it in.
 */
package com.melvevan.spe.main.boost;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.ViewUtils;

class OverlayRevealRunnable implements Runnable {
    final BoostStartListener source;

    OverlayRevealRunnable(BoostStartListener src) {
        this.source = src;
    }

    @Override
    public void run() {
        ViewUtils.fadeView(this.source.context, this.source.rootLayout.findViewById(R.id.vBlackRam), true);
        ViewUtils.fadeView(this.source.context, this.source.rootLayout.findViewById(R.id.btnClose), false);
        this.source.rootLayout.findViewById(R.id.vBlackRam).setOnClickListener(new OverlayDismissListener(this));
        this.source.overlay.setVisibility(0);
        ViewUtils.showOverlay(this.source.context, this.source.overlay);
    }
}
