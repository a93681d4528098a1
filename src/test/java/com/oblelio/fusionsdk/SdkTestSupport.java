/*
 * Resets the SDK's process-wide singleton fields through reflection, starts a fusion server and
 * points the SDK's base URL at it, then supplies activities, parameters and a listener for the SDK
 * tests. Asynchronous results are awaited by pumping the Robolectric main looper in waitUntil
 * until a condition holds or 25 seconds pass. RecordingListener turns each FsListener callback
 * into a text line that await and has search by prefix. freshSdk must run before each test, and
 * the server it returns must be stopped afterwards.
 */
package com.oblelio.fusionsdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.oblelio.fusionsdk.adapter.AdapterManager;
import com.oblelio.fusionsdk.constant.JyMiYue;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.LoginUserInfo;
import com.oblelio.fusionsdk.helper.ActivationHelper;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.net.JyApiManager;
import com.oblelio.fusionsdk.resource.utils.AssetsUtil;
import com.oblelio.fusionsdk.resource.utils.CustomResourceMgmt;
import com.oblelio.fusionsdk.util.FusionPermissionManagement2;
import com.oblelio.fusionsdk.util.LoadingProgressDialog;
import com.oblelio.fusionsdk.util.ThirdComponentsUtil;
import com.oblelio.fusionsdk.util.ThirdSdkUtil;
import com.oblelio.fusionserver.FusionServerStub;
import com.rennonix.gamesdk.container.OverSeaTTSDK;
import com.rennonix.gamesdk.load.internal.LoadPre;
import com.rennonix.gamesdk.outer.event.EventDispatcherAgent;
import com.rennonix.gamesdk.outer.thirdutils.GooglePayUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test helper: the SDK keeps its state in process-wide singletons, and Robolectric runs every test
 * in the same class loader, so each test starts from a clean SDK and its own fusion server.
 */
public final class SdkTestSupport {

    /**
     * The permissions that grantAll gives the application through its Robolectric shadow.
     */
    public static final String[] ALL_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private SdkTestSupport() {
    }

    /** Clears the SDK singletons, starts a fusion server and points the SDK at it. */
    public static FusionServerStub freshSdk() throws Exception {
        // Each setStatic writes into a private static field by name, so the next getInstance
        // builds a new object; if a field is renamed, getDeclaredField throws NoSuchFieldException
        // and every test fails in setUp.
        setStatic(AdapterManager.class, "_curAdapter", null);
        // _adapter is declared on FusionActivitySDK, so the lookup uses that class, while the
        // field written belongs to the FusionSDK singleton.
        setField(FusionSDK.getInstance(), FusionActivitySDK.class, "_adapter", null);
        setStatic(FsLocalSaveHelper.class, "_instance", null);
        setStatic(FusionConfigHelper.class, "_instance", null);
        setStatic(ActivationHelper.class, "instance", null);
        setStatic(JyApiManager.class, "IS_AGAIN_REQUEST", 0);
        setStatic(ThirdSdkUtil.class, "_instance", null);
        setStatic(ThirdComponentsUtil.class, "_instance", null);
        setStatic(CustomResourceMgmt.class, "_instance", null);
        setStatic(AssetsUtil.class, "_instance", null);
        setStatic(LoadingProgressDialog.class, "instance", null);
        setStatic(OverSeaTTSDK.class, "defaultInstance", null);
        setStatic(LoadPre.class, "instance", null);
        setStatic(GooglePayUtils.class, "instance", null);
        // Listeners registered by earlier tests would otherwise still receive events.
        EventDispatcherAgent.defaultAgent().removeAllEventListeners();
        FusionPermissionManagement2.isAllow = true;
        // sCallbacks is a static list; clearing it drops callbacks queued by earlier tests.
        Field pending = FusionPermissionManagement2.class.getDeclaredField("sCallbacks");
        pending.setAccessible(true);
        ((List<?>) pending.get(null)).clear();
        // Empties the billing client's owned purchases and its one-shot success flag, so no
        // purchase carries over between tests.
        BillingClient.clearOwnedPurchasesForTest();
        // Cleared so that logged() sees only lines written during this test.
        ShadowLog.clear();
        FusionServerStub server = FusionServerStub.start();
        // Must follow start(), because the URL comes from the running server.
        JyMiYue.FS_SDK_URL = server.getBaseUrl();
        return server;
    }

