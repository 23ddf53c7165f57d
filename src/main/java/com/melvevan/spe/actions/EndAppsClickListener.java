/*
 * Click handler that ends background apps and reports how much memory that freed. It samples
 * available memory before and after MemoryCleaner.killApps, shows the difference and the count of
 * ended apps in the activity's result text and a toast, refreshes the running-process count in two
 * places, and adds the difference to the persisted freed-memory total in StatsStore.
 */
package com.melvevan.spe.actions;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melvevan.spe.R;
import com.melvevan.spe.data.StatsStore;
import com.melvevan.spe.utils.MemoryCleaner;
import com.melvevan.spe.utils.StorageUtils;

class EndAppsClickListener implements View.OnClickListener {

    final CleanUpActivity activity;

    EndAppsClickListener(CleanUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // End apps on click and refresh views
        long startFreeSpace;
        activity.hideResultLayouts();
        // Baseline taken before killing so the later reading can be subtracted from it.
        startFreeSpace = StorageUtils.getAvailableMemory(activity.getBaseContext());
        // Only the size of the returned collection is used: the number of apps ended.
        int result = MemoryCleaner.killApps(activity.getBaseContext(), false, null).size();
        // Freed amount is the after-minus-before difference: 500 MB before and 620 MB after gives
        // 120 MB.
        long newFreeSpace = StorageUtils.getAvailableMemory(activity.getBaseContext()) - startFreeSpace;
        String newFreeSpaceString = StorageUtils.formatBytes(newFreeSpace);
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) activity.findViewById(R.id.custom_viewgroup));
        TextView text = (TextView) layout.findViewById(R.id.tvResultEndApps);
        Toast toast = new Toast(activity.getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
            // Counts are re-read after killApps so the labels reflect the processes still running.
            activity.runningProcessesText.setText(activity.getString(R.string.running_background_processes)
                    + ": " + MemoryCleaner.countRunningApps(activity.getBaseContext()));
        String endAppsString = activity.getResources().getString(R.string.button_end_background_processes_and_free_memory)
                + "\n" + activity.getString(R.string.running_background_processes) + ": "
                + MemoryCleaner.countRunningApps(activity.getBaseContext());
        String textPartOne = activity.getString(R.string.running_background_processes) + ": "
                + MemoryCleaner.countRunningApps(activity.getBaseContext());
        String textPartTwo = activity.getResources().getString(R.string.button_end_background_processes_and_free_memory) + "\n";
        SpannableString endAppsStringBiggerFont = new SpannableString(endAppsString);
        // textPartTwo, the action text plus newline, sets where the smaller italic second line
        // starts, as in CleanUpActivity.
        endAppsStringBiggerFont.setSpan(new RelativeSizeSpan(0.8f),textPartTwo.length(), endAppsString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        endAppsStringBiggerFont.setSpan(new StyleSpan(Typeface.ITALIC), textPartTwo.length(), endAppsString.length(), 0);
        activity.endAppsButton.setText(endAppsStringBiggerFont);
        // Zero ended apps shows the all-done text instead of a count and memory figure.
        if (result == 0) {
            activity.endAppsResultText.setText(activity.getString(R.string.all_done));
            text.setText(activity.getString(R.string.all_done));
        } else {
            activity.endAppsResultText.setText(result + " "
                    + activity.getString(R.string.apps_closed) + "\n"
                    + activity.getString(R.string.new_free_memory) + ": "
                    + newFreeSpaceString + ".");
            text.setText(result + " "
                    + activity.getString(R.string.apps_closed) + "\n"
                    + activity.getString(R.string.new_free_memory) + ": "
                    + newFreeSpaceString + ".");
        }
        toast.setView(layout);
        toast.show();
        // Stats are loaded before adding so the new amount accumulates onto the stored total
        // rather than replacing it.
        StatsStore store = new StatsStore(activity.getSelf());
        store.loadStats();
        store.setFreedMemory(store.getFreedMemory() + newFreeSpace);
        store.saveStats(false);
    }
}
