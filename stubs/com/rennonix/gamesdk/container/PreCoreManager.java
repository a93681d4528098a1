// Stand-in for the channel SDK core that normally ships inside the downloaded pre.apk. The real
// core (its login, payment and account screens and its servers) is not rebuilt here: this is a
// plain stand-in that lets the project's code run. It answers the events OverSeaTTSDK broadcasts:
// permission, agreement and exit answer 0; login opens an in-memory session; logout ends it and
// broadcasts the logout-success event; pay runs the project's GooglePayClient against the billing
// stand-in; the other events are only logged. LoadPre finds this class through its parent loader.
package com.rennonix.gamesdk.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.rennonix.gamesdk.outer.ICoreManagerVersionWapper;
import com.rennonix.gamesdk.outer.IOperateCallback;
import com.rennonix.gamesdk.outer.event.AccountCenterEvent;
import com.rennonix.gamesdk.outer.event.ActivityLifeCycleEvent;
import com.rennonix.gamesdk.outer.event.AppEvent;
import com.rennonix.gamesdk.outer.event.AuthEvent;
import com.rennonix.gamesdk.outer.event.EventDispatcherAgent;
import com.rennonix.gamesdk.outer.event.FeedbackEvent;
import com.rennonix.gamesdk.outer.event.FloatButtonEvent;
import com.rennonix.gamesdk.outer.event.IEventListener;
import com.rennonix.gamesdk.outer.event.LogoutSuccessEvent;
import com.rennonix.gamesdk.outer.event.PaymentEvent;
import com.rennonix.gamesdk.outer.event.ReportEvent;
import com.rennonix.gamesdk.outer.event.UserAgreementEvent;
import com.rennonix.gamesdk.outer.model.GameParamInfo;
import com.rennonix.gamesdk.outer.model.GoogleOrderBean;
import com.rennonix.gamesdk.outer.model.PaymentInfo;
import com.rennonix.gamesdk.outer.model.VersionDir;
import com.rennonix.gamesdk.outer.thirdutils.GooglePayClient;
import com.rennonix.gamesdk.outer.util.GameKeyUtils;
import com.rennonix.gamesdk.outer.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The SDK core stand-in: see the note at the top of this file.
 */
public class PreCoreManager implements ICoreManagerVersionWapper {
    private static final String TAG = "OSSdk: PreCoreManager";
    /**
     * One device id per process, so it stays the same across logins.
     */
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    private VersionDir versionDir;
    private volatile Context context;
    private GameParamInfo gameParamInfo;
    private volatile int orientation;
    /**
     * Null while nobody is logged in.
     */
    private volatile Session session;

    public PreCoreManager() {
    }

    @Override
    public void attach(VersionDir versionDir) {
        this.versionDir = versionDir;
    }

    @Override
    public void init(Activity ctx, boolean isDebug, GameParamInfo info, int orientation,
                     IOperateCallback<String> callback, Activity activity) {
        this.context = ctx;
        this.gameParamInfo = info;
        this.orientation = orientation;
        Log.d(TAG, "init from " + versionDir + " debug:" + isDebug + " info:" + info + " orientation:" + orientation);
        registerListeners();
        callback.onResult(0, "init success");
    }

