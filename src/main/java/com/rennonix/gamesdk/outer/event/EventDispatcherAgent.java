package com.rennonix.gamesdk.outer.event;

import java.util.ArrayList;
import java.util.List;

/**
 * The event bus between the SDK shell and its core. Listeners are called on the broadcaster's
 * thread, in the order they were added.
 */
public class EventDispatcherAgent {
    private static final EventDispatcherAgent DEFAULT_AGENT = new EventDispatcherAgent();

    private final List<Registration> registrations = new ArrayList<>();

    public static EventDispatcherAgent defaultAgent() {
        return DEFAULT_AGENT;
    }

    /**
     * Adds a listener for one event type. Adding the same listener twice makes it run twice.
     *
     * @param owner the object that registers the listener, kept with it
     */
    public void addEventListener(Object owner, String eventType, IEventListener listener) {
        synchronized (registrations) {
            registrations.add(new Registration(owner, eventType, listener));
        }
    }

    /**
     * Calls every listener of this type. The listeners are taken from a copy made before the
     * first call, so a listener may add or remove listeners while the broadcast runs: those
     * changes apply from the next broadcast on.
     */
    @SuppressWarnings("unchecked")
    public void broadcast(String eventType, Object param) {
        List<Registration> snapshot;
        synchronized (registrations) {
            snapshot = new ArrayList<>(registrations);
        }
        for (Registration registration : snapshot) {
            if (registration.eventType.equals(eventType)) {
                registration.listener.onEvent(eventType, param);
            }
        }
    }

    public void removeAllEventListeners() {
        synchronized (registrations) {
            registrations.clear();
        }
    }

    private static final class Registration {
        final Object owner;
        final String eventType;
        final IEventListener listener;

        Registration(Object owner, String eventType, IEventListener listener) {
            this.owner = owner;
            this.eventType = eventType;
            this.listener = listener;
        }
    }
}
