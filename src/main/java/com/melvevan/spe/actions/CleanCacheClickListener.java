/*
 * Click handler that clears caches through MemoryCleaner and reports the outcome twice: in the
 * activity's cache result text and in a short custom toast. Result panels already shown are faded
 * out first so only fresh results remain.
 */
package com.melvevan.spe.actions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.MemoryCleaner;

class CleanCacheClickListener implements View.OnClickListener {

    final CleanUpActivity activity;

    CleanCacheClickListener(CleanUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clean cache on click and refresh views
        activity.hideResultLayouts();
        String result = MemoryCleaner.clearCache(activity.getApplicationContext());
        LayoutInflater inflater = activity.getLayoutInflater();
        // The toast uses an inflated custom layout; its text view shares the id tvResultEndApps
        // but belongs to the toast layout, not to the activity.
        View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) activity.findViewById(R.id.custom_viewgroup));
        TextView text = (TextView) layout.findViewById(R.id.tvResultEndApps);
        Toast toast = new Toast(activity.getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        // A result whose first character is '0' counts as nothing cleared; any other string is
        // shown after the cleared-cache label.
        if (result.charAt(0) == '0') {
            activity.cacheResultText.setText(activity.getString(R.string.all_done));
            text.setText(activity.getString(R.string.all_done));

        } else {
                activity.cacheResultText.setText(activity.getString(R.string.cleared_cache) + ": "
                        + result);
                text.setText(activity.getString(R.string.cleared_cache) + ": "
                        + result);
        }
        toast.setView(layout);
        toast.show();

    }
}
