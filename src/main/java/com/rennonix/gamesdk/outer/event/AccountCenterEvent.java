/*
 * Event type strings for account-center actions: showing the center, switching account and exiting
 * the game. Each string is the fully qualified name of its constant. All three share one parameter
 * holder that carries only the Activity the action is raised from.
 */
package com.rennonix.gamesdk.outer.event;

import android.app.Activity;

public class AccountCenterEvent {

    /**
     * 显示用户账户中心
     */
    public static final String TYPE_ON_SHOW_ACCOUNT_CENTER = "com.rennonix.gamesdk.outer.event.AccountCenterEvent.TYPE_ON_SHOW_ACCOUNT_CENTER";
    /**
     * 账户切换
     */
    public static final String TYPE_ON_CHANGE_ACCOUNT = "com.rennonix.gamesdk.outer.event.AccountCenterEvent.TYPE_ON_CHANGE_ACCOUNT";
    /**
     * 退出游戏
     */
    public static final String TYPE_ON_EXIT_GAME = "com.rennonix.gamesdk.outer.event.AccountCenterEvent.TYPE_ON_EXIT_GAME";

    public static final class AccountCenterEventParams{
        private Activity activity;

        public AccountCenterEventParams(Activity activity) {
            this.activity = activity;
        }

        public Activity getActivity() {
            return activity;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }
    }
}
