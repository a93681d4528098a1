/*
 * Singleton front end that a game calls to reach the SDK. initSDK stores the game parameters,
 * orientation and debug flag, passes initialisation to LoadPre and registers an in-SDK exit
 * listener. Most other public methods check isInit and then either broadcast a typed event through
 * EventDispatcherAgent's default agent or forward to LoadPre or AppsFlyerUtils. Results come back
 * through IOperateCallback proxies that are kept in fields. isInit is the shared state that gates
 * calls: initSDK sets it, the init result overwrites it, and exit() clears it after removing every
 * event listener. The expected order is prepare, then initSDK, then calls such as login or pay,
 * with exitSDK last.
 */
package com.rennonix.gamesdk.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.rennonix.gamesdk.load.internal.LoadPre;
import com.rennonix.gamesdk.outer.IOperateCallback;
import com.rennonix.gamesdk.outer.TTSDKApplication;
import com.rennonix.gamesdk.outer.consts.OrientationDef;
import com.rennonix.gamesdk.outer.event.AccountCenterEvent;
import com.rennonix.gamesdk.outer.event.ActivityLifeCycleEvent;
import com.rennonix.gamesdk.outer.event.AppEvent;
import com.rennonix.gamesdk.outer.event.AuthEvent;
import com.rennonix.gamesdk.outer.event.EventDispatcherAgent;
import com.rennonix.gamesdk.outer.event.FeedbackEvent;
import com.rennonix.gamesdk.outer.event.FloatButtonEvent;
import com.rennonix.gamesdk.outer.event.IEventListener;
import com.rennonix.gamesdk.outer.event.InSdkRequestExitEvent;
import com.rennonix.gamesdk.outer.event.LogoutSuccessEvent;
import com.rennonix.gamesdk.outer.event.PaymentEvent;
import com.rennonix.gamesdk.outer.event.ReportEvent;
import com.rennonix.gamesdk.outer.event.UserAgreementEvent;
import com.rennonix.gamesdk.outer.model.GameParamInfo;
import com.rennonix.gamesdk.outer.model.PaymentInfo;
import com.rennonix.gamesdk.outer.thirdutils.AppsFlyerUtils;
import com.rennonix.gamesdk.outer.thirdutils.NaverCafeUtils;
import com.rennonix.gamesdk.outer.util.Log;
import com.rennonix.gamesdk.outer.util.StorageConfig;
import com.rennonix.gamesdk.outer.util.StringUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * One process-wide instance, created lazily by defaultSDK, holds all the state in instance fields,
 * so every caller shares the same init flag and callbacks.
 */
public class OverSeaTTSDK {
    private static final String TAG = "OSSdk: OverSeaTTSDK";
    /**
     * Stays null until the first defaultSDK call and is never reset, so exit() only clears state
     * inside this same object.
     */
    private static OverSeaTTSDK defaultInstance = null;
    private Context activityContext;
    private Context appContext;

    private boolean isDebug;
    /**
     * Wraps the game's init callback so that isInit is recorded before the game hears the result;
     * each initSDK call replaces it.
     */
    private IOperateCallback callbackPorxy;
    private IOperateCallback loginCallbackProxy;
    private IOperateCallback permissionCallbackProxy;
    private IOperateCallback agreementCallbackProxy;
    private IOperateCallback logoutCallBack;
    /**
     * The default is portrait until initSDK or setOrientation changes it.
     */
    private int mOrientation = OrientationDef.PORTRAIT;
    /**
     * Read by nearly every public method as a gate. It is true only after a successful init, or
     * while an init passed to LoadPre has not yet answered, and false again after exit().
     */
    private boolean isInit;
    private GameParamInfo mGameParamInfo;
    /**
     * Registered by initEvent under this object as owner; handles exit requests raised inside the
     * SDK.
     */
    private IEventListener inSdkRequestExitListener;
    private IOperateCallback<String> gameInitCallback;
    private IOperateCallback exitCallBackProxy;
    /**
     * The dispatcher-side listener made by setLogoutNotifyListener; it reads logoutCallBack when
     * the event fires, not when it is registered.
     */
    private IEventListener ilogoutlistener;

    private OverSeaTTSDK() {
        loadConfigs();
        loadPlugins();
    }

    /**
     * synchronized stops two threads from both seeing null and building two instances, so the
     * constructor runs once per process.
     */
    public synchronized static OverSeaTTSDK defaultSDK() {
        if (null == defaultInstance) {
            defaultInstance = new OverSeaTTSDK();
        }
        return defaultInstance;
    }