    private void registerListeners() {
        EventDispatcherAgent agent = EventDispatcherAgent.defaultAgent();
        agent.addEventListener(this, UserAgreementEvent.TYPE_ON_SHOW_PERMISSION,
                new IEventListener<UserAgreementEvent.UserAgreementEventParams>() {
                    @Override
                    public void onEvent(String eventType, UserAgreementEvent.UserAgreementEventParams param) {
                        Log.d(TAG, "permission granted");
                        param.getAppCallback().onResult(0, "permission granted");
                    }
                });
        agent.addEventListener(this, UserAgreementEvent.TYPE_ON_SHOW_AGREEMENT,
                new IEventListener<UserAgreementEvent.UserAgreementEventParams>() {
                    @Override
                    public void onEvent(String eventType, UserAgreementEvent.UserAgreementEventParams param) {
                        Log.d(TAG, "agreement accepted");
                        param.getAppCallback().onResult(0, "agreement accepted");
                    }
                });
        agent.addEventListener(this, AuthEvent.TYPE_LOGIN, new IEventListener<AuthEvent.LoginParams>() {
            @Override
            public void onEvent(String eventType, AuthEvent.LoginParams param) {
                login(param);
            }
        });
        agent.addEventListener(this, AuthEvent.TYPE_LOGOUT, new IEventListener<Object>() {
            @Override
            public void onEvent(String eventType, Object param) {
                // The session is read into a local before it is cleared so the log shows the uid
                // that ended; with no session the log shows 0 and logout success is still
                // broadcast.
                Session ended = session;
                session = null;
                Log.d(TAG, "logout uid:" + (ended == null ? 0L : ended.uid));
                EventDispatcherAgent.defaultAgent().broadcast(LogoutSuccessEvent.TYPE_LOGOUT_SUCCESS,
                        new LogoutSuccessEvent.LogoutSuccessEventParam());
            }
        });
        IEventListener<AppEvent.ExitWithUIParams<String>> exitListener =
                new IEventListener<AppEvent.ExitWithUIParams<String>>() {
                    @Override
                    public void onEvent(String eventType, AppEvent.ExitWithUIParams<String> param) {
                        Log.d(TAG, "exit: " + eventType);
                        param.getCallback().onResult(0, "exit");
                    }
                };
        agent.addEventListener(this, AppEvent.TYPE_EXIT_SDK_WITH_UI, exitListener);
        agent.addEventListener(this, AppEvent.TYPE_EXIT_SDK, exitListener);
        agent.addEventListener(this, PaymentEvent.TYPE_PAY, new IEventListener<PaymentEvent.PaymentParams>() {
            @Override
            public void onEvent(String eventType, PaymentEvent.PaymentParams param) {
                pay(param);
            }
        });
        IEventListener<FloatButtonEvent.Param> floatButtonListener = new IEventListener<FloatButtonEvent.Param>() {
            @Override
            public void onEvent(String eventType, FloatButtonEvent.Param param) {
                Log.d(TAG, "float button: " + eventType + " code:" + param.code + " context:" + param.data);
            }
        };
        agent.addEventListener(this, FloatButtonEvent.TYPE_CREATE_FLOAT_BUTTON_EVENT, floatButtonListener);
        agent.addEventListener(this, FloatButtonEvent.TYPE_DESTROY_FLOAT_BUTTON_EVENT, floatButtonListener);
        agent.addEventListener(this, ReportEvent.TYPE_SUBMIT_ROLE_INFO, new IEventListener<ReportEvent.ReportEventParam>() {
            @Override
            public void onEvent(String eventType, ReportEvent.ReportEventParam param) {
                Log.d(TAG, "role info: " + param.data);
            }
        });
        agent.addEventListener(this, AppEvent.TYPE_SET_ORIENTATION, new IEventListener<AppEvent.OrientationParams>() {
            @Override
            public void onEvent(String eventType, AppEvent.OrientationParams param) {
                Log.d(TAG, "set orientation: " + param.getOrientation());
            }
        });
        agent.addEventListener(this, FeedbackEvent.TYPE_FEEDBACK, new IEventListener<FeedbackEvent.FeedbackEventParams>() {
            @Override
            public void onEvent(String eventType, FeedbackEvent.FeedbackEventParams param) {
                Log.d(TAG, "feedback: roleId:" + param.getRoldId() + " roleName:" + param.getRoldName()
                        + " server:" + param.getCpServer() + " serverId:" + param.getCpServerId());
            }
        });
        agent.addEventListener(this, AccountCenterEvent.TYPE_ON_SHOW_ACCOUNT_CENTER,
                new IEventListener<AccountCenterEvent.AccountCenterEventParams>() {
                    @Override
                    public void onEvent(String eventType, AccountCenterEvent.AccountCenterEventParams param) {
                        Log.d(TAG, "account center on " + param.getActivity());
                    }
                });
        agent.addEventListener(this, ActivityLifeCycleEvent.TYPE_ON_ACTIVITY_LIFECYCLE_EVENT,
                new IEventListener<ActivityLifeCycleEvent.ActivityLifeCycleEventParams>() {
                    @Override
                    public void onEvent(String eventType, ActivityLifeCycleEvent.ActivityLifeCycleEventParams param) {
                        Log.d(TAG, "lifecycle: " + param.getEventType() + " " + param.getActivity());
                    }
                });
    }

    /**
     * Opens a new session (replacing any earlier one) and answers 0 with {"uid":..,"session":..}.
     */
    private void login(AuthEvent.LoginParams param) {
        Session created = new Session();
        session = created;
        Log.d(TAG, "login uid:" + created.uid);
        String result;
        try {
            result = new JSONObject().put("uid", created.uid).put("session", created.sessionToken).toString();
        } catch (JSONException e) {
            // Only thrown for non-finite numbers; a long and a string cannot cause it.
            throw new IllegalStateException(e);
        }
        param.getCallback().onResult(0, result);
    }

