/*
 * Builds either the time page or the settings page of the editor, chosen by the "EXTRA_MESSAGE"
 * argument. The task being edited and both page panels live in static fields that the panels and
 * SchedulerEditActivity read and write. refreshPanels copies each created panel's fields into that
 * shared task.
 */
package com.melvevan.spe.actions.autoactions.actions.scheduler;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvevan.spe.R;
import com.melvevan.spe.events.SchedulerSinkHub;

public class SchedulerFragment extends Fragment {
    public static Scheduler task;
    private static SchedulerTimeFragment timePanel;
    private static SettingsPanel settingsPanel;
    private Context context;

    public static SchedulerFragment newInstance(String text, Scheduler tempTask) {
        SchedulerFragment fragment = new SchedulerFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("EXTRA_MESSAGE", text);
        fragment.setArguments(bundle);

        // Every call overwrites the shared static task, so both pages built by createFragments
        // edit the same Scheduler.
        task = tempTask;
        return fragment;
    }

    public static void refreshPanels() {
        // A panel stays null until its page view has been created, so only pages already built are
        // read; time fields are written before settings.
        if (timePanel != null) {
            timePanel.saveFields(task);
        }
        if (settingsPanel != null) {
            settingsPanel.collectInto(task);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        String title = getArguments().getString("EXTRA_MESSAGE");
        context = container.getContext();

        if (title.equals("FragmentSchedulerTime")) {
            view = inflater.inflate(R.layout.scheduler_fragment_time, container, false);
            timePanel = new SchedulerTimeFragment(context, view, this);
        } else {
            view = inflater.inflate(R.layout.scheduler_fragment_settings, container, false);
            settingsPanel = new SettingsPanel(context, view, task.isNew());
            // Registers the settings panel so that a Scheduler dispatched through the hub reloads
            // its checkboxes.
            SchedulerSinkHub.setSchedulerSink(settingsPanel);
        }
        return view;
    }
}
