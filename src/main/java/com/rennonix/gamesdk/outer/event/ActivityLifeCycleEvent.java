/*
 * A single event type carries Activity lifecycle notifications. The parameter object names which
 * stage occurred through one of its three TYPE_ON_* strings, together with the Activity involved.
 */
package com.rennonix.gamesdk.outer.event;

import android.app.Activity;

public class ActivityLifeCycleEvent {
    /**
     * 生命周期事件
     */
    public static final String TYPE_ON_ACTIVITY_LIFECYCLE_EVENT = "com.rennonix.gamesdk.outer.event.ActivityLifeCycleEvent";

    public static final class ActivityLifeCycleEventParams{
        /**
         * 生命周期名称
         */
        private String eventType;
        public static final String TYPE_ON_CREATE = "com.rennonix.gamesdk.outer.event.ActivityLifeCycleEvent.TYPE_ON_CREATE";//创建
        public static final String TYPE_ON_RESUME = "com.rennonix.gamesdk.outer.event.ActivityLifeCycleEvent.TYPE_ON_RESUME";//恢复/激活
        public static final String TYPE_ON_PAUSE = "com.rennonix.gamesdk.outer.event.ActivityLifeCycleEvent.TYPE_ON_PAUSE";//暂停

        private Activity activity;

        /**
         * Both values can be replaced later through the setters, so listeners should read them
         * when the event arrives.
         */
        public ActivityLifeCycleEventParams(Activity activity, String eventType) {
            this.activity = activity;
            this.eventType = eventType;
        }

        public Activity getActivity() {
            return activity;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        public String getEventType() {
            return eventType;
        }

        public void setEventType(String eventType) {
            this.eventType = eventType;
        }
    }
}
