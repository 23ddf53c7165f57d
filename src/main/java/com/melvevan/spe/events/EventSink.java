/*
 * Receiver for objects passed to EventBus.dispatch.
 */
package com.melvevan.spe.events;

public interface EventSink {
    void onEvent(Object event);
}