    private void loadConfigs() {
    }

    private void loadPlugins() {
    }

    /**
     * Converts whatever context is given to the application context before
     * TTSDKApplication.prepare, so an Activity passed here is not kept.
     */
    public void prepare(@NonNull Context app) {
        appContext = app.getApplicationContext();
        TTSDKApplication.prepare(appContext);
    }

    public boolean isDebug() {
        return isDebug;
    }


    /**
     * Each call passes a new listener to addEventListener. Because the listener reads the
     * logoutCallBack field at event time, the latest callback wins. exit() nulls that field and
     * calls removeAllEventListeners, so the listener must be set again after a re-init. logout()
     * also reports init errors through this callback.
     */
    public void setLogoutNotifyListener(IOperateCallback<String> logoutListener) {
        logoutCallBack = logoutListener;
        ilogoutlistener = new IEventListener<LogoutSuccessEvent.LogoutSuccessEventParam>() {
            @Override
            public void onEvent(String event, LogoutSuccessEvent.LogoutSuccessEventParam p) {
                if (logoutCallBack != null) {
                    // Success is always reported as code 0 with a fixed message; the event
                    // parameter p is ignored.
                    logoutCallBack.onResult(0, "Logout Success!!");
                }
            }
        };
        EventDispatcherAgent.defaultAgent().addEventListener(this, LogoutSuccessEvent.TYPE_LOGOUT_SUCCESS, ilogoutlistener);

    }

    public int getOrientation() {
        return mOrientation;
    }

    public void initSDK(final Context context, final int orientation, final boolean debug, @NonNull final GameParamInfo
            info, @NonNull final IOperateCallback<String> callback) {
        // Runs before the game-id check and before Log.init, whose directory comes from
        // StorageConfig.getGameLogDirPath.
        StorageConfig.prepare(context);
        // A game id of 0 is rejected with code 1 and a toast, before any field is changed and
        // before LoadPre is touched.
        if (0 == info.getGameId()) {
            callback.onResult(1, "init Fail");
            Toast.makeText(context, "GameID 沒有設置,請確認", Toast.LENGTH_LONG).show();
            return;
        }

        Log.init(context, Log.LogLevel.Verbose, getLogDir(context, info.getGameId()));
        Log.d(TAG, "initSDK orientation:%d debug:%s, game-info:%s", orientation, String.valueOf(debug), info.toString
                ());
        mGameParamInfo = info;
        // Only the application context is kept, so the singleton does not pin the Activity.
        activityContext = context.getApplicationContext();
        isDebug = debug;
        mOrientation = orientation;
        gameInitCallback = callback;

        // A one-element array lets the anonymous callback set a flag that this method reads after
        // LoadPre.init returns. A plain local would have to be effectively final to be captured.
        final boolean[] isAnswered = {false};
        callbackPorxy = new IOperateCallback<String>() {
            @Override
            public void onResult(int resultCode, String result) {
                Log.d(TAG, "init code:" + resultCode);
                isAnswered[0] = true;
                // Only code 0 counts as success. For example, code 1 leaves isInit false, so login
                // later answers -1 and pay returns quietly.
                isInit = (resultCode == 0 ? true : false);
                Log.d(TAG, "" + isInit);
                callback.onResult(resultCode, result);
            }
        };
        // By this point the game info, orientation, debug flag and callbacks have already been
        // overwritten, but LoadPre is not called again. The caller gets code 0 straight away.
        if (isInit) {
            Log.d(TAG, "sdk already init ");
            callback.onResult(0, "SDK初始化成功");
            return;
        }
        // The same context is cast to Activity, so initSDK needs an Activity; any other Context
        // throws ClassCastException here.
        LoadPre.getInstance().init(context, debug, info, orientation, callbackPorxy, (Activity) context);
        // isInit becomes true as soon as init has been handed off, unless the result already came
        // back inside init. callbackPorxy later overwrites it with resultCode == 0. Until then,
        // every isInit-gated call is let through.
        if (!isAnswered[0]) {
            isInit = true;
        }
        // Reached on every non-repeat initSDK call, even when the result came back synchronously
        // with a failure.
        initEvent();
    }

