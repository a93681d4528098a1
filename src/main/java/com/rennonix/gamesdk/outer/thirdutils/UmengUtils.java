/*
 * Wraps Umeng analytics behind static calls grouped in nested classes. initSdk stores the context
 * and app key, initializes UMConfigure with the fixed channel, switches page collection to manual
 * and turns off Umeng's crash catching. Calls that need a context silently do nothing until
 * initSdk has stored one. The game-agent and account calls check only their arguments.
 */
package com.rennonix.gamesdk.outer.thirdutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.rennonix.gamesdk.outer.util.Log;

import java.util.List;
import java.util.Map;

/**
 * @ClassName: UmengUtils
 * @Description: umeng 友盟工具类，进行APP统计
 */
public class UmengUtils {
    private static final String TAG = "UmengUtils";
    private static final String CHANNEL = "Umeng";
    /**
     * Replaced by a non-empty appId in initSdk; otherwise this default is used.
     */
    private static String APP_KEY = "YOUR_UMENG_APP_KEY";

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    public static final String LOGIN_GUEST_CLICK = "Login_Guest_Click";
    public static final String LOGIN_FACEBOOK_CLICK = "Login_Facebook_Click";
    public static final String LOGIN_GOOGLE_CLICK = "Login_Google_Click";
    public static final String LOGIN_USERNAME_CLICK = "Login_UserName_Click";
    public static final String BIND_GOOGLE_CLICK = "Bind_Google_Click";
    public static final String BIND_FACEBOOK_CLICK = "Bind_Facebook_Click";
    public static final String BIND_USERNAME_CLICK = "Bind_UserName_Click";
    public static final String EXIT_CONFIRM_CLICK = "Exit_Confirm_Click";
    public static final String EXIT_CONTINUE_CLICK = "Exit_Continue_Click";

    public static void initSdk(Context context, String appId) {
        appContext = context;
        if (!TextUtils.isEmpty(appId)) {
            APP_KEY = appId;
        }
        // The caller's context is used here directly, not appContext; the last argument is passed
        // as null.
        UMConfigure.init(context, APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, null);

        // Manual mode leaves page tracking to explicit onPageStart and onPageEnd calls such as
        // those in GamePager.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        // Umeng does not catch uncaught exceptions; errors reach it only through
        // Error.reportError.
        MobclickAgent.setCatchUncaughtExceptions(false);
    }

    public final static class CountEvent {
        /**
         * 带标签的统计事件方法
         *
         * @param eventId
         * @param label
         */
        public static void onEvent(String eventId, String label) {
            // Each CountEvent method uses the same guard, so events sent before initSdk are
            // dropped, not queued.
            if (appContext != null) {
                MobclickAgent.onEvent(appContext, eventId, label);
            }
        }

        /**
         * 带属性的计数统计事件方法
         *
         * @param eventId
         * @param map
         */
        public static void onEvent(String eventId, Map<String, String> map) {
            if (appContext != null) {
                MobclickAgent.onEvent(appContext, eventId, map);
            }
        }

        /**
         * 数值型统计事件方法
         *
         * @param map
         */
        public static void onEventObject(String eventId, Map<String, Object> map) {
            if (appContext != null) {
                MobclickAgent.onEventObject(appContext, eventId, map);
            }
        }

        /**
         * 普通统计事件方法
         *
         * @param eventId
         */
        public static void onEvent(String eventId) {
            if (appContext != null) {
                MobclickAgent.onEvent(appContext, eventId);
            }
        }

    }

    /**
     * 计算事件的统计
     */
    public final static class CalculateEvent {
        /**
         * 计算事件
         *
         * @param map
         * @param du  数值
         */
        public static void onEventValue(String eventId, Map<String, String> map, int du) {
            if (appContext != null) {
                MobclickAgent.onEventValue(appContext, eventId, map, du);
            }
        }

        /**
         * 设置首次触发的事件列表
         *
         * @param eventIdList
         */
        public static void setFirstLaunchEvent(Context context, List<String> eventIdList) {
            // Uses the stored appContext; the context parameter is not read, so this does nothing
            // before initSdk even if a context is passed.
            if (appContext != null) {
                MobclickAgent.setFirstLaunchEvent(appContext, eventIdList);
            }
        }
    }

    /**
     * 支付
     */
    public final static class Pay {
        public static void onRealPay(double money) {
            // Only negatives are rejected; zero is reported.
            if (money < 0) {
                Log.e(TAG, "onRealPay error money:" + money);
                return;
            }
            Log.d(TAG, "友盟onRealPay上报金额:" + money);
            // The same amount is passed as both values with a source of 1, so onRealPay(6.0)
            // reports 6.0 and 6.0.
            UMGameAgent.pay(money, money, 1);
        }
    }

    /**
     * 友盟页面统计方法--游戏统计
     */
    public final static class GamePager {
        /**
         * 游戏统计初始化
         *
         * @param activity
         */
        public static void onCreate(Activity activity) {
            // Null or finishing activities are skipped here and in onResume; onPause skips only
            // null, so a finishing activity still reports the pause that ends its resume.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            UMGameAgent.init(activity);
        }

        /**
         * 游戏时长统计
         *
         * @param activity
         */
        public static void onResume(Activity activity) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            UMGameAgent.onResume(activity);
        }

        public static void onPause(Activity activity) {
            if (activity == null) {
                return;
            }
            UMGameAgent.onPause(activity);
        }

        /**
         * 应用内页面统计
         *
         * @param viewName 要跟踪的对应页面的页面标识。
         */
        public static void onPageStart(String viewName) {
            // onPageEnd uses the same check, so an empty name is ignored at both ends.
            if (!TextUtils.isEmpty(viewName)) {
                UMGameAgent.onPageStart(viewName);
            }
        }

        public static void onPageEnd(String viewName) {
            if (!TextUtils.isEmpty(viewName)) {
                UMGameAgent.onPageEnd(viewName);
            }
        }
    }

    /**
     * 账号
     */
    public final static class Account {

        /**
         * 玩家登陆时调用
         *
         * @param id 用户标识
         */
        public static void onProfileSignIn(String id) {
            // An empty id is skipped; the two-argument form checks only id, so a null provider
            // still passes.
            if (!TextUtils.isEmpty(id)) {
                MobclickAgent.onProfileSignIn(id);
            }
        }

        public static void onProfileSignIn(String provider, String id) {
            if (!TextUtils.isEmpty(id)) {
                MobclickAgent.onProfileSignIn(provider, id);
            }
        }

        /**
         * No guard here, so sign-off is sent even before initSdk.
         */
        public static void onProfileSignOff() {
            MobclickAgent.onProfileSignOff();
        }
    }

    /**
     * 统计错误
     */
    public final static class Error {
        public static void reportError(String log) {
            // Needs both a stored context and a non-empty message; the Throwable form needs a
            // stored context and a non-null throwable.
            if (appContext != null && !TextUtils.isEmpty(log)) {
                MobclickAgent.reportError(appContext, log);
            }
        }

        public static void reportError(Throwable e) {
            if (appContext != null && e != null) {
                MobclickAgent.reportError(appContext, e);
            }
        }
    }
}
