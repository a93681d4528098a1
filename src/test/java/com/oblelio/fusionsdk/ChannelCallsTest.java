/*
 * Robolectric tests of the calls a game makes after login: pay, role submits, callFunction, the
 * remaining OverSeaTTSDK methods and forwarded sign-in results. Each test starts a fresh SDK with
 * its FusionServerStub, calls SdkTestSupport.grantAll and opens a game activity. Tests that need a
 * session log in through loggedIn, which also clears ShadowLog so that later checks see only lines
 * logged after the login. Results are read mostly from the log lines of the core, the fusion SDK
 * and third-party tags. Store purchases go through the Play Billing client, whose owned list shows
 * what was consumed.
 */
package com.oblelio.fusionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.oblelio.fusionsdk.constant.JyConstanst;
import com.oblelio.fusionserver.FusionServerStub;
import com.rennonix.gamesdk.container.OverSeaTTSDK;
import com.rennonix.gamesdk.outer.TTSDKApplication;
import com.rennonix.gamesdk.outer.event.EventDispatcherAgent;
import com.rennonix.gamesdk.outer.event.FBLoginCallBackEvent;
import com.rennonix.gamesdk.outer.event.GoogleLoginCBEvent;
import com.rennonix.gamesdk.outer.event.IEventListener;
import com.rennonix.gamesdk.outer.model.GooglePayConsumeBean;
import com.rennonix.gamesdk.outer.thirdlogin.FacebookLoginUtils;
import com.rennonix.gamesdk.outer.thirdlogin.GoogleLogin;
import com.rennonix.gamesdk.outer.thirdutils.GooglePayUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Pay, role submit, callFunction, the other OverSeaTTSDK calls and activity results, after a login. */
@RunWith(RobolectricTestRunner.class)
public class ChannelCallsTest {
    /**
     * The log tag of the core's PreCoreManager; its lines show that a call reached the core.
     */
    private static final String CORE = "OSSdk: PreCoreManager";
    private static final String FS = "oblelio_fusionsdk";
    private FusionServerStub server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.freshSdk();
        SdkTestSupport.grantAll();
        activity = SdkTestSupport.gameActivity();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SdkTestSupport.RecordingListener loggedIn() throws Exception {
        SdkTestSupport.RecordingListener listener = SdkTestSupport.loggedIn(activity);
        ShadowLog.clear();
        return listener;
    }

