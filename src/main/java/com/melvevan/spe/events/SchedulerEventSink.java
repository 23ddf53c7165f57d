/*
 * Receiver for objects passed to SchedulerSinkHub.dispatch.
 */
package com.melvevan.spe.events;

public interface SchedulerEventSink {
    void onEvent(Object event);
}
