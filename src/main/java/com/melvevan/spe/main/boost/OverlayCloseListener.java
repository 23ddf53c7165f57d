/*
 * Close-button handler for the app-info overlay: it animates the tapped view, applies to the
 * dimming view and close button the opposite fade flags to those OverlayRevealRunnable set,
 * looking both up inside overlay, and hides rootLayout through ViewUtils.hideOverlay.
 */
package com.melvevan.spe.main.boost;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.ViewUtils;

final class OverlayCloseListener implements View.OnClickListener {
    final Context context;
    final RelativeLayout overlay;
    final RelativeLayout rootLayout;

    OverlayCloseListener(Context c, RelativeLayout o, RelativeLayout root) {
        this.context = c;
        this.overlay = o;
        this.rootLayout = root;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.animateIn(this.context, v, true);
        ViewUtils.fadeView(this.context, this.overlay.findViewById(R.id.vBlackRam), false);
        ViewUtils.fadeView(this.context, this.overlay.findViewById(R.id.btnClose), true);
        ViewUtils.hideOverlay(this.context, this.rootLayout);
    }
}