    /**
     * When the SDK raises an exit request that carries an Activity, it runs the public exitSDK and
     * finishes that Activity once the exit reports code 0. Events with a null parameter or a null
     * Activity are ignored.
     */
    private void initEvent() {
        inSdkRequestExitListener = new IEventListener<InSdkRequestExitEvent.InSdkRequestExitEventParams>() {
            @Override
            public void onEvent(String ev, final InSdkRequestExitEvent.InSdkRequestExitEventParams param) {
                Log.d(TAG, "inSdkRequestExitListener--onEvent");
                if (null != param && param.getActivity() != null) {
                    exitSDK(param.getActivity(), new IOperateCallback<String>() {
                        @Override
                        public void onResult(int ret, String msg) {
                            if (ret == 0) {
                                Log.d(TAG, "exit ttsdk ret: " + ret);
                                // Runs after exitSDK's proxy has already called exit(), because
                                // that proxy tears down first and only then forwards the result.
                                param.getActivity().finish();
                            }
                        }
                    });
                }
            }
        };
        EventDispatcherAgent.defaultAgent().addEventListener(this,
                InSdkRequestExitEvent.TYPE_IN_SDK_EXIT, inSdkRequestExitListener);
    }

    /**
     * initSDK calls StorageConfig.prepare before it reaches this method, and the per-game path
     * depends on that.
     */
    private String getLogDir(Context context, int id) {
        return StorageConfig.getGameLogDirPath(id);
    }

    /**
     * If the SDK is not initialised, this returns without ever calling callback. Otherwise the UI
     * exit handler receives the proxy. On code 0 the proxy runs exit() and flushes the log, then
     * passes every result code to callback.
     */
    public void exitSDK(final Context context, final IOperateCallback<String> callback) {
        if (!isInit) {
            Log.d(TAG, "ttgamesdk 还没有初始化或初始化失败 不能调用退出接口");
            return;
        }
        exitCallBackProxy = new IOperateCallback<String>() {

            @Override
            public void onResult(int resultCode, String result) {
                if (resultCode == 0) {
                    exit();
                    Log.i(TAG, "sdk exit!");
                    // Flushes synchronously after the final log line, so that line is written
                    // before control returns to the game.
                    Log.syncFlush();
                }
                if (callback != null) {
                    callback.onResult(resultCode, result);
                }
            }
        };
        EventDispatcherAgent.defaultAgent().broadcast(AppEvent.TYPE_EXIT_SDK_WITH_UI, new AppEvent
                .ExitWithUIParams<>(context, exitCallBackProxy));
    }

    /**
     * The variant without UI: it sends TYPE_EXIT_SDK with a null context and tears down on code 0
     * without telling the game.
     */
    private void exitSDK() {
        if (!isInit) {
            Log.d(TAG, "ttgamesdk 还没有初始化或初始化失败 不能调用退出接口");
            return;
        }
        exitCallBackProxy = new IOperateCallback<String>() {

            @Override
            public void onResult(int resultCode, String result) {
                if (resultCode == 0) {
                    exit();
                }
            }
        };
        EventDispatcherAgent.defaultAgent().broadcast(AppEvent.TYPE_EXIT_SDK, new AppEvent
                .ExitWithUIParams<>(null, exitCallBackProxy));
    }

