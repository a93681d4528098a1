package com.rennonix.gamesdk.outer.event;

/**
 * Listener for one event type on EventDispatcherAgent. P is the type of the param that the
 * broadcaster sends with that event type; it may be null.
 */
public interface IEventListener<P> {
    /**
     * eventType is passed so one listener can serve several event types, as the tests do.
     */
    void onEvent(String eventType, P param);
}
