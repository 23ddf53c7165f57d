/*
 * Fragment that builds one of two pages depending on the message it was created with: the
 * dashboard page or the info page. Each page object is registered with the EventBus as its sink,
 * and the dashboard path also sets up the window status bar and hands the dashboard a callback
 * that recolors it.
 */
package com.melvevan.spe.main.dashboard;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.melvevan.spe.R;
import com.melvevan.spe.events.EventBus;

public class HomeFragment extends android.support.v4.app.Fragment {
    private Context context;
    DashboardView actionPage;
    InfoCard infoPage;

    /**
     * Use this factory: onCreateView reads EXTRA_MESSAGE from the arguments, so a fragment created
     * without them would fail with a null bundle.
     */
    public static final HomeFragment newInstance(String message) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("EXTRA_MESSAGE", message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("PO(fCreator)", "onCreateView");
        Bundle bundle = this.getArguments();
        String message = bundle.getString("EXTRA_MESSAGE");
        context = container.getContext();
        View v;
        // Only the exact string FragmentAction selects the dashboard; any other message, including
        // a misspelling, yields the info page.
        if (message.equals("FragmentAction")) {
            v = inflater.inflate(R.layout.fragment_action, container, false);
            actionPage = new DashboardView(context, v, this);
            EventBus.setDashboardSink(actionPage);

            // The bar must draw its own background and not be translucent, otherwise setting its
            // color has no visible effect.
            final Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // setStatusBarColor exists only from API 21, so older devices keep their default bar;
            // this sets the starting color until the callback changes it.
            if(Build.VERSION.SDK_INT >= 21) {
                window.setStatusBarColor(0x88000000);
            }

            actionPage.setListener(new StatusBarColorCallback(this, window));
        } else {
            v = inflater.inflate(R.layout.fragment_info, container, false);
            infoPage = new InfoCard(context, v);
            EventBus.setMainSink(infoPage);
        }

        return v;
    }
}
