/*
 * Robolectric tests of the SDK's round trips to the fusion server: activation, login verification,
 * the pay order, the pay notify, check-sdk and the reconnect dialog shown on a network failure.
 * Each test starts a fresh SDK and FusionServerStub and grants all permissions. It then drives
 * FusionSDK or the current BaseAdapter directly and waits on listener events, toasts, dialogs or
 * request counts through SdkTestSupport.waitUntil. The default locale is captured per instance and
 * restored in tearDown, because one test switches it.
 */
package com.oblelio.fusionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.oblelio.fusionsdk.adapter.AdapterManager;
import com.oblelio.fusionsdk.adapter.BaseAdapter;
import com.oblelio.fusionsdk.constant.JyMiYue;
import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.ApiCheckSdkCallback;
import com.oblelio.fusionserver.FusionServerStub;
import com.rennonix.gamesdk.outer.event.EventDispatcherAgent;
import com.rennonix.gamesdk.outer.event.IEventListener;
import com.rennonix.gamesdk.outer.event.PaymentEvent;
import com.rennonix.gamesdk.outer.model.PaymentInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** The fusion server round trips, against the server stand-in over real HTTP on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class FusionServerTest {
    /**
     * Captured when the test instance is built, before any test body changes the default, and put
     * back in tearDown.
     */
    private final Locale locale = Locale.getDefault();
    private FusionServerStub server;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.freshSdk();
        SdkTestSupport.grantAll();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        server.stop();
    }

    /**
     * Waits for the reply to a getFsExtInfo request, giving the SDK one full server round trip
     * after init before the test checks the request counts.
     */
    private void extInfoRoundTrip(SdkTestSupport.RecordingListener listener) throws Exception {
        FusionSDK.getInstance().getFsExtInfo();
        listener.await("extend:2:");
    }

    @Test
    public void activationIsSentOnceAndRemembered() throws Exception {
        final Activity activity = SdkTestSupport.gameActivity();
        FsInitParams params = SdkTestSupport.initParams();
        // With isSendActivation set, init posts to api/activate.
        params.isSendActivation = true;
        SdkTestSupport.RecordingListener listener = SdkTestSupport.init(activity, params);
        // The stored isActivation flag shows the first activation was handled, so the second init
        // below runs against the remembered flag.
        SdkTestSupport.waitUntil("activation flag", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getSharedPreferences("OBLELIO_ACTIVATION_INFO", Context.MODE_PRIVATE).getBoolean("isActivation", false);
            }
        });
        // A second init with activation still on; the count of one at the end shows it did not
        // post again.
        FusionSDK.getInstance().init(activity, params, listener);
        extInfoRoundTrip(listener);
        assertEquals(1, server.getRequestCount("api/activate"));
    }

    @Test
    public void configuredFsSdkUrlReachesActivationAndEveryRequest() throws Exception {
        Activity activity = SdkTestSupport.gameActivity();
        String url = server.getBaseUrl();
        FusionConfigHelper.getInstance().setSdkConfig(activity);
        // The configured fs_sdk_url is the stub's base url with its last character, the trailing
        // slash, removed; the equality check below expects init to add it back.
        FusionConfigHelper.getInstance().setSdkParam("fs_sdk_url", url.substring(0, url.length() - 1));
        // Resets the static url to a host other than the stub, so the assertion after init fails
        // unless init overwrote it from the config.
        JyMiYue.FS_SDK_URL = "http://YOUR_FS_SDK_HOST/";
        FsInitParams params = SdkTestSupport.initParams();
        params.isSendActivation = true;
        SdkTestSupport.RecordingListener listener = SdkTestSupport.init(activity, params);
        assertEquals(url, JyMiYue.FS_SDK_URL);
        extInfoRoundTrip(listener);
        // A code 0 reply to the ext info request shows that ordinary requests also go to the
        // configured url, not only activation.
        assertTrue(listener.has("extend:2:{\"code\":0"));
        assertEquals(1, server.getRequestCount("api/activate"));
    }

    @Test
    public void loginVerificationReportsTheServersAccountOrItsError() throws Exception {
        Activity activity = SdkTestSupport.gameActivity();
        SdkTestSupport.RecordingListener listener = SdkTestSupport.init(activity, SdkTestSupport.initParams());
        // afterLoginSDK is called on the adapter directly, as if the channel had reported account
        // u1 with a session extra, so no channel login UI runs.
        BaseAdapter adapter = (BaseAdapter) AdapterManager.getAdapter();
        Map<String, String> detail = new HashMap<>();
        detail.put("session", "s1");
        adapter.afterLoginSDK(new ApiLoginAccount("u1", detail));
        listener.await("loginSuccess:quwan");
        // The login account joins the channel name and the uid: "quwan" + "_" + "u1" gives
        // "quwan_u1".
        assertEquals("quwan_u1", listener.user.getLoginAccount());
        assertEquals("u1", listener.user.getPlatformUid());
        assertFalse(FsLocalSaveHelper.getInstance().getLoginUUID().isEmpty());
        assertEquals("quwan_u1", FsLocalSaveHelper.getInstance().getLoginAccount());
        assertEquals("s1", FsLocalSaveHelper.getInstance().getFsLoginExts().get("session"));

        // An empty uid gets server error 1001 "account_name is empty", which is reported as
        // loginFailed with category 2.
        adapter.afterLoginSDK(new ApiLoginAccount("", detail));
        listener.await("loginFailed:quwan:2:1001:account_name is empty");
    }

    @Test
    public void payOrderReachesTheChannelWithTheDecryptedPayArgs() throws Exception {
        Activity activity = SdkTestSupport.gameActivity();
        SdkTestSupport.RecordingListener listener = SdkTestSupport.loggedIn(activity);
        // a device whose locale writes decimals with a comma
        Locale.setDefault(Locale.GERMANY);
        final AtomicReference<PaymentInfo> paid = new AtomicReference<>();
        // Records the PaymentInfo the channel receives with its pay event; the listener is
        // registered under this test instance.
        EventDispatcherAgent.defaultAgent().addEventListener(this, PaymentEvent.TYPE_PAY, new IEventListener<PaymentEvent.PaymentParams>() {
            @Override
            public void onEvent(String type, PaymentEvent.PaymentParams params) {
                paid.set(params.paymentInfo);
            }
        });
        FusionSDK.getInstance().pay(activity, SdkTestSupport.payParams(30), SdkTestSupport.role(3, 20));
        SdkTestSupport.waitUntil("pay event", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return paid.get() != null;
            }
        });
        PaymentInfo info = paid.get();
        // The trade number comes from the fusion server, and the order fee keeps a dot under the
        // German locale: "30.00", not "30,00".
        assertTrue(info.getCpTradeNo().startsWith("FS"));
        assertEquals(listener.user.getToken(), info.getToken());
        assertEquals("30.00", info.getOrderFee());
        assertEquals(3.85f, info.getUsdMoney(), 0.001f);
        assertEquals("gems_60", info.getProductId());
        assertEquals("r1", info.getRoleId());
    }

    @Test
    public void payRefusalsShowTheirTipsAndServerErrorsReachTheListener() throws Exception {
        Activity activity = SdkTestSupport.gameActivity();
        SdkTestSupport.RecordingListener listener = SdkTestSupport.init(activity, SdkTestSupport.initParams());
        FusionSDK.getInstance().pay(activity, SdkTestSupport.payParams(30), SdkTestSupport.role(3, 20));
        // Nobody has logged in yet, so pay stops at the not-logged-in tip.
        SdkTestSupport.waitUntil("not logged in tip", toast("暂未登录不可使用充值功能"));
        // Any non-empty login uuid gets past the login check, so the next refusal comes from the
        // amount check.
        FsLocalSaveHelper.getInstance().setLoginUUID("no-such-login");
        FusionSDK.getInstance().pay(activity, SdkTestSupport.payParams(-1), SdkTestSupport.role(3, 20));
        SdkTestSupport.waitUntil("negative money tip", toast("充值金额不能小于0"));
        // Neither refusal reached the server.
        assertEquals(0, server.getRequestCount("api/pay_request"));

        // A valid amount now reaches the server, which rejects the unknown uuid with code 1002,
        // reported as payFailed with category 2.
        FusionSDK.getInstance().pay(activity, SdkTestSupport.payParams(30), SdkTestSupport.role(3, 20));
        listener.await("payFailed:2:1002:unknown login_uuid");
    }

    /**
     * The condition holds once the latest toast equals text exactly; while no toast exists it is
     * false, since equals is called on text.
     */
    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    @Test
    public void payNotifyForAnIssuedBillDismissesTheDialog() throws Exception {
        final Activity activity = SdkTestSupport.gameActivity();
        SdkTestSupport.loggedIn(activity);
        // Takes the trade number the server issued from the channel's pay event, so the notify
        // below refers to a bill the server knows.
        final AtomicReference<String> bill = new AtomicReference<>();
        EventDispatcherAgent.defaultAgent().addEventListener(this, PaymentEvent.TYPE_PAY, new IEventListener<PaymentEvent.PaymentParams>() {
            @Override
            public void onEvent(String type, PaymentEvent.PaymentParams params) {
                bill.set(params.paymentInfo.getCpTradeNo());
            }
        });
        FusionSDK.getInstance().pay(activity, SdkTestSupport.payParams(30), SdkTestSupport.role(3, 20));
        SdkTestSupport.waitUntil("order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bill.get() != null;
            }
        });
        // The dialog open during pay is kept, so the wait below can tell a new loading dialog
        // apart from it.
        final Dialog payDialog = ShadowDialog.getLatestDialog();
        BaseAdapter adapter = (BaseAdapter) AdapterManager.getAdapter();
        // Reports the payment of the issued bill to the adapter, as the channel would after a
        // purchase.
        adapter.afterPayNotify(activity, new FsOrderInfo(30, "Gems", "60 gems", "gems_60", bill.get(), ""), "");
        // The wait passes when exactly one notify has been sent and the newest dialog is a
        // ProgressDialog, other than the pay dialog, that is no longer showing.
        SdkTestSupport.waitUntil("notify answered and its dialog dismissed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog loading = ShadowDialog.getLatestDialog();
                return server.getRequestCount("api/pay_notify") == 1 && loading instanceof ProgressDialog
                        && loading != payDialog && !loading.isShowing();
            }
        });
    }

    @Test
    public void payNotifyForAnUnknownBillRetriesThreeTimesThenTips() throws Exception {
        Activity activity = SdkTestSupport.gameActivity();
        SdkTestSupport.init(activity, SdkTestSupport.initParams());
        BaseAdapter adapter = (BaseAdapter) AdapterManager.getAdapter();
        // The server never issued this bill number, so the notify keeps failing.
        adapter.afterPayNotify(activity, new FsOrderInfo(30, "Gems", "60 gems", "gems_60", "FS-unknown", ""), "");
        SdkTestSupport.waitUntil("error tip", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String tip = ShadowToast.getTextOfLatestToast();
                return tip != null && tip.startsWith("充值成功后，通知游戏服务器发生错误，code=1003");
            }
        });
        // Four notify requests: the first attempt plus three retries, after which the code 1003
        // tip is shown.
        assertEquals(4, server.getRequestCount("api/pay_notify"));
    }

    @Test
    public void checkSdkHandsTheReplyToItsCallback() throws Exception {
        Activity activity = SdkTestSupport.gameActivity();
        SdkTestSupport.init(activity, SdkTestSupport.initParams());
        final AtomicReference<Map<String, Object>> reply = new AtomicReference<>();
        ((BaseAdapter) AdapterManager.getAdapter()).callCheckSdk(activity, new HashMap<String, String>(), new ApiCheckSdkCallback() {
            @Override
            public void onCheckSdkCallback(Map<String, Object> returnVals) {
                reply.set(returnVals);
            }
        });
        SdkTestSupport.waitUntil("check-sdk reply", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply.get() != null;
            }
        });
        assertEquals(0, reply.get().get("code"));
        // String.valueOf compares fs_app_id as text, whatever type the reply map holds it as.
        assertEquals("1001", String.valueOf(reply.get().get("fs_app_id")));
    }

    @Test
    public void loginNetworkFailureOffersReconnectAndCancelReportsCategoryThree() throws Exception {
        Activity activity = SdkTestSupport.gameActivity();
        SdkTestSupport.RecordingListener listener = SdkTestSupport.init(activity, SdkTestSupport.initParams());
        // Stopping the server after init makes the following login verification fail at the
        // network level.
        server.stop();
        ((BaseAdapter) AdapterManager.getAdapter()).afterLoginSDK(new ApiLoginAccount("u1", new HashMap<String, String>()));
        // With previous null, any showing reconnect dialog satisfies the wait.
        AlertDialog dialog = awaitReconnectDialog(null);
        assertNotNull(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling the reconnect dialog reports loginFailed with category 3 and code 3.
        listener.await("loginFailed:quwan:3:3:");
    }

    @Test
    public void payNetworkFailureWithoutCancelRetriesOnOk() throws Exception {
        Activity activity = SdkTestSupport.gameActivity();
        FsInitParams params = SdkTestSupport.initParams();
        // With reconnect type 2 the dialog offers no usable cancel, as the negative-button check
        // below shows.
        params.networkErrorReconnectType = 2;
        SdkTestSupport.init(activity, params);
        // A login uuid lets pay pass the login check and go on to the network, which fails because
        // the server is stopped.
        FsLocalSaveHelper.getInstance().setLoginUUID("uuid-1");
        server.stop();
        FusionSDK.getInstance().pay(activity, SdkTestSupport.payParams(30), SdkTestSupport.role(3, 20));
        AlertDialog first = awaitReconnectDialog(null);
        assertFalse(first.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        // OK retries the request; the retry fails too, so a second reconnect dialog, distinct from
        // the first, must appear.
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitReconnectDialog(first);
    }

    /**
     * Waits until the newest alert dialog is showing and differs from previous, then checks that
     * its title is the network-failure title; passing the earlier dialog lets a caller wait for
     * the next one.
     */
    private static AlertDialog awaitReconnectDialog(final AlertDialog previous) throws Exception {
        SdkTestSupport.waitUntil("reconnect dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog != previous && dialog.isShowing();
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络连接失败", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
        return dialog;
    }
}