    /**
     * Buys paymentInfo's product through GooglePayClient. The receipt given to the client is the
     * payment token, or the game's order number when there is no token. The callback gets 0 with
     * the purchase data when paid, else the response code (or -1) with a message.
     */
    private void pay(final PaymentEvent.PaymentParams param) {
        PaymentInfo info = param.paymentInfo;
        Log.d(TAG, "pay " + info);
        String receipt = TextUtils.isEmpty(info.getToken()) ? info.getCpTradeNo() : info.getToken();
        final String productId = info.getProductId();
        GooglePayClient.OnGooglePayListener listener = new GooglePayClient.OnGooglePayListener() {
            /**
             * Setup and disconnect reports are not one-shot in GooglePayClient; the game gets
             * only the first answer.
             */
            private boolean answered;

            private synchronized void answer(int code, String msg) {
                if (answered) {
                    Log.d(TAG, "pay already answered, drop " + code + " " + msg);
                    return;
                }
                answered = true;
                Log.d(TAG, "pay result " + code + " " + msg);
                param.callback.onResult(code, msg);
            }

            @Override
            public void onBillingSetupFail() {
                answer(-1, "billing setup failed");
            }

            @Override
            public void onBillingServiceDisconnected() {
                answer(-1, "billing service disconnected");
            }

            @Override
            public void querySkuDetailsEmpty() {
                answer(-1, "product not found: " + productId);
            }

            @Override
            public void onPurchasesComplete(GoogleOrderBean bean) {
                if (bean.isDelayPay()) {
                    answer(-1, "purchase pending: " + bean.getOrderId());
                } else {
                    answer(0, bean.getPurchaseData());
                }
            }

            @Override
            public void onPurchasesCancel(int responseCode) {
                answer(responseCode, "purchase canceled");
            }

            @Override
            public void onPurchasesAlreadyOwned(int responseCode) {
                answer(responseCode, "product already owned: " + productId);
            }

            @Override
            public void onPurchasesOtherError(int responseCode) {
                answer(responseCode, "purchase failed");
            }
        };
        // getGameId gives 0 here if init has not yet stored a GameParamInfo.
        GooglePayClient.create(param.startUpActivity, String.valueOf(getGameId()), receipt, listener)
                .startGooglePay(param.startUpActivity, productId);
    }

    @Override
    public void uninit(Context context) {
        Log.d(TAG, "uninit");
        session = null;
        this.context = null;
    }

    @Override
    public String getSession() {
        // Each getter reads the volatile session into a local once, so a logout on another thread
        // between the null check and the field read cannot cause a NullPointerException.
        Session s = session;
        return s == null ? "" : s.sessionToken;
    }

    @Override
    public String getAliveToken() {
        Session s = session;
        return s == null ? "" : s.aliveToken;
    }

    @Override
    public long getUid() {
        Session s = session;
        return s == null ? 0L : s.uid;
    }

    @Override
    public int getGameId() {
        return gameParamInfo == null ? 0 : gameParamInfo.getGameId();
    }

    @Override
    public String getABC() {
        Session s = session;
        return s == null ? "" : s.deviceId;
    }

    /**
     * The game key from assets/TTGameSDKConfig.cfg.
     */
    @Override
    public String getCpId() {
        return GameKeyUtils.getGameKey(context);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data);
    }

    @Override
    public void updateOrientation(int orientation) {
        this.orientation = orientation;
        Log.d(TAG, "updateOrientation " + orientation);
    }

    /**
     * One login: a positive 9-digit uid and random tokens.
     */
    private static final class Session {
        final long uid;
        final String sessionToken;
        final String aliveToken;
        final String deviceId;

        Session() {
            UUID id = UUID.randomUUID();
            // Masking with Long.MAX_VALUE clears the sign bit, so the remainder is 0..899999999;
            // adding 100000000 gives 100000000..999999999, which is always nine digits.
            uid = 100000000L + (id.getMostSignificantBits() & Long.MAX_VALUE) % 900000000L;
            sessionToken = id.toString().replace("-", "");
            aliveToken = UUID.randomUUID().toString().replace("-", "");
            deviceId = DEVICE_ID;
        }
    }
}
