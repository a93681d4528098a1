package com.rennonix.gamesdk.outer.event;

import android.app.Activity;

/**
 * Sent from inside the SDK when the user asks to leave the game there.
 */
public class InSdkRequestExitEvent {
    /**
     * SDK内请求退出游戏
     */
    public static final String TYPE_IN_SDK_EXIT = "com.rennonix.gamesdk.outer.event.InSdkRequestExitEvent.TYPE_IN_SDK_EXIT";

    /**
     * Carries the activity to finish once the exit succeeds; it is not checked for null.
     */
    public static final class InSdkRequestExitEventParams {
        private Activity activity;

        /**
         * The Activity is stored as given, with no copy, and getActivity returns that same
         * reference.
         */
        public InSdkRequestExitEventParams(Activity activity) {
            this.activity = activity;
        }

        public Activity getActivity() {
            return activity;
        }
    }
}
