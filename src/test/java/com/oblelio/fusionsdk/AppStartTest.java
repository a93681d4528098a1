/*
 * Robolectric tests of app start-up, each on a fresh SDK and FusionServerStub from
 * SdkTestSupport.freshSdk, with the stub stopped afterwards. Mostly through ShadowLog lines, they
 * check that the application starts the third-party SDKs and the game key, and that the game
 * community opens only while the Naver switch is on. They also check that the fusion config loads
 * and that both splash activities show two images in turn before starting the game activity.
 * checkSplashSequence drives the splash timing by hand through a paused Choreographer and animate.
 */
package com.oblelio.fusionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblelio.fusionsdk.adapter.GameApplication;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionserver.FusionServerStub;
import com.rennonix.gamesdk.container.OverSeaTTSDK;
import com.rennonix.gamesdk.outer.TTSDKApplication;
import com.rennonix.gamesdk.outer.thirdutils.NaverCafeUtils;
import com.rennonix.gamesdk.outer.util.GameKeyUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private FusionServerStub server;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.freshSdk();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void gameApplicationStartsTheThirdPartySdks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);
        // Naver and the game key start once per process: reset them to watch this start.
        SdkTestSupport.setStatic(NaverCafeUtils.class, "isInit", false);
        SdkTestSupport.setStatic(GameKeyUtils.class, "GAME_KEY", null);
        // Called directly after the reset, so the Naver and game-key starts run again and the
        // lines checked below can come from this call.
        app.onCreate();
        assertTrue(SdkTestSupport.logged("Umeng", "UMConfigure.init appKey=demo_umeng_app_id"));
        assertTrue(SdkTestSupport.logged("AppsFlyer", "init devKey=demo_af_app_id"));
        assertTrue(SdkTestSupport.logged("AppsFlyer", "startTracking"));
        assertTrue(SdkTestSupport.logged("NaverGlink", "clientId=demo_naver_client_id, clientSecret set=true, cafeId=1001"));
        // The key may not be set by the time onCreate returns, so the private static field is
        // polled by reflection until it is non-null before getGameKey is checked.
        SdkTestSupport.waitUntil("game key", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Field key = GameKeyUtils.class.getDeclaredField("GAME_KEY");
                key.setAccessible(true);
                return key.get(null) != null;
            }
        });
        assertEquals("demo-game-key-10001", GameKeyUtils.getGameKey(app));
    }

    @Test
    public void gameCommunityOpensOnlyWithTheNaverSwitchOn() throws Exception {
        Activity activity = SdkTestSupport.gameActivity();
        OverSeaTTSDK.defaultSDK().showGameCommunity(activity);
        assertTrue(SdkTestSupport.logged("NaverGlink", "startHome"));
        // Clearing the log lets the next assertion see only what the second call logs.
        ShadowLog.clear();
        SdkTestSupport.setStatic(TTSDKApplication.class, "IS_USE_NAVER", false);
        OverSeaTTSDK.defaultSDK().showGameCommunity(activity);
        assertFalse(SdkTestSupport.logged("NaverGlink", "startHome"));
    }

    @Test
    public void sdkApplicationLoadsTheFusionConfig() {
        // attachBaseContext is called directly with the test application as base; that alone must
        // load the fusion config read on the next line.
        new SDKApplication().attachBaseContext(RuntimeEnvironment.getApplication());
        assertEquals("quwan", FusionConfigHelper.getInstance().getSdkName());
    }

    @Test
    public void launchActivityShowsTheSplashesThenStartsTheGame() {
        checkSplashSequence(SDKLaunchActivity.class);
    }

    @Test
    public void splashActivityShowsTheSplashesThenStartsTheGame() {
        checkSplashSequence(SDKSplashActivity.class);
    }

    @Test
    public void withoutMetaDataBothSplashesStartTheDefaultGameActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // Removing the manifest meta-data makes both splashes fall back to
        // org.cocos2dx.lua.AppActivity instead of the example game activity.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        SDKLaunchActivity launch = Robolectric.buildActivity(SDKLaunchActivity.class).setup().get();
        // onSplashStop is called directly, so no animation time has to pass before the next
        // activity starts.
        launch.onSplashStop();
        assertEquals("org.cocos2dx.lua.AppActivity", shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        SDKSplashActivity splash = Robolectric.buildActivity(SDKSplashActivity.class).setup().get();
        splash.onSplashStop();
        assertEquals("org.cocos2dx.lua.AppActivity", shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    private void checkSplashSequence(Class<? extends Activity> splashClass) {
        // With the Choreographer paused, frames advance only when animate idles the main looper,
        // so the test sets the splash timing.
        ShadowChoreographer.setPaused(true);
        Activity splash = Robolectric.buildActivity(splashClass).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        ImageView image = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(drawable("game_splash_1"), shadowOf(image.getDrawable()).getCreatedFromResId());
        // At 1800 ms the first image still shows; after 300 ms more, 2100 ms in all, the second
        // one does, and the game has not started yet.
        animate(1800);
        assertEquals(drawable("game_splash_1"), shadowOf(image.getDrawable()).getCreatedFromResId());
        animate(300);
        assertEquals(drawable("game_splash_2"), shadowOf(image.getDrawable()).getCreatedFromResId());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // A further 2100 ms, 4200 ms in all, ends the second image: the game activity is started
        // and the splash finishes itself.
        animate(2100);
        assertEquals("com.oblelio.fusionsdk.example.ExampleGameActivity",
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** View animations advance one frame delay per frame; a paused choreographer shows one frame per idleFor. */
    private static void animate(long millis) {
        Duration frame = ShadowChoreographer.getFrameDelay();
        // Steps by whole frames, so the idled time rounds up: with a 16 ms delay, animate(1800)
        // idles 113 frames, 1808 ms.
        for (long t = 0; t < millis; t += frame.toMillis()) {
            shadowOf(Looper.getMainLooper()).idleFor(frame);
        }
    }

    private static int drawable(String name) {
        Application app = RuntimeEnvironment.getApplication();
        // getIdentifier gives 0 when no drawable has that name, so a missing resource makes the id
        // comparison fail instead of throwing.
        return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
    }
}
