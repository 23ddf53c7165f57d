/*
 * Tap handler on the dimming view, installed by OverlayRevealRunnable, that undoes the reveal: it
 * animates the tapped view, applies the opposite fade flags to the dimming view and close button,
 * sets the close button's tag and hides the overlay.
 */
package com.melvevan.spe.main.boost;

import android.view.View;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.ViewUtils;

class OverlayDismissListener implements View.OnClickListener {
    final OverlayRevealRunnable owner;

    OverlayDismissListener(OverlayRevealRunnable o) {
        this.owner = o;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored entirely while the shared ViewUtils.animating flag is set.
        if (!ViewUtils.animating) {
            ViewUtils.animateIn(this.owner.source.context, v, true);
            ViewUtils.fadeView(this.owner.source.context, this.owner.source.rootLayout.findViewById(R.id.vBlackRam), false);
            this.owner.source.rootLayout.findViewById(R.id.btnClose).setTag("");
            ViewUtils.fadeView(this.owner.source.context, this.owner.source.rootLayout.findViewById(R.id.btnClose), true);
            ViewUtils.hideOverlay(this.owner.source.context, this.owner.source.overlay);
        }
    }
}