    /**
     * Teardown order: drop all dispatcher listeners, uninit LoadPre, empty LayoutInflater's static
     * constructor cache, then reset isInit and the logout callback.
     */
    private void exit() {
        Log.d(TAG, "exit");
        EventDispatcherAgent.defaultAgent().removeAllEventListeners();
        LoadPre.getInstance().uninit();
        // 清空LayoutInflater缓存的构造器
        try {
            // Reads a private static field of LayoutInflater by reflection; get(null) works
            // because the field is static. Any failure is caught so that the state reset below
            // still runs.
            Field constructorMapField = LayoutInflater.class.getDeclaredField("sConstructorMap");
            constructorMapField.setAccessible(true);
            Object constructorMap = constructorMapField.get(null);
            // Only a HashMap is cleared; a map of any other type is left as it is.
            if (constructorMap != null && constructorMap instanceof HashMap) {
                ((HashMap) constructorMap).clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // From here on, the gated methods do nothing (or return ""/0) until initSDK succeeds
        // again.
        isInit = false;
        logoutCallBack = null;
    }

    /**
     * Returns "" before init instead of asking LoadPre.
     */
    public String getCpId() {
        return !isInit ? "" : LoadPre.getInstance().getCpId();
    }

    /**
     * Not gated: it reads the LoadPre session directly, and isLogin depends on it.
     */
    public String getAccessToken() {
        return LoadPre.getInstance().getSession();
    }

    public String getAliveToken() {
        return LoadPre.getInstance().getAliveToken();
    }

    /**
     * Login state is derived only from the session token: a non-blank token means logged in. No
     * init check is made.
     */
    public boolean isLogin() {
        if (!StringUtils.isBlank(getAccessToken())) {
            return true;
        }
        return false;
    }

    public long getUid() {
        return LoadPre.getInstance().getUid();
    }

    /**
     * Before init this returns 0, the same value initSDK rejects as an unset game id.
     */
    public int getGameId() {
        return !isInit ? 0 : LoadPre.getInstance().getGameId();
    }

    /**
     * Uninitialised calls are only logged; the caller gets no result.
     */
    public void createFloatButton(Context context) {
        if (!isInit) {
            Log.d(TAG, "ttgamesdk 还没有初始化或初始化失败 不能调用创建浮窗接口");
            return;
        }

        EventDispatcherAgent.defaultAgent().broadcast(FloatButtonEvent.TYPE_CREATE_FLOAT_BUTTON_EVENT, new
                FloatButtonEvent.Param(0, context));
    }

    public void destroyFloatButton(Context context) {
        if (!isInit) {
            Log.d(TAG, "ttgamesdk 还没有初始化或初始化失败 不能调用销毁浮窗接口");
            return;
        }

        EventDispatcherAgent.defaultAgent().broadcast(FloatButtonEvent.TYPE_DESTROY_FLOAT_BUTTON_EVENT, new
                FloatButtonEvent.Param(0, context));
    }

    /**
     * Unlike most gated methods, this one reports failure to the caller with code -1. The proxy
     * kept in loginCallbackProxy forwards the code and text unchanged.
     */
    public void login(final Activity activity, final IOperateCallback<String> callback) {
        if (!isInit) {
            Log.d(TAG, "ttgamesdk 还没有初始化或初始化失败 不能调用登录接口");
            callback.onResult(-1, "ttgamesdk 还没有初始化或初始化失败 不能调用登录接口");
            return;
        }
        loginCallbackProxy = new IOperateCallback<String>() {
            @Override
            public void onResult(int resultCode, String result) {
                callback.onResult(resultCode, result);
            }
        };
        EventDispatcherAgent.defaultAgent().broadcast(AuthEvent.TYPE_LOGIN, new AuthEvent.LoginParams(activity,
                loginCallbackProxy, ""));
    }

    /**
     * Follows the same pattern as login: -1 if not initialised; otherwise the UI is shown through
     * an event whose forwarding proxy is kept in a field.
     */
    public void onPermission(@NonNull final Activity context, final IOperateCallback<String> callback) {
        if (!isInit) {
            callback.onResult(-1, "sdk  init fail,can't go on");
            return;
        }
        permissionCallbackProxy = new IOperateCallback<String>() {
            @Override
            public void onResult(int resultCode, String result) {
                callback.onResult(resultCode, result);
            }
        };
        EventDispatcherAgent.defaultAgent().broadcast(UserAgreementEvent.TYPE_ON_SHOW_PERMISSION,
                new UserAgreementEvent.UserAgreementEventParams(context, permissionCallbackProxy));
    }

    /**
     * Same flow as onPermission, but with the agreement event type and its own proxy field.
     */
    public void onAgreement(@NonNull final Activity context, final IOperateCallback<String> callback) {
        if (!isInit) {
            callback.onResult(-1, "sdk  init fail,can't go on");
            return;
        }
        agreementCallbackProxy = new IOperateCallback<String>() {
            @Override
            public void onResult(int resultCode, String result) {
                callback.onResult(resultCode, result);
            }
        };
        EventDispatcherAgent.defaultAgent().broadcast(UserAgreementEvent.TYPE_ON_SHOW_AGREEMENT,
                new UserAgreementEvent.UserAgreementEventParams(context, agreementCallbackProxy));
    }

    /**
     * Failure before init goes to logoutCallBack with -110100. After init there is no direct
     * reply; success arrives later through the LogoutSuccessEvent listener from
     * setLogoutNotifyListener.
     */
    public void logout() {
        if (!isInit) {
            if (logoutCallBack != null) {
                logoutCallBack.onResult(-110100, "Init Error!!");
            }
            return;
        }
        EventDispatcherAgent.defaultAgent().broadcast(AuthEvent.TYPE_LOGOUT, null);
    }

    /**
     * 调用支付页面
     *
     * @param paymentInfo 支付订单.
     * @param activity    调用支付的Activity.
     * @param callback    支付回调.
     */
    public void pay(final PaymentInfo paymentInfo, final Activity activity, final IOperateCallback<String> callback) {
        // Returns quietly when not initialised. Otherwise the game's callback goes inside the
        // payment params with no proxy, so the payment handler calls it directly.
        if (!isInit) {
            Log.d(TAG, "ttgamesdk 还没有初始化或初始化失败 不能调用支付接口");
            return;
        }

        EventDispatcherAgent.defaultAgent().broadcast(PaymentEvent.TYPE_PAY, new PaymentEvent.PaymentParams
                (paymentInfo, activity, callback));
    }

    /**
     * 游戏横竖屏设置
     */
    public void setOrientation(final int orientation) {
        if (!isInit) {
            Log.d(TAG, "ttgamesdk 还没有初始化或初始化失败 不能调用屏幕方向接口");
            return;
        }

        // The stored value is normalised: landscape stays landscape, and anything else becomes
        // portrait. For example, 0 is stored as portrait. The broadcast below still carries the
        // raw argument.
        if (orientation == OrientationDef.LANDSCAPE) {
            mOrientation = OrientationDef.LANDSCAPE;
        } else {
            mOrientation = OrientationDef.PORTRAIT;
        }
        // LoadPre receives the normalised value, while event listeners get the raw argument.
        LoadPre.getInstance().updateOrientation(mOrientation);
        EventDispatcherAgent.defaultAgent().broadcast(AppEvent.TYPE_SET_ORIENTATION, new AppEvent.OrientationParams
                (orientation));
    }

    /**
     * 上报角色信息
     *
     */
    public void submitGameRoleInfo(final Activity activity, String type,
                                   int serverId, String serverName, String roleID,
                                   String roleName, int roleLevel, int vipLevel, Long power, Long createTime,String exInfo) {
        // Like pay, this call is dropped with only a log line when not initialised.
        if (!isInit) {
            Log.d(TAG, "ttgamesdk 还没有初始化或初始化失败 不能调用上报角色信息接口");
            return;
        }

        // Every value is sent as a string. For example, serverId 12 becomes "12", and a null power
        // or createTime becomes "null" through String.valueOf(Object).
        ReportEvent.ReportEventParam param = new ReportEvent.ReportEventParam();
        param.data = new ArrayMap<>();
        param.data.put("serverId", String.valueOf(serverId));
        param.data.put("serverName", serverName);
        param.data.put("roleId", roleID);
        param.data.put("roleName", roleName);
        param.data.put("level", String.valueOf(roleLevel));
        param.data.put("vip", String.valueOf(vipLevel));
        param.data.put("power", String.valueOf(power));
        param.data.put("action", type);
        param.data.put("createTime", String.valueOf(createTime));
        param.data.put("exInfo", exInfo);
        EventDispatcherAgent.defaultAgent().broadcast(ReportEvent.TYPE_SUBMIT_ROLE_INFO, param);

    }

    /**
     * Returns "" before init; after init the value comes from LoadPre.getABC.
     */
    public String getDeviceId() {
        return !isInit ? "" : LoadPre.getInstance().getABC();
    }

    /**
     * 请在游戏Activity的onActivityResult(int requestCode, int resultCode, Intent data)方法中调用该接口
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // 仅在初始化后转发
        if (isInit) {
            LoadPre.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * The request code is logged even before init, but the result reaches LoadPre only after init.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: " + requestCode);
        if (isInit) {
            LoadPre.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * 客服中心
     */

    public void onShowFeedbackAndHelper(@NonNull final Activity activity, String roldId, String roldName, String cpServer, String cpServerId) {
        // When not initialised, nothing is shown and nothing is logged.
        if (isInit) {

            FeedbackEvent.FeedbackEventParams feedbackEventParams = new FeedbackEvent.FeedbackEventParams(activity);
            feedbackEventParams.setCpServer(cpServer);
            feedbackEventParams.setCpServerId(cpServerId);
            feedbackEventParams.setRoldId(roldId);
            feedbackEventParams.setRoldName(roldName);
            EventDispatcherAgent.defaultAgent().broadcast(FeedbackEvent.TYPE_FEEDBACK, feedbackEventParams);
        }
    }


    /**
     * 账号中心
     */
    public void onAccountCenter(@NonNull final Activity activity) {

        // Silently does nothing before init.
        if (isInit) {
            EventDispatcherAgent.defaultAgent().broadcast(AccountCenterEvent.TYPE_ON_SHOW_ACCOUNT_CENTER, new AccountCenterEvent
                    .AccountCenterEventParams(activity));
        }
    }

    /**
     * 分发Activity的onCreate事件．
     *
     * @param activity 需要调用本sdk的Activity
     */
    public void onCreate(final Activity activity) {
        // The lifecycle hooks all broadcast one event type and differ only in the sub-type. A call
        // made before initSDK is not delivered and is not replayed later.
        if (isInit) {
            EventDispatcherAgent.defaultAgent().broadcast(ActivityLifeCycleEvent.TYPE_ON_ACTIVITY_LIFECYCLE_EVENT,
                    new ActivityLifeCycleEvent.ActivityLifeCycleEventParams(activity,
                            ActivityLifeCycleEvent.ActivityLifeCycleEventParams.TYPE_ON_CREATE));
        }
    }

    /**
     * 分发Activity的onResume事件．
     *
     * @param activity 需要调用本sdk的Activity
     */
    public void onResume(final Activity activity) {
        if (isInit) {
            EventDispatcherAgent.defaultAgent().broadcast(ActivityLifeCycleEvent.TYPE_ON_ACTIVITY_LIFECYCLE_EVENT,
                    new ActivityLifeCycleEvent.ActivityLifeCycleEventParams(activity,
                            ActivityLifeCycleEvent.ActivityLifeCycleEventParams.TYPE_ON_RESUME));
        }
    }

    /**
     * 分发Activity的onPause事件．
     */
    public void onPause(final Activity activity) {
        if (isInit) {
            EventDispatcherAgent.defaultAgent().broadcast(ActivityLifeCycleEvent.TYPE_ON_ACTIVITY_LIFECYCLE_EVENT,
                    new ActivityLifeCycleEvent.ActivityLifeCycleEventParams(activity,
                            ActivityLifeCycleEvent.ActivityLifeCycleEventParams.TYPE_ON_PAUSE));
        }
    }

    //AppsFlyer埋点
    public void createRoleSuccessEvent() {
        // Tracking events are sent only after init; earlier calls are dropped.
        if (isInit) {
            AppsFlyerUtils.createRoleSuccessEvent();
        }
    }

    public void levelUpdate20Event() {
        if (isInit) {
            AppsFlyerUtils.levelUpdate20Event();
        }
    }

    public void levelUpdate36Event() {
        if (isInit) {
            AppsFlyerUtils.levelUpdate36Event();
        }
    }

    /**
     * @note 完成三日登录奖励
     */
    public void completeThreeDaysLoginRewardsEvent() {
        if (isInit) {
            AppsFlyerUtils.completeThreeDaysLoginRewardsEvent();
        }
    }

    /**
     * @note 完成七日登录奖励
     */
    public void completeSevenDaysLoginRewardsEvent() {
        if (isInit) {
            AppsFlyerUtils.completeSevenDaysLoginRewardsEvent();
        }
    }

    /**
     * @note 完成首充奖励
     */
    public void completeFirstChargeEvent() {
        if (isInit) {
            AppsFlyerUtils.completeFirstChargeEvent();
        }
    }

    /**
     * @note vip为20
     */
    public void vip20Event() {
        if (isInit) {
            AppsFlyerUtils.vip20Event();
        }
    }

    /**
     * @note 游戏自定义
     */

    public void afCustomEvent(@NonNull final String eventName, final Map<String, Object> eventValues) {
        // The name and map are passed through as they are, and only after init.
        if (isInit) {
            AppsFlyerUtils.trackEvent(eventName, eventValues);
        }
    }







    /**
     * Naver官方社群，需在tt_game_sdk_opt.properties中设置NAVER_SWITCH=true
     * @param context 传游戏的activity
     */
    public void showGameCommunity(Activity context) {
        // This is gated by the TTSDKApplication switch rather than by isInit. When the switch is
        // off, an error is logged and nothing is shown.
        if (TTSDKApplication.isUseNaver()) {
            NaverCafeUtils.showGameCommunity(context);
        } else {
            Log.e(TAG, "请在tt_game_sdk_opt.properties配置文件中设置NAVER_SWITCH=true,并设置相关参数");
        }
    }


}
