/*
 * Handles the boost-all tap. It calls MemoryCleaner.killApp on every listed app outside the saved
 * whitelist, fades the tapped view, and 400 ms later posts BoostResultRunnable, which collects the
 * stopped apps and later shows the result. Each app is identified by the package name stored as
 * the tag of its child view in the running or cached FlowLayout. The package-visible fields and
 * helpers let the posted runnables call back in, and ResultClickListener calls redistributeViews
 * last to drop the stopped apps' views.
 */
package com.melvevan.spe.main.boost;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvevan.spe.data.AppDataManager;
import com.melvevan.spe.events.EventBus;
import com.melvevan.spe.utils.MemoryCleaner;
import com.melvevan.spe.utils.StorageUtils;
import com.melvevan.spe.utils.ViewUtils;
import com.melvevan.spe.views.FlowLayout;

import java.util.ArrayList;

final class BoostAllListener implements View.OnClickListener {
    final Context context;
    final FlowLayout runningFlow;
    final FlowLayout cachedFlow;
    final RelativeLayout rootLayout;
    final LinearLayout infoBar;
    final TextView statusText;

    BoostAllListener(Context c, FlowLayout cur, FlowLayout cac, RelativeLayout root, LinearLayout bar, TextView tv) {
        this.context = c;
        this.runningFlow = cur;
        this.cachedFlow = cac;
        this.rootLayout = root;
        this.infoBar = bar;
        this.statusText = tv;
    }

    /**
     * Kills every child whose tag is not in the whitelist and returns how many were skipped; five
     * children with two whitelisted give three kills and a result of 2.
     */
    private int countWhitelisted(FlowLayout layout, ArrayList whitelist) {
        int count = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            String app = (String) layout.getChildAt(i).getTag();
            if (!whitelist.contains(app)) {
                MemoryCleaner.killApp(this.context, app);
            } else {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the tags of children that isAppRunning reports as not running, and schedules a fade
     * for each such view after a random delay below 800 ms so the views disappear staggered.
     */
    final ArrayList collectKillable(FlowLayout layout) {
        ArrayList killed = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            String app = (String) layout.getChildAt(i).getTag();
            if (!MemoryCleaner.isAppRunning(this.context, app, 1000)) {
                killed.add(app);
                // The runnable keeps the index i, not the view, so it fades whatever child sits at
                // that index when it runs.
                new Handler().postDelayed(new DelayedViewHideRunnable(this, layout, i), (int) (Math.random() * 800.0));
            }
        }
        return killed;
    }

    // Rebuilds both flows with only the views of apps that are still running.
    void redistributeViews(FlowLayout running, FlowLayout cached) {
        ArrayList keepCached = new ArrayList<>();
        ArrayList keepRunning = new ArrayList<>();

        // Decrementing i after removeViewAt stops the next child from being skipped: with A, B, C
        // and B stopped, B is removed at 1 and i returns to 1, where C now sits.
        for (int i = 0; i < cached.getChildCount(); i++) {
            String pkg = (String) cached.getChildAt(i).getTag();
            if (MemoryCleaner.isAppRunning(this.context, pkg, 1000)) {
                keepCached.add(cached.getChildAt(i));
            } else {
                cached.removeViewAt(i);
                i--;
            }
        }

        for (int i = 0; i < running.getChildCount(); i++) {
            String pkg = (String) running.getChildAt(i).getTag();
            if (MemoryCleaner.isAppRunning(this.context, pkg, 1000)) {
                keepRunning.add(running.getChildAt(i));
            } else {
                running.removeViewAt(i);
                i--;
            }
        }

        // Both flows are emptied and refilled from the kept lists, so the surviving views are laid
        // out afresh in their earlier order.
        running.removeAllViews();
        cached.removeAllViews();

        running.invalidate();
        cached.invalidate();

        running.refreshDrawableState();
        cached.refreshDrawableState();

        for (int candidate = 0; candidate < keepCached.size(); candidate++) {
            cached.addView((View) keepCached.get(candidate));
        }

        for (int candidate = 0; candidate < keepRunning.size(); candidate++) {
            running.addView((View) keepRunning.get(candidate));
        }
    }

    @Override
    public void onClick(View v) {
        ArrayList whitelist = AppDataManager.readWhitelist(this.context);
        StorageUtils.getMemoryPercent(this.context);
        // Killing happens here, synchronously; the cached and running whitelisted counts become
        // BoostResultRunnable's second and third arguments.
        int skippedRunning = this.countWhitelisted(this.runningFlow, whitelist);
        int skippedCached = this.countWhitelisted(this.cachedFlow, whitelist);
        ViewUtils.fadeView(this.context, v, false, 4);
        ViewUtils.fadeView(this.context, v, false);
        new Handler().postDelayed(new BoostResultRunnable(this, skippedCached, skippedRunning), 400L);
        EventBus.dispatch("update");
    }
}
