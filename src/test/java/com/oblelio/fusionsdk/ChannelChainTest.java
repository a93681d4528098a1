/*
 * Robolectric tests that drive FusionSDK login through the quwan channel end to end, then check
 * OverSeaTTSDK's session, the locally saved pay extras, the listener events, the log and the
 * FusionServerStub request counts. Each test starts from SdkTestSupport.freshSdk(), which returns
 * the server that tearDown stops, and from a game activity. Permission grants are set on the
 * application shadow before init or login, because the chain checks the storage and phone-state
 * permissions. Several tests then feed permission answers back, either straight into
 * FusionSDK.onRequestPermissionsResult or through ForwardingGameActivity receiving a prompt
 * result. Asynchronous callbacks are awaited with listener.await or SdkTestSupport.waitUntil.
 */
package com.oblelio.fusionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.oblelio.fusionsdk.constant.JyConstanst;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionserver.FusionServerStub;
import com.rennonix.gamesdk.container.OverSeaTTSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

/** The quwan login chain through OverSeaTTSDK, LoadPre and the core stand-in; logout and exit. */
@RunWith(RobolectricTestRunner.class)
public class ChannelChainTest {
    /**
     * Log tag passed to SdkTestSupport.logged; tests assert both the presence and the absence of
     * its "init from", "login uid" and "uninit" messages to tell which core steps ran.
     */
    private static final String CORE = "OSSdk: PreCoreManager";
    /**
     * Granting these without READ_PHONE_STATE lets a test reach the phone-state prompt;
     * withholding them makes login ask for them with request code 126.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Created fresh in setUp and stopped in tearDown, so each test's request counts cover only its
     * own calls.
     */
    private FusionServerStub server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.freshSdk();
        activity = SdkTestSupport.gameActivity();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Grants on the application shadow, so any later permission check in the SDK sees these
     * permissions as held.
     */
    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Builds a grantResults array with one entry per requested permission, e.g. results(2,
     * PERMISSION_DENIED) gives {-1, -1}.
     */
    private static int[] results(int count, int result) {
        int[] results = new int[count];
        Arrays.fill(results, result);
        return results;
    }