    /**
     * Polls until the line appears, for steps that may log only after the triggering call has
     * returned.
     */
    private static void awaitLog(final String tag, final String text) throws Exception {
        SdkTestSupport.waitUntil(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SdkTestSupport.logged(tag, text);
            }
        });
    }

    /**
     * Both connection callbacks are empty: the test treats the client as usable straight after
     * startConnection and never checks the setup result.
     */
    private static BillingClient connectedClient(PurchasesUpdatedListener listener) {
        BillingClient client = BillingClient.newBuilder(RuntimeEnvironment.getApplication())
                .setListener(listener).enablePendingPurchases().build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        return client;
    }

    /**
     * A fresh client with no listener, used only to list the INAPP purchases still owned, meaning
     * bought and not yet consumed.
     */
    private static List<Purchase> owned() {
        return connectedClient(null).queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
    }

    /** Buys the product with a client of the test's own; the purchase stays owned until consumed. */
    private Purchase buy(String sku) {
        final List<Purchase> bought = new ArrayList<>();
        final BillingClient client = connectedClient(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                bought.addAll(purchases);
            }
        });
        // Makes the next purchase succeed, so each call to buy leaves one owned purchase behind.
        BillingClient.setNextPurchaseSucceedsForTest(true);
        client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(sku))
                .setType(BillingClient.SkuType.INAPP).build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> details) {
                client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build());
            }
        });
        // Read right after the calls, so this relies on the billing client running both listeners
        // before its methods return; otherwise bought is empty and get(0) throws
        // IndexOutOfBoundsException.
        return bought.get(0);
    }

    @Test
    public void payRunsTheFusionOrderAndTheCoreBillingUnpaidByDefault() throws Exception {
        SdkTestSupport.RecordingListener listener = loggedIn();
        // No purchase outcome is set for this test, so the billing stub logs response 1 and the
        // pay ends as failed, even though the fusion order request was made.
        FusionSDK.getInstance().pay(activity, SdkTestSupport.payParams(30), SdkTestSupport.role(3, 10));
        awaitLog(FS, "回调CP:支付失败");
        listener.await("payFailed:2:1:");
        // Exactly one order request reached the server stub, so the failure comes from billing and
        // not from the order step.
        assertEquals(1, server.getRequestCount(JyConstanst.PAY_REQUEST_URL));
        assertTrue(SdkTestSupport.logged("BillingStub", "launchBillingFlow gems_60 -> 1"));
        assertFalse(SdkTestSupport.logged(FS, "回调CP:支付成功"));
    }

    @Test
    public void aSucceedingPurchaseIsConsumedAndReportedPaid() throws Exception {
        SdkTestSupport.RecordingListener listener = loggedIn();
        BillingClient.setNextPurchaseSucceedsForTest(true);
        FusionSDK.getInstance().pay(activity, SdkTestSupport.payParams(30), SdkTestSupport.role(3, 10));
        awaitLog(FS, "回调CP:支付成功");
        listener.await("paySuccess");
        assertTrue(SdkTestSupport.logged("BillingStub", "launchBillingFlow gems_60 -> 0"));
        // The empty owned list shows that the successful purchase was consumed, not just reported.
        assertTrue(owned().isEmpty());
    }

    @Test
    public void startConsumeConsumesOnlyTheCachedOwnedPurchase() throws Exception {
        // No login happens here; the check only confirms that freshSdk left the SDK context in
        // place.
        assertTrue(TTSDKApplication.getContext() != null);
        Purchase cached = buy("gems_60");
        Purchase other = buy("gems_300");

        // Only the first purchase's token is passed, so the second purchase must stay owned.
        GooglePayUtils.getInstance().startConsume(new GooglePayConsumeBean(cached.getPurchaseToken()));

        List<Purchase> left = owned();
        // One purchase is left, and it is the other one: startConsume consumed the named purchase
        // and nothing else.
        assertEquals(1, left.size());
        assertEquals(other.getPurchaseToken(), left.get(0).getPurchaseToken());
    }

    @Test
    public void roleCreationReachesAppsFlyerTheStatSdkAndTheThirdComponents() throws Exception {
        loggedIn();
        // As these tests use role, a first argument of 1 gives the create-role events, 2 the level
        // events and 3 the role-login stat.
        FusionSDK.getInstance().submitGameRoleInfo(activity, SdkTestSupport.role(1, 1));
        assertTrue(SdkTestSupport.logged("AppsFlyer", "trackEvent complete_create_role"));
        assertTrue(SdkTestSupport.logged("DdStatSDK", "statCreateRole"));
        assertTrue(SdkTestSupport.logged("FsThirdUtils", "submitData"));
    }

    @Test
    public void levelEventsOnlyAtLevel20And36AndRoleLoginGoesToTheStatSdk() throws Exception {
        loggedIn();
        FusionSDK.getInstance().submitGameRoleInfo(activity, SdkTestSupport.role(2, 20));
        FusionSDK.getInstance().submitGameRoleInfo(activity, SdkTestSupport.role(2, 36));
        FusionSDK.getInstance().submitGameRoleInfo(activity, SdkTestSupport.role(2, 21));
        // Levels 20 and 36 give one AppsFlyer line each and level 21 gives none, so the count is
        // 2, and no stat call has been logged yet.
        assertEquals(2, ShadowLog.getLogsForTag("AppsFlyer").size());
        assertTrue(SdkTestSupport.logged("AppsFlyer", "trackEvent level_20"));
        assertTrue(SdkTestSupport.logged("AppsFlyer", "trackEvent level_36"));
        assertFalse(SdkTestSupport.logged("DdStatSDK", "stat"));

        FusionSDK.getInstance().submitGameRoleInfo(activity, SdkTestSupport.role(3, 21));
        assertTrue(SdkTestSupport.logged("DdStatSDK", "statLoginRole"));
        // The role-login submit at level 21 adds a stat line but no AppsFlyer line, so the count
        // stays at 2.
        assertEquals(2, ShadowLog.getLogsForTag("AppsFlyer").size());
    }

    @Test
    public void accountAndFeedbackCentersReachTheCore() throws Exception {
        loggedIn();
        // Both centres return "false" from callFunction whether or not a role has been submitted.
        assertEquals("false", FusionSDK.getInstance().callFunction(activity, "feedbackCenter", ""));
        // Before any role is submitted, the feedback line carries empty role fields; after the
        // role(3, 5) submit, the same call prints r1, Hero, S7 and 7.
        assertTrue(SdkTestSupport.logged(CORE, "feedback: roleId: roleName: server: serverId:"));
        FusionSDK.getInstance().submitGameRoleInfo(activity, SdkTestSupport.role(3, 5));
        assertEquals("false", FusionSDK.getInstance().callFunction(activity, "accountCenter", ""));
        assertEquals("false", FusionSDK.getInstance().callFunction(activity, "feedbackCenter", ""));
        assertTrue(SdkTestSupport.logged(CORE, "account center on " + activity));
        assertTrue(SdkTestSupport.logged(CORE, "feedback: roleId:r1 roleName:Hero server:S7 serverId:7"));
    }

    @Test
    public void extSubmitSendsTheMatchingEventAndBadJsonIsCaught() throws Exception {
        loggedIn();
        FusionSDK.getInstance().callFunction(activity, "extSubmit", "{\"type\":1003}");
        assertTrue(SdkTestSupport.logged("AppsFlyer", "trackEvent complete_first_charge"));
        assertEquals(1, ShadowLog.getLogsForTag("AppsFlyer").size());

        // Malformed JSON and an object without a type both return "false" and add no AppsFlyer
        // line, so the count stays at the 1 from the valid submit.
        assertEquals("false", FusionSDK.getInstance().callFunction(activity, "extSubmit", "{type:"));
        assertEquals("false", FusionSDK.getInstance().callFunction(activity, "extSubmit", "{}"));
        assertEquals(1, ShadowLog.getLogsForTag("AppsFlyer").size());
    }

    @Test
    public void theOtherCoreCallsReachTheCore() throws Exception {
        loggedIn();
        OverSeaTTSDK sdk = OverSeaTTSDK.defaultSDK();
        sdk.setOrientation(0);
        // setOrientation(0) leads getOrientation to return 1, and the core logs both the 1 it
        // updates to and the 0 it was set with.
        assertEquals(1, sdk.getOrientation());
        assertTrue(SdkTestSupport.logged(CORE, "updateOrientation 1"));
        assertTrue(SdkTestSupport.logged(CORE, "set orientation: 0"));

        // createTime is passed as null and appears as createTime=null in the core's role-info
        // line.
        sdk.submitGameRoleInfo(activity, "levelUp", 7, "S7", "r1", "Hero", 12, 3, 900L, null, "x");
        assertTrue(SdkTestSupport.logged(CORE, "role info: "));
        assertTrue(SdkTestSupport.logged(CORE, "level=12"));
        assertTrue(SdkTestSupport.logged(CORE, "createTime=null"));

        sdk.createFloatButton(activity);
        sdk.destroyFloatButton(activity);
        assertTrue(SdkTestSupport.logged(CORE, "float button: com.rennonix.gamesdk.event.type.createFloatButton"));
        assertTrue(SdkTestSupport.logged(CORE, "float button: com.rennonix.gamesdk.event.type.destroyFloatButton"));

        Map<String, Object> values = new HashMap<>();
        values.put("k", 1);
        sdk.afCustomEvent("game_custom", values);
        // The values map is logged after the event name in the form Map.toString prints, {k=1}.
        assertTrue(SdkTestSupport.logged("AppsFlyer", "trackEvent game_custom {k=1}"));

        assertTrue(sdk.isLogin());
        // Once logged in, the SDK hands out a 32-character alive token.
        assertEquals(32, sdk.getAliveToken().length());
    }

    @Test
    public void googleAndFacebookSignInResultsAreBroadcast() throws Exception {
        loggedIn();
        final List<Object> params = new ArrayList<>();
        IEventListener<Object> listener = new IEventListener<Object>() {
            @Override
            public void onEvent(String eventType, Object param) {
                params.add(param);
            }
        };
        // Registered with the test as owner for both sign-in types, so one list collects every
        // param in broadcast order.
        EventDispatcherAgent.defaultAgent().addEventListener(this, GoogleLoginCBEvent.TYPE_GOOGLE_LOGIN, listener);
        EventDispatcherAgent.defaultAgent().addEventListener(this, FBLoginCallBackEvent.TYPE_FB_LOGIN, listener);

        Intent google = new Intent().putExtra(GoogleLogin.EXTRA_ID, "g1").putExtra(GoogleLogin.EXTRA_EMAIL, "a@b.c");
        // Request code 1000 hands the result to GoogleLogin, which broadcasts one param with code
        // 0 and the extras copied into data.
        FusionSDK.getInstance().onActivityResult(activity, 1000, Activity.RESULT_OK, google);
        assertEquals(1, params.size());
        GoogleLoginCBEvent.GoogleLoginParam g = (GoogleLoginCBEvent.GoogleLoginParam) params.get(0);
        assertEquals(0, g.code);
        assertEquals("g1", g.data.get(GoogleLogin.EXTRA_ID));
        assertEquals("a@b.c", g.data.get(GoogleLogin.EXTRA_EMAIL));

        Intent facebook = new Intent().putExtra(FacebookLoginUtils.EXTRA_USER_ID, "f1")
                .putExtra(FacebookLoginUtils.EXTRA_ACCESS_TOKEN, "tok");
        // Both Facebook results carry the user id extra, so each one is broadcast; under
        // RESULT_CANCELED the param gets CODE_NO_ACCOUNT, which makes 3 params in all.
        FusionSDK.getInstance().onActivityResult(activity, 64206, Activity.RESULT_OK, facebook);
        FusionSDK.getInstance().onActivityResult(activity, 64206, Activity.RESULT_CANCELED, facebook);
        assertEquals(3, params.size());
        FBLoginCallBackEvent.FBLoginParam f = (FBLoginCallBackEvent.FBLoginParam) params.get(1);
        assertEquals(0, f.code);
        assertEquals("f1", f.data.get(FacebookLoginUtils.EXTRA_USER_ID));
        assertEquals("tok", f.data.get(FacebookLoginUtils.EXTRA_ACCESS_TOKEN));
        assertEquals(FacebookLoginUtils.CODE_NO_ACCOUNT, ((FBLoginCallBackEvent.FBLoginParam) params.get(2)).code);
        // The result is also passed on to the core, which logs its request code.
        assertTrue(SdkTestSupport.logged(CORE, "onActivityResult requestCode:64206"));
    }
}
