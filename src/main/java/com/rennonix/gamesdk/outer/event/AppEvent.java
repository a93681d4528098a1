package com.rennonix.gamesdk.outer.event;

import android.content.Context;

import com.rennonix.gamesdk.outer.IOperateCallback;

public class AppEvent {
    /**
     * 退出SDK(带界面)
     */
    public static final String TYPE_EXIT_SDK_WITH_UI = "com.rennonix.gamesdk.event.type.exitSDKWithUI";

    /**
     * 退出SDK(无界面)
     */
    public static final String TYPE_EXIT_SDK = "com.rennonix.gamesdk.event.type.exitSDK";

    /**
     * 横竖屏设置
     */
    public static final String TYPE_SET_ORIENTATION = "com.rennonix.gamesdk.event.type.setOrientation";

    /**
     * Carries the context the exit runs on (null for the exit without UI) and the callback that
     * gets the exit result; neither is checked for null.
     */
    public static final class ExitWithUIParams<T> {
        private Context context;
        private IOperateCallback<T> callback;

        public ExitWithUIParams(Context context, IOperateCallback<T> callback) {
            this.context = context;
            this.callback = callback;
        }

        public Context getContext() {
            return context;
        }

        public IOperateCallback<T> getCallback() {
            return callback;
        }
    }

    /**
     * Carries the orientation as the game passed it (1 = portrait, 2 = landscape).
     */
    public static final class OrientationParams {
        private int orientation;

        public OrientationParams(int orientation) {
            this.orientation = orientation;
        }

        public int getOrientation() {
            return orientation;
        }
    }
}
