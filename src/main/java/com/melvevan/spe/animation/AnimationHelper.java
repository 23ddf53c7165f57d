/*
 * Static helpers for the main screen's sections and reward badge, with no state of their own: the
 * views carry it. toggleSection flips a section with ViewUtils.fadeView. updateExpandedState
 * copies the current visibility into a ToggleState. applyReward schedules a later fade of the
 * badge.
 */
package com.melvevan.spe.animation;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.appnext.appnextsdk.API;
import com.melvevan.spe.data.StatsStore;
import com.melvevan.spe.utils.ViewUtils;

public class AnimationHelper {

    /** How long the rank reward badge ("+points" or "!") stays before it fades. */
    static final int REWARD_SHOWN_MS = 3000;

    /** Records whether the section is open now. */
    public static void updateExpandedState(ToggleState state, View section) {
        state.expanded = section.getVisibility() == View.VISIBLE;
    }

    /** Closes an open section (or opens a closed one), scrolling its page back to the top. */
    public static void toggleSection(Context context, RelativeLayout section, ScrollView scrollView, ImageButton closeButton, API api) {
        // open is true when the section is hidden or gone now, so the same call both opens and
        // closes. The close button is shown only while the section is open, and the scroll back to
        // the top runs either way.
        boolean open = section.getVisibility() != View.VISIBLE;
        ViewUtils.fadeView(context, section, open);
        closeButton.setVisibility(open ? View.VISIBLE : View.GONE);
        scrollView.smoothScrollTo(0, 0);
    }

    /** The reward that the rank update showed on the badge fades once it has been seen. */
    public static void applyReward(final Context context, StatsStore stats, final TextView badge) {
        // An empty or hidden badge is left as it is. Otherwise the fade is posted on the badge
        // itself and runs REWARD_SHOWN_MS later.
        if (badge.getVisibility() == View.VISIBLE && badge.length() > 0) {
            badge.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.fadeView(context, badge, false);
                }
            }, REWARD_SHOWN_MS);
        }
    }
}
