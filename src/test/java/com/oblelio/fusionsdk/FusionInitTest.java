/*
 * Robolectric tests of FusionSDK.init: a valid config yields an SDKquwanAdapter and reports init
 * success, while an sdk_name that matches no channel ends in initFailed and leaves no adapter.
 * Each test gets a fresh SDK and server from SdkTestSupport.freshSdk, and tearDown stops that
 * server.
 */
package com.oblelio.fusionsdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.oblelio.fusionsdk.adapter.AdapterManager;
import com.oblelio.fusionsdk.adapter.SDKquwanAdapter;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionserver.FusionServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FusionInitTest {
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
    public void initDecryptsTheConfigAndCreatesTheQuwanAdapter() throws Exception {
        Activity activity = SdkTestSupport.gameActivity();
        SdkTestSupport.init(activity, SdkTestSupport.initParams());
        assertTrue(AdapterManager.getAdapter() instanceof SDKquwanAdapter);
        assertTrue(FusionSDK.getInstance().isSdkInitSucc());
    }

    @Test
    public void unknownSdkNameEndsInInitFailed() throws Exception {
        Activity activity = SdkTestSupport.gameActivity();
        // The config is loaded first and sdk_name is overridden afterwards, so init reads the
        // unknown channel name instead of the configured one.
        FusionConfigHelper.getInstance().setSdkConfig(activity);
        FusionConfigHelper.getInstance().setSdkParam("sdk_name", "nosuchchannel");
        SdkTestSupport.RecordingListener listener = new SdkTestSupport.RecordingListener();
        FusionSDK.getInstance().init(activity, SdkTestSupport.initParams(), listener);
        // The initFailed event carries the fields 1 and -1 in front of its message; the message
        // itself is not checked.
        listener.await("initFailed:1:-1:");
        assertTrue(AdapterManager.getAdapter() == null);
    }
}