    /**
     * Counts events by prefix rather than testing presence, so a duplicate callback, such as a
     * second loginSuccess, shows up as 2 instead of passing unnoticed.
     */
    private static int count(SdkTestSupport.RecordingListener listener, String prefix) {
        int n = 0;
        for (String event : listener.events) {
            if (event.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void loginRunsTheChannelChainAndSavesThePayExtras() throws Exception {
        // Both permissions are granted first, so neither check defers the core init or the login.
        SdkTestSupport.grantAll();
        SdkTestSupport.RecordingListener listener = SdkTestSupport.loggedIn(activity);

        OverSeaTTSDK core = OverSeaTTSDK.defaultSDK();
        // The core's game id must equal the configured game_id param, which shows the value flowed
        // from the fusion config into OverSeaTTSDK.
        assertEquals(FusionConfigHelper.getInstance().getSdkParam("game_id"), String.valueOf(core.getGameId()));
        assertTrue(core.isLogin());
        // The saved pay extras must mirror the core session: its access token, uid and device id.
        Map<String, String> exts = FsLocalSaveHelper.getInstance().getFsPayExts();
        assertEquals(core.getAccessToken(), exts.get("access_token"));
        assertEquals(String.valueOf(core.getUid()), exts.get("uid"));
        assertEquals(core.getDeviceId(), exts.get("device_id"));
        assertEquals(String.valueOf(core.getUid()), listener.user.getPlatformUid());
        // Exactly one account request reached the server, so the chain did not log in twice.
        assertEquals(1, server.getRequestCount(JyConstanst.LOGIN_ACCOUNT_URL));
    }

    @Test
    public void gameIdZeroIsRefusedWithAToastAndNoLogin() throws Exception {
        SdkTestSupport.grantAll();
        SdkTestSupport.RecordingListener listener = SdkTestSupport.init(activity, SdkTestSupport.initParams());
        // game_id is overwritten after init has finished, so the refusal has to come from the
        // login step of the channel chain.
        FusionConfigHelper.getInstance().setSdkParam("game_id", "0");

        FusionSDK.getInstance().login(activity, "quwan");

        assertEquals("GameID 沒有設置,請確認", ShadowToast.getTextOfLatestToast());
        // The refusal is reported as an init failure with code 1 in the SDK log, and the core
        // never logs a uid.
        assertTrue(SdkTestSupport.logged("oblelio_fusionsdk", "code:1  message:init Fail"));
        assertFalse(SdkTestSupport.logged(CORE, "login uid"));
        assertFalse(listener.has("loginSuccess"));
        assertEquals(0, server.getRequestCount(JyConstanst.LOGIN_ACCOUNT_URL));
    }

    /** A game activity: it forwards the permission result to FusionSDK, as a game does. */
    public static class ForwardingGameActivity extends Activity {
        /**
         * super runs first; FusionSDK then gets the same arrays, and it is only through this
         * override that the player's answer to the phone-state prompt reaches the SDK.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            FusionSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** The player answers the open phone-state prompt; the platform delivers the result to the activity. */
    private static void answerPhonePrompt(Activity game, int result) {
        // The prompt must be the only activity started for a result, with request code 1001; the
        // second lookup being null shows it was not opened twice.
        ShadowActivity.IntentForResult prompt = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(1001, prompt.requestCode);
        assertEquals(null, shadowOf(game).getNextStartedActivityForResult());
        // The permission is granted only on a grant answer, so the permission state the SDK can
        // query agrees with the result array.
        if (result == PackageManager.PERMISSION_GRANTED) {
            grant(Manifest.permission.READ_PHONE_STATE);
        }
        // The answer carries the permission names and results extras in the form a permission
        // request's reply takes, with a single entry for READ_PHONE_STATE.
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.READ_PHONE_STATE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        shadowOf(game).receiveResult(prompt.intent, Activity.RESULT_OK, answer);
    }

    /** Inits as a game does, with the phone-state check on: the 1001 prompt opens. */
    private static SdkTestSupport.RecordingListener initAskingForThePhoneState(Activity game) {
        // With the phone-state check on, init stays pending until the 1001 prompt is answered, so
        // nothing here waits for initSuccess.
        FsInitParams params = SdkTestSupport.initParams();
        params.isCheckPhoneStatePermission = true;
        SdkTestSupport.RecordingListener listener = new SdkTestSupport.RecordingListener();
        FusionSDK.getInstance().init(game, params, listener);
        return listener;
    }

    /** Waits past the 500 ms login retry of FusionSDK.onInitSuccess, then counts the logins. */
    private static int loginsAfterTheRetry(SdkTestSupport.RecordingListener listener) throws Exception {
        // The first loginSuccess is awaited, then a fixed 1500 ms of wall time passes, three times
        // the 500 ms retry, so a duplicate login from the retry is already recorded when the
        // events are counted.
        listener.await("loginSuccess");
        final long end = System.currentTimeMillis() + 1500;
        SdkTestSupport.waitUntil("the retry delay", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
        return count(listener, "loginSuccess");
    }

    @Test
    public void loginWhileThePhonePromptIsOpenLogsInOnceAfterTheGrant() throws Exception {
        // Storage is granted but phone state is not, and the activity is a ForwardingGameActivity,
        // so init opens the prompt and its answer reaches the SDK.
        grant(STORAGE);
        Activity game = Robolectric.buildActivity(ForwardingGameActivity.class).setup().get();
        SdkTestSupport.RecordingListener listener = initAskingForThePhoneState(game);

        // A login while the prompt is open is refused with the initializing tip, and init has not
        // yet succeeded; after the grant the test expects exactly one login, not one from the
        // refused call plus one from the retry.
        FusionSDK.getInstance().login(game, "quwan");
        assertEquals("正在初始化,请稍后重试...", ShadowToast.getTextOfLatestToast());
        assertFalse(FusionSDK.getInstance().isSdkInitSucc());

        answerPhonePrompt(game, PackageManager.PERMISSION_GRANTED);
        assertEquals(1, loginsAfterTheRetry(listener));
    }

    @Test
    public void refusedPhonePromptIsAskedAgainAndALoginAfterTheGrantLogsInOnce() throws Exception {
        grant(STORAGE);
        Activity game = Robolectric.buildActivity(ForwardingGameActivity.class).setup().get();
        SdkTestSupport.RecordingListener listener = initAskingForThePhoneState(game);

        // A denial must reopen the prompt, which the second answerPhonePrompt checks by finding a
        // fresh 1001 request; the grant then answers that second prompt.
        answerPhonePrompt(game, PackageManager.PERMISSION_DENIED);
        answerPhonePrompt(game, PackageManager.PERMISSION_GRANTED);
        FusionSDK.getInstance().login(game, "quwan");
        assertEquals(1, loginsAfterTheRetry(listener));
    }

    @Test
    public void storageGrantedLaterResumesTheDeferredCoreInitAndTheLogin() throws Exception {
        // Phone state is granted and storage is not, so login asks for storage with request code
        // 126 and defers the core init.
        grant(Manifest.permission.READ_PHONE_STATE);
        SdkTestSupport.RecordingListener listener = SdkTestSupport.init(activity, SdkTestSupport.initParams());
        FusionSDK.getInstance().login(activity, "quwan");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(126, request.requestCode);
        assertFalse(SdkTestSupport.logged(CORE, "init from"));

        grant(STORAGE);
        // The grant is delivered as a game would deliver it, one result per requested permission;
        // this resumes the deferred core init and the login queued before it.
        FusionSDK.getInstance().onRequestPermissionsResult(126, request.requestedPermissions,
                results(request.requestedPermissions.length, PackageManager.PERMISSION_GRANTED));
        listener.await("loginSuccess");
        assertTrue(OverSeaTTSDK.defaultSDK().isLogin());
    }

    @Test
    public void refusedStorageShowsTheSettingsDialogAndNeverInits() throws Exception {
        grant(Manifest.permission.READ_PHONE_STATE);
        SdkTestSupport.RecordingListener listener = SdkTestSupport.init(activity, SdkTestSupport.initParams());
        FusionSDK.getInstance().login(activity, "quwan");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();

        // Every requested permission comes back denied.
        FusionSDK.getInstance().onRequestPermissionsResult(126, request.requestedPermissions,
                results(request.requestedPermissions.length, PackageManager.PERMISSION_DENIED));

        // A denial shows a "Settings" dialog that mentions storage permission, while the core init
        // never starts and no login succeeds.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Settings", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Storage permission"));
        assertFalse(SdkTestSupport.logged(CORE, "init from"));
        assertFalse(listener.has("loginSuccess"));
    }

    @Test
    public void logoutEndsTheSessionAndTheNextLoginSwitchesAccounts() throws Exception {
        SdkTestSupport.grantAll();
        final SdkTestSupport.RecordingListener listener = SdkTestSupport.loggedIn(activity);
        // The first account's uid is kept to show that the next login switches to a different
        // account.
        String firstUid = FsLocalSaveHelper.getInstance().getFsPayExts().get("uid");

        // Logout ends the core session and sets the saved logout state, which the next login
        // clears again.
        FusionSDK.getInstance().logout(activity);
        listener.await("logoutSuccess");
        assertFalse(OverSeaTTSDK.defaultSDK().isLogin());
        assertTrue(FsLocalSaveHelper.getInstance().isLogoutState());

        FusionSDK.getInstance().login(activity, "quwan");
        // The test counts up to two loginSuccess events, so the event recorded by the first login
        // cannot satisfy the wait for the second one.
        SdkTestSupport.waitUntil("second login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(listener, "loginSuccess") == 2;
            }
        });
        assertFalse(FsLocalSaveHelper.getInstance().isLogoutState());
        assertNotEquals(firstUid, FsLocalSaveHelper.getInstance().getFsPayExts().get("uid"));
    }

    @Test
    public void exitTearsTheSdkDownAndALaterLoginInitsAgain() throws Exception {
        SdkTestSupport.grantAll();
        final SdkTestSupport.RecordingListener listener = SdkTestSupport.loggedIn(activity);

        // exit completes synchronously here: exitSuccess and the core's uninit are checked without
        // waiting.
        FusionSDK.getInstance().exit(activity);
        assertTrue(listener.has("exitSuccess"));
        assertTrue(SdkTestSupport.logged(CORE, "uninit"));
        assertFalse(OverSeaTTSDK.defaultSDK().isLogin());

        // The log is cleared, so the "init from" check below can only match a core init that runs
        // after exit.
        ShadowLog.clear();
        FusionSDK.getInstance().login(activity, "quwan");
        SdkTestSupport.waitUntil("login after exit", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(listener, "loginSuccess") == 2;
            }
        });
        assertTrue(SdkTestSupport.logged(CORE, "init from"));
    }
}
