/*
 * Fades the flow child at a stored index once collectKillable's random delay has passed, then
 * requests a redraw of the flow through postInvalidate.
 */
package com.melvevan.spe.main.boost;

import com.melvevan.spe.utils.ViewUtils;
import com.melvevan.spe.views.FlowLayout;

class DelayedViewHideRunnable implements Runnable {
    final BoostAllListener owner;
    final FlowLayout flow;
    final int index;

    DelayedViewHideRunnable(BoostAllListener o, FlowLayout fl, int i) {
        this.owner = o;
        this.flow = fl;
        this.index = i;
    }

    @Override
    public void run() {
        ViewUtils.fadeView(this.owner.context, this.flow.getChildAt(this.index), false, 8);
        this.flow.postInvalidate();
    }
}