    public static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL_PERMISSIONS);
    }

    public static Activity gameActivity() {
        // setup() runs create, start and resume, giving a resumed activity to pass to the SDK.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static FsInitParams initParams() {
        FsInitParams params = new FsInitParams();
        params.channel_tag = "test";
        params.logLevel = 1;
        params.isSendActivation = false;
        return params;
    }

    /** Inits the SDK as a game does and waits for onInitSuccess. */
    public static RecordingListener init(Activity activity, FsInitParams params) throws Exception {
        RecordingListener listener = new RecordingListener();
        // init completes asynchronously; await pumps the main looper until onInitSuccess has been
        // recorded.
        FusionSDK.getInstance().init(activity, params, listener);
        listener.await("initSuccess");
        return listener;
    }

    /** Init, then a full channel login and the fusion login verification. */
    public static RecordingListener loggedIn(Activity activity) throws Exception {
        RecordingListener listener = init(activity, initParams());
        // The success line is "loginSuccess:" plus this platform name, which await matches by
        // prefix.
        FusionSDK.getInstance().login(activity, "quwan");
        listener.await("loginSuccess");
        return listener;
    }

    public static FsPayParams payParams(double money) {
        FsPayParams payParams = new FsPayParams();
        payParams.setPayMoney(money);
        payParams.setGoodsId("gems_60");
        payParams.setGoodsName("Gems");
        payParams.setGoodsDesc("60 gems");
        payParams.setGoodsCount(60);
        return payParams;
    }

    /**
     * Only the data type and level vary; the server and role fields are fixed.
     */
    public static GameRoleInfo role(int dataType, int level) {
        GameRoleInfo role = new GameRoleInfo();
        role.setDataType(dataType);
        role.setServerID("7");
        role.setServerName("S7");
        role.setRoleID("r1");
        role.setRoleName("Hero");
        role.setRoleLevel(level);
        return role;
    }

    /** Runs the main looper until the condition holds (background threads post their results to it). */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, 25 seconds from now.
        long end = System.currentTimeMillis() + 25000;
        while (System.currentTimeMillis() < end) {
            // idle() runs every task queued on the main looper, so results that background threads
            // posted are delivered before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The short sleep lets background threads make progress between polls.
            Thread.sleep(20);
        }
        // fail throws an AssertionError that carries the description.
        fail("timed out waiting for " + what);
    }

    /** True when a log line of that tag contains the text. */
    public static boolean logged(String tag, String text) {
        // Matching is by substring, so a text such as "money=-1" also matches inside a longer
        // line; null messages are skipped.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    public static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        // A null target makes Field.set write the static field.
        setField(null, cls, name, value);
    }

    public static void setField(Object target, Class<?> cls, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on cls itself, not inherited ones, which is
        // why the declaring class is passed apart from the target.
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Records every FsListener callback as one line, in order. */
    public static class RecordingListener implements FsListener {
        /**
         * A copy-on-write list lets callbacks add lines from another thread while has() iterates.
         */
        public final List<String> events = new CopyOnWriteArrayList<>();
        /**
         * volatile, because the login callback may set it on another thread than the test that
         * reads it.
         */
        public volatile LoginUserInfo user;

        public void await(final String prefix) throws Exception {
            // The description is built once, so a timeout message shows the events as they stood
            // when await began.
            waitUntil(prefix + " in " + events, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return has(prefix);
                }
            });
        }

        public boolean has(String prefix) {
            for (String event : events) {
                // For example, has("loginSuccess") matches "loginSuccess:quwan".
                if (event.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onInitSuccess() {
            events.add("initSuccess");
        }

        @Override
        public void onInitFailed(int type, int code, String msg) {
            events.add("initFailed:" + type + ":" + code + ":" + msg);
        }

        @Override
        public void onLoginSuccess(String platformName, LoginUserInfo loginUser) {
            user = loginUser;
            events.add("loginSuccess:" + platformName);
        }

        @Override
        public void onLoginFailed(String platformName, int type, int code, String msg) {
            events.add("loginFailed:" + platformName + ":" + type + ":" + code + ":" + msg);
        }

        @Override
        public void onLogoutSuccess() {
            events.add("logoutSuccess");
        }

        @Override
        public void onLogoutFailed(int type, int code, String msg) {
            // Unlike the other failure lines, this one leaves out msg.
            events.add("logoutFailed:" + type + ":" + code);
        }

        @Override
        public void onPaySuccess() {
            events.add("paySuccess");
        }

        @Override
        public void onPayFailed(int type, int code, String msg) {
            events.add("payFailed:" + type + ":" + code + ":" + msg);
        }

        @Override
        public void onExitSuccess() {
            events.add("exitSuccess");
        }

        @Override
        public void onExtendResult(int type, String msg) {
            events.add("extend:" + type + ":" + msg);
        }
    }
}
