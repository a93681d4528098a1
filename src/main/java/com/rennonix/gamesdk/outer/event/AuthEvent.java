package com.rennonix.gamesdk.outer.event;

import android.app.Activity;

import com.rennonix.gamesdk.outer.IOperateCallback;

public class AuthEvent {
    /**
     * 登录
     */
    public static final String TYPE_LOGIN = "com.rennonix.gamesdk.event.type.login";

    /**
     * 登出; the core answers with LogoutSuccessEvent.TYPE_LOGOUT_SUCCESS.
     */
    public static final String TYPE_LOGOUT = "com.rennonix.gamesdk.event.type.logout";

    /**
     * The callback gets the login result; extra is free text from the caller (OverSeaTTSDK
     * passes ""). Nothing is checked for null.
     */
    public static final class LoginParams {
        private Activity activity;
        private IOperateCallback<String> callback;
        private String extra;

        public LoginParams(Activity activity, IOperateCallback<String> callback, String extra) {
            this.activity = activity;
            this.callback = callback;
            this.extra = extra;
        }

        public Activity getActivity() {
            return activity;
        }

        public IOperateCallback<String> getCallback() {
            return callback;
        }

        public String getExtra() {
            return extra;
        }
    }
}
