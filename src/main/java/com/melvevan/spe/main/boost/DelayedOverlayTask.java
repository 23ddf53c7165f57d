/*
 * Runs 100 ms after an icon tap. Unless ViewUtils.overlayShown is set, it fades the dark backdrop
 * and close button found in the listener's root layout and shows the listener's detail panel as an
 * overlay.
 */
package com.melvevan.spe.main.boost;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.ViewUtils;

class DelayedOverlayTask implements Runnable {
    final AppIconClickListener clickListener;

    DelayedOverlayTask(AppIconClickListener appIconClickListener) {
        this.clickListener = appIconClickListener;
    }

    @Override
    public void run() {
        // The static flag is shared across all icons, so a tap while an overlay is already shown
        // only refreshes the panel contents.
        if (!ViewUtils.overlayShown) {
            ViewUtils.fadeView(this.clickListener.context, this.clickListener.rootLayout.findViewById(R.id.vBlack), true);
            ViewUtils.fadeView(this.clickListener.context, this.clickListener.rootLayout.findViewById(R.id.btnClose), false);
            ViewUtils.showOverlay(this.clickListener.context, this.clickListener.panel);
        }
    }
}
