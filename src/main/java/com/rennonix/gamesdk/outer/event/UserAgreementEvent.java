/*
 * Event types for showing the user agreement and the permission screen. Both share one parameter
 * that pairs an Activity with a string-result callback.
 */
package com.rennonix.gamesdk.outer.event;

import android.app.Activity;

import com.rennonix.gamesdk.outer.IOperateCallback;

public class UserAgreementEvent {
    /**
     * userAgreement
     */
    public static final String TYPE_ON_SHOW_AGREEMENT = "com.rennonix.gamesdk.outer.event.UserAgreementEvent.TYPE_ON_SHOW_AGREEMENT";

    /**
     * permission
     */
    public static final String TYPE_ON_SHOW_PERMISSION = "com.rennonix.gamesdk.outer.event.UserAgreementEvent.TYPE_ON_SHOW_PERMISSION";

    /**
     * Has no setters, so the Activity and callback are fixed once constructed.
     */
    public static final class UserAgreementEventParams {
        private Activity activity;
        private IOperateCallback<String> callback;

        public UserAgreementEventParams(Activity activity, IOperateCallback<String> callback) {
            this.activity = activity;
            this.callback = callback;
        }

        public Activity getActivity() {
            return activity;
        }

        /**
         * Returns the callback that was given to the constructor, under a different name from its
         * field.
         */
        public IOperateCallback<String> getAppCallback() {
            return callback;
        }
    }
}
