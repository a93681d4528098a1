/*
 * Event types for opening the feedback page and for a successful submission. They share a
 * parameter holder that needs an Activity at construction. Role id and name and server name and id
 * are filled in afterwards through setters and stay null until set.
 */
package com.rennonix.gamesdk.outer.event;

import android.app.Activity;

public class FeedbackEvent {

    /**
     * 反馈页面显示
     */
    public static final String TYPE_FEEDBACK = "com.rennonix.gamesdk.outer.event.FeedbackEvent.TYPE_FEEDBACK";
    /**
     * 反馈提交成功
     */
    public static final String TYPE_FEEDBACK_SUBMIT_SUCCESS = "com.rennonix.gamesdk.outer.event.FeedbackEvent.TYPE_FEEDBACK_SUBMIT_SUCCESS";

    /**
     * Only the Activity is required when constructing. Listeners must allow for any of the four
     * role and server fields still being null.
     */
    public static final class FeedbackEventParams{
        /**
         * 角色id
         */
        private String roldId;
        /**
         * 角色名称
         */
        private String roldName;
        /**
         * 区服
         */
        private String cpServer;
        /**
         * 区服id
         */
        private String cpServerId;

        public String getRoldId() {
            return roldId;
        }

        public void setRoldId(String roldId) {
            this.roldId = roldId;
        }

        public String getRoldName() {
            return roldName;
        }

        public void setRoldName(String roldName) {
            this.roldName = roldName;
        }

        public String getCpServer() {
            return cpServer;
        }

        public void setCpServer(String cpServer) {
            this.cpServer = cpServer;
        }

        public String getCpServerId() {
            return cpServerId;
        }

        public void setCpServerId(String cpServerId) {
            this.cpServerId = cpServerId;
        }

        /**
         * Sets the activity field declared at the end of the class. Field order in Java does not
         * affect this assignment.
         */
        public FeedbackEventParams(Activity activity) {
            this.activity = activity;
        }

        public Activity getActivity() {
            return activity;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        private Activity activity;

    }
}
