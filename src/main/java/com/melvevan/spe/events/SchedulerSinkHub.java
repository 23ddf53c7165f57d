/*
 * Holds up to three scheduler screens in fixed slots (settings panel, manager, edit screen) and
 * passes each dispatched event to them in that slot order. Each setter overwrites its own slot,
 * and unregister clears by identity, so a sink keeps receiving events until it is unregistered or
 * replaced.
 */
package com.melvevan.spe.events;

import com.melvevan.spe.actions.autoactions.actions.scheduler.SchedulerEditActivity;
import com.melvevan.spe.actions.autoactions.actions.scheduler.SchedulerManagerActivity;
import com.melvevan.spe.actions.autoactions.actions.scheduler.SettingsPanel;

public class SchedulerSinkHub {

    private static SchedulerEventSink[] sinks = new SchedulerEventSink[3];

    public static void setEditSink(SchedulerEditActivity sink) {
        sinks[2] = sink;
    }

    public static void setManagerSink(SchedulerManagerActivity sink) {
        sinks[1] = sink;
    }

    public static void setSchedulerSink(SettingsPanel sink) {
        sinks[0] = sink;
    }

    /** Clears every slot that holds this sink, so a closed screen is neither kept nor told. */
    public static void unregister(SchedulerEventSink sink) {
        // Matches by reference, not equals, and clears every slot holding it.
        for (int i = 0; i < sinks.length; i++) {
            if (sinks[i] == sink) {
                sinks[i] = null;
            }
        }
    }

    public static void dispatch(Object event){
        // A screen that has not opened yet has no sink to tell.
        for (SchedulerEventSink s : SchedulerSinkHub.sinks){
            if (s != null) {
                s.onEvent(event);
            }
        }
    }

}
