/*
 * Passes each event to two fixed slots, an InfoCard first and a DashboardView second; registering
 * again replaces a slot, and empty slots are skipped.
 */
package com.melvevan.spe.events;

import com.melvevan.spe.main.dashboard.DashboardView;
import com.melvevan.spe.main.dashboard.InfoCard;

public class EventBus {

    private static EventSink[] sinks = new EventSink[2];

    public static void setMainSink(InfoCard sink) {
        sinks[0] = sink;
    }

    public static void setDashboardSink(DashboardView sink) {
        sinks[1] = sink;
    }

    public static void dispatch(Object event){
        if(sinks[0] != null){
            sinks[0].onEvent(event);
        }

        if(sinks[1] != null){
            sinks[1].onEvent(event);
        }
    }
}
