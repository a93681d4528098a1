package com.rennonix.gamesdk.outer.event;

/**
 * Sent by the core once the session has ended.
 */
public class LogoutSuccessEvent {
    /**
     * Note "events" (plural) in this type name, unlike the other event types.
     */
    public static final String TYPE_LOGOUT_SUCCESS = "com.rennonix.gamesdk.events.type.logoutsuccess";

    /**
     * Carries no data; the event type alone signals the logout.
     */
    public static final class LogoutSuccessEventParam {

    }
}
